package com.galtevel.playerh2n.model;

/**
 * EventBus message: the font size setting changed to size.
 */
public class RefashMessage {

    public int size;

    public RefashMessage(int size) {
        this.size = size;
    }
}
