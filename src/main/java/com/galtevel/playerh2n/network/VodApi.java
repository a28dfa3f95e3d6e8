/*
 * Declares the VOD catalog requests made on VOD_URL. The two getVodCategory methods send identical
 * requests and differ only in the model Gson fills, CatList or CatSeriesList.
 */
package com.galtevel.playerh2n.network;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.galtevel.playerh2n.model.CatList;
import com.galtevel.playerh2n.model.CatSeriesList;
import com.galtevel.playerh2n.model.VodChans;

public interface VodApi {
    @GET("getVodCategory")
    Observable<CatList> getVodCategories(@Query("code") String code, @Query("type") Long type);

    @GET("getVodCategory")
    Observable<CatSeriesList> getSeriesCategories(@Query("code") String code, @Query("type") Long type);

    @GET("getAllVodChanel")
    Observable<VodChans> getAllVodChannels(@Query("code") String code);
}
