/*
 * Wraps VodChan values as ChanContainer rows, so film lists can be used wherever ChanContainer
 * lists are expected.
 */
package com.galtevel.playerh2n.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A ChanContainer for one VodChan, the row type of the VOD list.
 */
public class VodChanContainer extends ChanContainer {

    public VodChanContainer(VodChan vodChan) {
        super(vodChan);
    }

    /**
     * Copies into a List<ChanContainer> because a List<VodChanContainer> is not assignable to it
     * under Java generics; size and order match the input.
     */
    public static List<ChanContainer> convertVodChanToChan(List<VodChan> vodChans) {
        return new ArrayList<ChanContainer>(convertVodChannel(vodChans));
    }

    public static List<VodChanContainer> convertVodChannel(List<VodChan> vodChans) {
        List<VodChanContainer> list = new ArrayList<>();
        for (VodChan vodChan : vodChans) {
            list.add(new VodChanContainer(vodChan));
        }
        return list;
    }
}
