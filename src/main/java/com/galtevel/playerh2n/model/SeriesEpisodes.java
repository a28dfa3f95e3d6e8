package com.galtevel.playerh2n.model;

/**
 * Answer of get_series_info (Gson; the JSON keys are the field names).
 */
public class SeriesEpisodes {

    public Info info;

    public static class Info {
        public String cover;
        public String cast;
        public String plot;
    }
}
