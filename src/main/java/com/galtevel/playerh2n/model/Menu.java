package com.galtevel.playerh2n.model;

/**
 * A menu entry: its title and one icon per state (normal, selected, focused).
 */
public class Menu {

    public String title;
    public int[] iconId;

    public Menu(String title, int... icons) {
        this.title = title;
        this.iconId = icons;
    }
}
