package com.galtevel.playerh2n.model;

import java.util.List;

/**
 * Holds a list of VodChan entries under the field name channels.
 */
public class VodChans {
    public List<VodChan> channels;
}
