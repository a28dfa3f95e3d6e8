package com.galtevel.playerh2n.widget.media;

import com.galtevel.playerh2n.model.Cat;

import java.util.List;

/**
 * The categories of the options row and the index of the one shown, handed to CategoryPopup.
 */
public class CategoryStore {

    private List<Cat> categories;
    private int currentIndex;

    public CategoryStore(List<Cat> categories, int currentIndex) {
        this.categories = categories;
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public List<Cat> getCategories() {
        return categories;
    }
}
