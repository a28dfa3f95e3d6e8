package com.galtevel.playerh2n.model;

/**
 * Answer of freeauto (Gson; the JSON keys are the field names). msg may be absent.
 */
public class FreeCode {

    public int status;
    public String code;
    public Msg msg;

    public static class Msg {
        public String imglink;
        public String Message;
        public String rennewlink;
    }
}
