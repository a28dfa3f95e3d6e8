package com.galtevel.playerh2n.network;

import a.a.e_2;

import com.galtevel.playerh2n.model.VersionInfo;

public interface VersionApi {
    @c.c.f(a = "sub/h2n_version.json")
    e_2<VersionInfo> getVersionInfo();
}
