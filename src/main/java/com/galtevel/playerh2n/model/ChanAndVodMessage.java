package com.galtevel.playerh2n.model;

/**
 * EventBus message: play chan (type 0, live) or vodChan (type 1, VOD).
 */
public class ChanAndVodMessage {

    public int type;
    public Chan chan;
    public VodChan vodChan;

    public ChanAndVodMessage(int type, Chan chan, VodChan vodChan) {
        this.type = type;
        this.chan = chan;
        this.vodChan = vodChan;
    }
}
