package com.galtevel.playerh2n.network;

import a.a.e_2;

import c.c.t;

import com.galtevel.playerh2n.model.EpgResult;

public interface EpgApi {
    @c.c.f(a = "xmltv.php")
    e_2<EpgResult> getEpgInfo(@t(a = "username") String username, @t(a = "password") String password);

}
