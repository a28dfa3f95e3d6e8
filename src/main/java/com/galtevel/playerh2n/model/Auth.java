package com.galtevel.playerh2n.model;

/**
 * Answer of authlogin (Gson; the JSON keys are the field names). renewInfo may be absent.
 */
public class Auth {

    public CodeInfo codeInfo;
    public RenewInfo renewInfo;

    public static class CodeInfo {
        /** 1 = active; 105 and 109 are refusals. */
        public int status;
        /** Expiry in epoch seconds. */
        public String expTimestamp;
        public String codeType;
    }

    public static class RenewInfo {
        public Renew renew;
    }

    public static class Renew {
        public String msg;
        public String link;
        public String qrimg;
        public String resellerId;
    }
}
