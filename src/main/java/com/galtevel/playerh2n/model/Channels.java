/*
 * Wrapper whose public channels list holds parsed Channel entries.
 */
package com.galtevel.playerh2n.model;

import java.util.List;

public class Channels {
    public List<Channel> channels;
}
