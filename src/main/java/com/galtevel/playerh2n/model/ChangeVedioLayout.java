package com.galtevel.playerh2n.model;

/**
 * EventBus message: the screen size setting changed to the entry at index.
 */
public class ChangeVedioLayout {

    public int index;

    public ChangeVedioLayout(int index) {
        this.index = index;
    }
}
