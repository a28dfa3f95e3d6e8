package com.galtevel.playerh2n.network;

import a.a.e_2;

import c.c.t;

import com.galtevel.playerh2n.model.MovieInfo;
import com.galtevel.playerh2n.model.PwdInfo;
import com.galtevel.playerh2n.model.SeriesEpisodes;

public interface SeriesApi {
    @c.c.f(a = "player_api.php")
    e_2<SeriesEpisodes> getSeriesEpisodes(
            @t(a = "username") String username,
            @t(a = "password") String password,
            @t(a = "action") String action,
            @t(a = "series_id") int seriesId
    );

    @c.c.f(a = "getcode")
    e_2<PwdInfo> getPwdInfo(@t(a = "code") String code);

    @c.c.f(a = "player_api.php")
    e_2<MovieInfo> getMovieInfo(
            @t(a = "username") String username,
            @t(a = "password") String password,
            @t(a = "action") String action,
            @t(a = "vod_id") String vodId
    );
}
