package com.galtevel.playerh2n.model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * XMLTV document: <tv> with <channel> and <programme> elements, read by simple-xml.
 */
@Root(name = "tv", strict = false)
public class EpgResult {

    @ElementList(entry = "channel", inline = true, required = false)
    public List<EpgChannelInfo> channelInfolist;

    @ElementList(entry = "programme", inline = true, required = false)
    public List<EpgProgrammeInfo> programmeInfoList;
}
