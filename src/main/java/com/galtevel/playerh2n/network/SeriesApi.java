/*
 * Declares the player_api.php lookups for series episodes and movie details, both taking
 * credentials and an action, plus the getcode lookup. ApiClient calls the first two on SERIES_URL
 * and getcode on BASE_URL.
 */
package com.galtevel.playerh2n.network;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.galtevel.playerh2n.model.MovieInfo;
import com.galtevel.playerh2n.model.PwdInfo;
import com.galtevel.playerh2n.model.SeriesEpisodes;

public interface SeriesApi {
    @GET("player_api.php")
    Observable<SeriesEpisodes> getSeriesEpisodes(
            @Query("username") String username,
            @Query("password") String password,
            @Query("action") String action,
            @Query("series_id") int seriesId
    );

    @GET("getcode")
    Observable<PwdInfo> getPwdInfo(@Query("code") String code);

    /**
     * vod_id is typed String, so ApiClient converts its int id before calling.
     */
    @GET("player_api.php")
    Observable<MovieInfo> getMovieInfo(
            @Query("username") String username,
            @Query("password") String password,
            @Query("action") String action,
            @Query("vod_id") String vodId
    );
}
