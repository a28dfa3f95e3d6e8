/*
 * Holds one channel of a package: its current and next programme titles with their start and end
 * times, plus local state (favourite and lock flags and an open counter). greenDAO maps it to the
 * CHANNEL table through ChannelDao, which writes every field through the getters and builds
 * instances with the all-fields constructor or refills them through the setters. The fields are
 * also public, so code can read and change them without the accessors.
 */
package com.galtevel.playerh2n.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Channel of a package (channels.php), filled from Channels JSON (keys are the field names). The
 * start/end values are epoch seconds as strings.
 */
@Entity
public class Channel {

    /**
     * The greenDAO key, stored in the _id column; a null id on insert lets SQLite pick one, which
     * ChannelDao writes back here.
     */
    @Id
    public Long id;
    public String name;
    public String logo;
    public String current;
    public String next;
    /**
     * The four time values stay strings as received, so any comparison must parse them first, for
     * example with Long.parseLong on start_current and end_current.
     */
    public String start_current;
    public String end_current;
    public String start_next;
    public String end_next;
    /**
     * Nullable link to the package the channel belongs to, stored as PACK_ID.
     */
    public Long packId;
    /**
     * These three are primitives, so a Channel made with the empty constructor starts as not
     * favourite, not locked and with openTimes 0; the DAO stores them as NOT NULL columns.
     */
    public boolean isFavorite;
    public boolean isLock;
    public int openTimes;

    /**
     * The argument order must match the order ChannelDao.readEntity passes the columns, with id
     * first and openTimes last.
     */
    public Channel(Long id, String name, String logo, String current, String next, String start_current, String end_current, String start_next, String end_next, Long packId, boolean isFavorite, boolean isLock, int openTimes) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.current = current;
        this.next = next;
        this.start_current = start_current;
        this.end_current = end_current;
        this.start_next = start_next;
        this.end_next = end_next;
        this.packId = packId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.openTimes = openTimes;
    }

    public Channel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCurrent() {
        return this.current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getNext() {
        return this.next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getStart_current() {
        return this.start_current;
    }

    public void setStart_current(String start_current) {
        this.start_current = start_current;
    }

    public String getEnd_current() {
        return this.end_current;
    }

    public void setEnd_current(String end_current) {
        this.end_current = end_current;
    }

    public String getStart_next() {
        return this.start_next;
    }

    public void setStart_next(String start_next) {
        this.start_next = start_next;
    }

    public String getEnd_next() {
        return this.end_next;
    }

    public void setEnd_next(String end_next) {
        this.end_next = end_next;
    }

    public Long getPackId() {
        return this.packId;
    }

    public void setPackId(Long packId) {
        this.packId = packId;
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

    public int getOpenTimes() {
        return this.openTimes;
    }

    public void setOpenTimes(int openTimes) {
        this.openTimes = openTimes;
    }
}
