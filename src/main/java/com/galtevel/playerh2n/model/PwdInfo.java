/*
 * Holds a codepass string exposed only through its getter; nothing here sets it.
 */
package com.galtevel.playerh2n.model;

public class PwdInfo {

    private String codepass;

    public String getCodepass() {
        return codepass;
    }
}
