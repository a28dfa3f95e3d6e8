package com.galtevel.playerh2n.model;

/**
 * Answer of get_vod_info (Gson; the JSON keys are the field names). movieName and vodChan are set
 * by the caller from the chosen VodChan.
 */
public class MovieInfo {

    public Info info;
    public String movieName;
    private VodChan vodChan;

    public Info getInfo() {
        return info;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public VodChan getVodChan() {
        return vodChan;
    }

    public void setVodChan(VodChan vodChan) {
        this.vodChan = vodChan;
    }

    public static class Info {
        public String movie_image;
        public String releasedate;
        public String cast;
        public String plot;

        public String getMovie_image() {
            return movie_image;
        }
    }
}
