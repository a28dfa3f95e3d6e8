/*
 * Describes one film or episode, both as a JSON target and as a greenDAO row in VOD_CHAN. id is
 * the row key and channelId the server id, and nothing in the table makes channelId unique. So the
 * same title can be stored in several rows, and finding one by server id takes a query on
 * channelId rather than a key lookup.
 */
package com.galtevel.playerh2n.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Film or series episode, filled from VodChans JSON (keys are the field names). id is a row id
 * given on insert; channelId is the server's vod id. channelType is "movie" or "series"; for an
 * episode, catId is the series id, series the season and sets the episode number.
 */
@Entity
public class VodChan {

    @Id
    public Long id;
    /**
     * A primitive int, so a value never set reads as 0; its column is NOT NULL.
     */
    public int channelId;
    public String channelTitle;
    /**
     * Nullable Long, stored as NULL when absent, so a missing value stays distinct from 0.
     */
    public Long catId;
    public String channelType;
    /**
     * series and sets are text, not numbers, so SQL ordering on them is textual: "10" sorts before
     * "2".
     */
    public String series;
    public String sets;
    /**
     * Primitive flags default to false and are stored as 0 or 1.
     */
    public boolean isFavorite;
    public boolean isLock;
    /**
     * Nullable text, bound only when set.
     */
    public String channelUrl;

    public VodChan(Long id, int channelId, String channelTitle, Long catId, String channelType, String series, String sets, boolean isFavorite, boolean isLock, String channelUrl) {
        this.id = id;
        this.channelId = channelId;
        this.channelTitle = channelTitle;
        this.catId = catId;
        this.channelType = channelType;
        this.series = series;
        this.sets = sets;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.channelUrl = channelUrl;
    }

    /**
     * Leaves every field at its default: null references, 0 for channelId and false for the flags.
     */
    public VodChan() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelTitle() {
        return this.channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public Long getCatId() {
        return this.catId;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
    }

    public String getChannelType() {
        return this.channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getSeries() {
        return this.series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getSets() {
        return this.sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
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

    public String getChannelUrl() {
        return this.channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }
}
