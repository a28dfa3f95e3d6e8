package com.galtevel.playerh2n.model;

/**
 * The version file (Gson; the JSON keys are the field names): the offered version, its notes and
 * the download address of the file.
 */
public class VersionInfo {
    public int versionCode;
    public String versionName;
    public String notes;
    public String url;
}
