/*
 * Adapts four kinds of list entries (live channels, categories, series categories and VOD
 * channels) to one row type, so a grid can read titles and flags and toggle them without knowing
 * which kind it holds. The convert helpers wrap whole lists in input order. Each accessor tests
 * the fields in the fixed order chan, cat, catSeries and falls through to vodChan last. The flag
 * setters first change the wrapped entity itself and then persist it through ChannelRepository, so
 * any code holding the same entity object sees the new value.
 */
package com.galtevel.playerh2n.model;

import com.galtevel.playerh2n.util.ChannelRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a channel grid: wraps a Chan, a Cat, a CatSeries or a VodChan. getType gives "chan"
 * for a Chan, "movie" for any VodChan and "cat" for a Cat or CatSeries.
 */
public class ChanContainer {

    /**
     * Each constructor sets exactly one of these four and leaves the rest null; every accessor
     * uses that null pattern to pick the kind.
     */
    private Chan chan;
    private Cat cat;
    private CatSeries catSeries;
    private VodChan vodChan;

    public ChanContainer(Chan chan) {
        this.chan = chan;
    }

    public ChanContainer(Cat cat) {
        this.cat = cat;
    }

    public ChanContainer(CatSeries catSeries) {
        this.catSeries = catSeries;
    }

    public ChanContainer(VodChan vodChan) {
        this.vodChan = vodChan;
    }

    /**
     * Builds a new list with one wrapper per element, in the input order; an empty input gives an
     * empty list, and a null input throws NullPointerException at the loop.
     */
    public static List<ChanContainer> convertChannel(List<Chan> chans) {
        List<ChanContainer> list = new ArrayList<>();
        for (Chan chan : chans) {
            list.add(new ChanContainer(chan));
        }
        return list;
    }

    public static List<ChanContainer> convertCat(List<Cat> cats) {
        List<ChanContainer> list = new ArrayList<>();
        for (Cat cat : cats) {
            list.add(new ChanContainer(cat));
        }
        return list;
    }

    public static List<ChanContainer> convertVodCatSeries(List<CatSeries> catSeries) {
        List<ChanContainer> list = new ArrayList<>();
        for (CatSeries series : catSeries) {
            list.add(new ChanContainer(series));
        }
        return list;
    }

    public static List<ChanContainer> convertVodChan(List<VodChan> vodChans) {
        List<ChanContainer> list = new ArrayList<>();
        for (VodChan vodChan : vodChans) {
            list.add(new ChanContainer(vodChan));
        }
        return list;
    }

    public boolean isFavorite() {
        if (chan != null) return chan.isFavorite;
        if (cat != null) return cat.isFavorite;
        if (catSeries != null) return catSeries.isFavorite;
        // Reached only when the first three fields are null, so a container built from a null
        // argument throws NullPointerException here; every constructor needs a non-null entity.
        return vodChan.isFavorite;
    }

    public boolean isLock() {
        if (chan != null) return chan.isLock;
        if (cat != null) return cat.isLock;
        if (catSeries != null) return catSeries.isLock;
        return vodChan.isLock;
    }

    /**
     * Sets the flag on the wrapped entity and stores it.
     */
    public void setIsFavorite(boolean isFavorite) {
        // The in-memory flag changes before the repository call, so the entity already carries the
        // new value when it is written.
        if (chan != null) {
            chan.isFavorite = isFavorite;
            ChannelRepository.updateChan(chan);
        } else if (cat != null) {
            cat.isFavorite = isFavorite;
            ChannelRepository.updateCat(cat);
        } else if (catSeries != null) {
            catSeries.isFavorite = isFavorite;
            ChannelRepository.updateCatSeries(catSeries);
        } else {
            vodChan.isFavorite = isFavorite;
            ChannelRepository.updateVodChan(vodChan);
        }
    }

    /**
     * Sets the flag on the wrapped entity and stores it.
     */
    public void setIsLock(boolean isLock) {
        if (chan != null) {
            chan.isLock = isLock;
            ChannelRepository.updateChan(chan);
        } else if (cat != null) {
            cat.isLock = isLock;
            ChannelRepository.updateCat(cat);
        } else if (catSeries != null) {
            catSeries.isLock = isLock;
            ChannelRepository.updateCatSeries(catSeries);
        } else {
            vodChan.isLock = isLock;
            ChannelRepository.updateVodChan(vodChan);
        }
    }

    /**
     * The icon address: a channel's thumbnail, null for the other kinds.
     */
    public String getIconUrl() {
        if (chan != null) return chan.channelThumbnail;
        return null;
    }

    public String getTitle() {
        if (chan != null) return chan.channelTitle;
        if (cat != null) return cat.categoryName;
        if (catSeries != null) return catSeries.categoryName;
        return vodChan.channelTitle;
    }

    /**
     * Returns the wrapped entity as a plain Object; callers must test its class, since a Cat and a
     * CatSeries both report type "cat".
     */
    public Object getChanOrCat() {
        if (chan != null) return chan;
        if (cat != null) return cat;
        if (catSeries != null) return catSeries;
        return vodChan;
    }

    /**
     * To tell a Cat row from a CatSeries row, callers must use getCatSeries, which is non-null
     * only in the series case.
     */
    public String getType() {
        if (chan != null) return "chan";
        if (vodChan != null) return "movie";
        return "cat";
    }

    /**
     * Each of these getters returns null unless the container was built from that kind; the Cat
     * has no getter of its own.
     */
    public VodChan getVodChan() {
        return vodChan;
    }

    public Chan getChannel() {
        return chan;
    }

    public CatSeries getCatSeries() {
        return catSeries;
    }
}
