/*
 * Declares the authcheck.php lookup, which sends one code query parameter and maps the JSON reply
 * to IPEntry.
 */
package com.galtevel.playerh2n.network;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.galtevel.playerh2n.model.IPEntry;

public interface IpApi {
    @GET("authcheck.php")
    Observable<IPEntry> checkAuthCode(@Query("code") String code);
}
