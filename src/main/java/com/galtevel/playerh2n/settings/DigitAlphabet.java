/*
 * Holds the ten decimal digit characters in the order 1 through 9, then 0.
 */
package com.galtevel.playerh2n.settings;

public class DigitAlphabet {

    public static String DIGITS = "1234567890";
}
