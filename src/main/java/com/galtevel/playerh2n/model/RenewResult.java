/*
 * Pairs an integer status with a msg string, both public fields.
 */
package com.galtevel.playerh2n.model;

public class RenewResult {
    public int status;
    public String msg;
}
