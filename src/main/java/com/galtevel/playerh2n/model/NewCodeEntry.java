/*
 * Pairs an integer status with a new_code string, both public fields.
 */
package com.galtevel.playerh2n.model;

public class NewCodeEntry {
    public int status;
    public String new_code;
}
