/*
 * Wrapper whose public channels list holds a batch of Chan entries.
 */
package com.galtevel.playerh2n.model;

import java.util.List;

public class Chans {
    public List<Chan> channels;
}
