package com.galtevel.playerh2n.model;

/**
 * EventBus message: the decoder setting changed to the entry at index.
 */
public class DecodeMessage {

    public int index;

    public DecodeMessage(int index) {
        this.index = index;
    }
}
