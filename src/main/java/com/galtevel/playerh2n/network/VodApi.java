package com.galtevel.playerh2n.network;

import a.a.e_2;

import c.c.t;

import com.galtevel.playerh2n.model.CatList;
import com.galtevel.playerh2n.model.CatSeriesList;
import com.galtevel.playerh2n.model.VodChans;

public interface VodApi {
    @c.c.f(a = "getVodCategory")
    e_2<CatList> getVodCategories(@t(a = "code") String code, @t(a = "type") Long type);

    @c.c.f(a = "getVodCategory")
    e_2<CatSeriesList> getSeriesCategories(@t(a = "code") String code, @t(a = "type") Long type);

    @c.c.f(a = "getAllVodChanel")
    e_2<VodChans> getAllVodChannels(@t(a = "code") String code);
}
