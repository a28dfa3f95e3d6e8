/*
 * greenDAO entity and Gson model for one series row, with the same five fields as Cat.
 * CatSeriesDao stores them in declaration order, and CatUtils converts between the two types field
 * for field.
 */
package com.galtevel.playerh2n.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Series, filled from CatSeriesList JSON (keys are the field names). categoryId is the primary key
 * and the id that the series' VodChan entries carry as catId.
 */
@Entity
public class CatSeries {

    /**
     * Null until JSON supplies it or an insert runs; CatSeriesDao sets it to the new rowid
     * afterwards.
     */
    @Id
    public Long categoryId;
    public String categoryName;
    public Long parentId;
    /**
     * Saved as 0 or 1 in NOT NULL columns, so a stored series always has both flags.
     */
    public boolean isFavorite;
    public boolean isLock;

    /**
     * Used by CatSeriesDao.readEntity and CatUtils.Cat2CatSeries with values in field order.
     */
    public CatSeries(Long categoryId, String categoryName, Long parentId, boolean isFavorite, boolean isLock) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentId = parentId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
    }

    /**
     * Gson can build an empty CatSeries through this constructor and then set its fields.
     */
    public CatSeries() {
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getParentId() {
        return this.parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public boolean getIsFavorite() {
        return this.isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean getIsLock() {
        return this.isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }
}
