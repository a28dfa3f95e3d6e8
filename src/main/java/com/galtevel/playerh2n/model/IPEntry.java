/*
 * Carries one public type string and no behaviour.
 */
package com.galtevel.playerh2n.model;

public class IPEntry {
    public String type;
}
