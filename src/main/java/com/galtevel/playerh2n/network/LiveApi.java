package com.galtevel.playerh2n.network;

import a.a.e_2;

import c.c.t;

import com.galtevel.playerh2n.model.Auth;
import com.galtevel.playerh2n.model.CatList;
import com.galtevel.playerh2n.model.Channels;
import com.galtevel.playerh2n.model.Chans;
import com.galtevel.playerh2n.model.FreeCode;
import com.galtevel.playerh2n.model.PackageList;

public interface LiveApi {
    @c.c.f(a = "getLiveCategory")
    e_2<CatList> getLiveCategory(@t(a = "code") String code);

    @c.c.f(a = "getLiveChanel")
    e_2<Chans> getLiveChannelsByCategory(@t(a = "code") String code, @t(a = "category") Long categoryId);

    @c.c.f(a = "authlogin")
    e_2<Auth> authLogin(@t(a = "code") String code, @t(a = "lan") String username);

    @c.c.f(a = "pack.php")
    e_2<PackageList> getPackageList(
            @t(a = "login") String login,
            @t(a = "uid") String uid,
            @t(a = "pack_id") Long packId,
            @t(a = "serial") String serial,
            @t(a = "model") String model);

    @c.c.f(a = "getAllLiveChanel")
    e_2<Chans> getAllLiveChannels(@t(a = "code") String code);

    @c.c.f(a = "channels.php")
    e_2<Channels> getChannelList(
            @t(a = "login") String login,
            @t(a = "uid") String uid,
            @t(a = "pack_id") Long packId,
            @t(a = "serial") String serial,
            @t(a = "model") String model);

    @c.c.f(a = "freeauto")
    e_2<FreeCode> getFreeCode(@t(a = "key") String key);
}
