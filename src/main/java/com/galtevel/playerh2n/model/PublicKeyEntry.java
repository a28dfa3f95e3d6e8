/*
 * Holds a single key string as its only field.
 */
package com.galtevel.playerh2n.model;

public class PublicKeyEntry {
    public String key;
}
