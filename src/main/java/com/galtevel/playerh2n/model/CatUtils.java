/*
 * Converts between Cat and CatSeries field for field, building new objects.
 */
package com.galtevel.playerh2n.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies between Cat and CatSeries, which have the same fields.
 */
public class CatUtils {

    /**
     * An empty list gives an empty list; a null list throws in the loop.
     */
    public static List<Cat> CatSeries2Cat(List<CatSeries> catSeries) {
        List<Cat> cats = new ArrayList<>();
        for (CatSeries s : catSeries) {
            cats.add(new Cat(s.categoryId, s.categoryName, s.parentId, s.isFavorite, s.isLock));
        }
        return cats;
    }

    public static CatSeries Cat2CatSeries(Cat cat) {
        return new CatSeries(cat.categoryId, cat.categoryName, cat.parentId, cat.isFavorite, cat.isLock);
    }
}
