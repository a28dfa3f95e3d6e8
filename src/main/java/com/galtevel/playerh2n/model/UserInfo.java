package com.galtevel.playerh2n.model;

/**
 * The activation code and device details sent with requests. serial holds the device id (imei).
 */
public class UserInfo {

    public String activeCode;
    public String mac;
    public String serial;
    public String model;

    public UserInfo(String code, String mac, String imei, String model) {
        this.activeCode = code;
        this.mac = mac;
        this.serial = imei;
        this.model = model;
    }
}
