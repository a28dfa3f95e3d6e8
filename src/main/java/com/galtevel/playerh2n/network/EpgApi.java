/*
 * Declares the XMLTV guide request, a GET of xmltv.php with username and password query
 * parameters, resolved against SERIES_URL.
 */
package com.galtevel.playerh2n.network;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.galtevel.playerh2n.model.EpgResult;

public interface EpgApi {
    @GET("xmltv.php")
    Observable<EpgResult> getEpgInfo(@Query("username") String username, @Query("password") String password);

}
