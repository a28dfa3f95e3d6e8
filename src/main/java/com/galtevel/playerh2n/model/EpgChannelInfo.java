/*
 * Maps one XMLTV channel element for simple-xml and stores it as a greenDAO entity. The id
 * attribute and the display-name element are both optional, so either may stay null. The row key
 * id is a separate field from channelId.
 */
package com.galtevel.playerh2n.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * XMLTV <channel id=".."><display-name>..</display-name></channel>, read by simple-xml and stored.
 */
@Entity
@Root(name = "channel", strict = false)
public class EpgChannelInfo {

    /**
     * Not read from the XML; it stays null until the DAO inserts the row and writes the new row id
     * back here.
     */
    @Id
    private Long id;
    @Attribute(name = "id", required = false)
    public String channelId;
    @Element(name = "display-name", required = false)
    private String displayName;

    public EpgChannelInfo(Long id, String channelId, String displayName) {
        this.id = id;
        this.channelId = channelId;
        this.displayName = displayName;
    }

    public EpgChannelInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
