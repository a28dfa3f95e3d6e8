/*
 * Process-wide static fields, all mutable, holding UI state such as tab index and sort order, plus
 * string keys and type names. Any class may overwrite them, and the values reset when the process
 * restarts.
 */
package com.galtevel.playerh2n.util;

public class AppConstants {

    public static int selectedTabIndex=0;
    public static int  contentType=-1;
    public static int viewMode=0;
    public static int sortOrder=0;
    public static int pageSize=0 ;

    public static boolean optionStepPending = false;
    public static String typeSeries = "series";
    public static String typeMovie = "movie";
    public static String statementCheckBoxKey = "statement check box";
    public static String codeTypeKey = "code type &&";
    public static String hasNewCodeKey = "has new code to use";
    public static String scrambledValue = "DWd=v5%x3DrkQWC%";
}
