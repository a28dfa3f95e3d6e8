package com.galtevel.playerh2n.model;

/**
 * EventBus message: the EPG shown should be refreshed.
 */
public class RefashEPGMessage {

    public int type;

    public RefashEPGMessage(int type) {
        this.type = type;
    }
}
