/*
 * Declares the live-TV GET requests that ApiClient sends to BASE_URL, each with a JSON reply that
 * Gson maps to a model. Retrofit omits a null query value from the URL, so a null categoryId or
 * packId leaves that parameter out.
 */
package com.galtevel.playerh2n.network;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.galtevel.playerh2n.model.Auth;
import com.galtevel.playerh2n.model.CatList;
import com.galtevel.playerh2n.model.Channels;
import com.galtevel.playerh2n.model.Chans;
import com.galtevel.playerh2n.model.FreeCode;
import com.galtevel.playerh2n.model.PackageList;

public interface LiveApi {
    @GET("getLiveCategory")
    Observable<CatList> getLiveCategory(@Query("code") String code);

    /**
     * The path text must match the server exactly, including its spelling.
     */
    @GET("getLiveChanel")
    Observable<Chans> getLiveChannelsByCategory(@Query("code") String code, @Query("category") Long categoryId);

    /**
     * The username travels in the lan parameter, alongside the code.
     */
    @GET("authlogin")
    Observable<Auth> authLogin(@Query("code") String code, @Query("lan") String username);

    /**
     * pack.php and channels.php take the same five parameters; ApiClient fills login with the
     * active code and uid with the MAC.
     */
    @GET("pack.php")
    Observable<PackageList> getPackageList(
            @Query("login") String login,
            @Query("uid") String uid,
            @Query("pack_id") Long packId,
            @Query("serial") String serial,
            @Query("model") String model);

    @GET("getAllLiveChanel")
    Observable<Chans> getAllLiveChannels(@Query("code") String code);

    @GET("channels.php")
    Observable<Channels> getChannelList(
            @Query("login") String login,
            @Query("uid") String uid,
            @Query("pack_id") Long packId,
            @Query("serial") String serial,
            @Query("model") String model);

    @GET("freeauto")
    Observable<FreeCode> getFreeCode(@Query("key") String key);
}
