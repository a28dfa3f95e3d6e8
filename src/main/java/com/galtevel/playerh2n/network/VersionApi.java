/*
 * Declares one GET of sub/h2n_version.json, resolved against a base URL to which ApiClient appends
 * '/'.
 */
package com.galtevel.playerh2n.network;

import io.reactivex.Observable;

import retrofit2.http.GET;

import com.galtevel.playerh2n.model.VersionInfo;

public interface VersionApi {
    @GET("sub/h2n_version.json")
    Observable<VersionInfo> getVersionInfo();
}
