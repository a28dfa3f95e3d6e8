package com.galtevel.playerh2n.network;

import a.a.e_2;

import c.c.t;

import com.galtevel.playerh2n.model.IPEntry;

public interface IpApi {
    @c.c.f(a = "authcheck.php")
    e_2<IPEntry> checkAuthCode(@t(a = "code") String code);
}
