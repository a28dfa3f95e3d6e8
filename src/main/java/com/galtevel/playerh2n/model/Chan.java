/*
 * greenDAO entity and Gson model for one live channel. MainActivity looks a channel up by its
 * title, fills the menu with the channels that share its catId, and plays its channelUrl.
 */
package com.galtevel.playerh2n.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Live channel, filled from Chans JSON (keys are the field names). channelId is the primary key.
 */
@Entity
public class Chan {

    @Id
    public Long channelId;
    /**
     * MainActivity passes the saved "last_channel" value to a lookup by title, so the title works
     * as a lookup key there.
     */
    public String channelTitle;
    public String channelThumbnail;
    /**
     * Category id; at start MainActivity fills the menu with every channel that has the same
     * value.
     */
    public Long catId;
    /**
     * The shown code only stores and returns these flags.
     */
    public boolean isFavorite;
    public boolean isLock;
    public boolean adult;
    /**
     * Passed unchanged to whichever player startPlayer builds: parsed with Uri.parse for
     * ExoPlayer, or set as ijk's data source.
     */
    public String channelUrl;

    /**
     * Takes every field in declaration order.
     */
    public Chan(Long channelId, String channelTitle, String channelThumbnail, Long catId, boolean isFavorite, boolean isLock, boolean adult, String channelUrl) {
        this.channelId = channelId;
        this.channelTitle = channelTitle;
        this.channelThumbnail = channelThumbnail;
        this.catId = catId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.adult = adult;
        this.channelUrl = channelUrl;
    }

    /**
     * Gson can create an empty Chan through this constructor and then fill its public fields by
     * JSON key.
     */
    public Chan() {
    }

    public Long getChannelId() {
        return this.channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getChannelTitle() {
        return this.channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelThumbnail() {
        return this.channelThumbnail;
    }

    public void setChannelThumbnail(String channelThumbnail) {
        this.channelThumbnail = channelThumbnail;
    }

    public Long getCatId() {
        return this.catId;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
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

    public boolean getAdult() {
        return this.adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public String getChannelUrl() {
        return this.channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }
}
