/*
 * Maps one XMLTV programme element for simple-xml and stores it with greenDAO. start, stop and
 * channel come from attributes, and title and desc from child elements. All are optional and kept
 * as raw strings, so no time parsing happens here and a missing value stays null. channelS matches
 * an EpgChannelInfo by its channelId, not by that entity's row id.
 */
package com.galtevel.playerh2n.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * XMLTV <programme start=".." stop=".." channel=".."><title>..</title><desc>..</desc></programme>,
 * read by simple-xml and stored. start and stop are "yyyyMMddHHmmss +hhmm"; channelS is the channel id.
 */
@Entity
@Root(name = "programme", strict = false)
public class EpgProgrammeInfo {

    /**
     * Row key only and never read from the XML; it is null until the DAO inserts the entity and
     * stores the new row id here.
     */
    @Id
    private Long id;
    /**
     * Kept as text, so comparing or sorting start or stop times in SQL compares strings. Because
     * the date and time come first at fixed width, that follows time order only when all values
     * share the same offset.
     */
    @Attribute(name = "start", required = false)
    private String startTime;
    @Attribute(name = "stop", required = false)
    private String stopTime;
    @Attribute(name = "channel", required = false)
    private String channelS;
    @Element(name = "title", required = false)
    private String title;
    @Element(name = "desc", required = false)
    private String desc;

    public EpgProgrammeInfo(Long id, String startTime, String stopTime, String channelS, String title, String desc) {
        this.id = id;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.channelS = channelS;
        this.title = title;
        this.desc = desc;
    }

    public EpgProgrammeInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return this.stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getChannelS() {
        return this.channelS;
    }

    public void setChannelS(String channelS) {
        this.channelS = channelS;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
