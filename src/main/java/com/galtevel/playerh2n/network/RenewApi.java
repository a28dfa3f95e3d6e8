/*
 * Declares the renewal and payment requests. ApiClient binds this interface twice, both times on
 * the 20-second client: to SUBSCRIPTION_URL for products and code sync, and to PAYMENT_URL for the
 * form-encoded payment post and the public key. Which host a method reaches therefore depends on
 * the instance it is called through.
 */
package com.galtevel.playerh2n.network;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.galtevel.playerh2n.model.NewCodeEntry;
import com.galtevel.playerh2n.model.PublicKeyEntry;
import com.galtevel.playerh2n.model.RenewProducts;
import com.galtevel.playerh2n.model.RenewResult;

public interface RenewApi {
    /**
     * Called only through renewService, so this path resolves against SUBSCRIPTION_URL.
     */
    @GET("product_template/response_apk.php")
    Observable<RenewProducts> getRenewProducts(@Query("cat_id") Integer catId, @Query("token_id") String tokenId);

    // Sync code endpoint
    @GET("apk_pay/sync_code.php")
    Observable<NewCodeEntry> syncCode(@Query("code") String code);

    // Stripe payment
    @FormUrlEncoded
    @POST("apk_pay/payment_response_apk-2.php/")
    Observable<RenewResult> submitPayment(
            @Field("stripeToken") String stripeToken,
            @Field("email") String email,
            @Field("holder_name") String holderName,
            @Field("product_price") Float productPrice,
            @Field("currency") String currency,
            @Field("old_code") String oldCode,
            @Field("order_no") String orderNumber,
            @Field("product_model") String productModel,
            @Field("product_name") String productName,
            @Field("ip_address") String ipAddress
    );

    /**
     * Reached through the payment instance, so this path resolves against PAYMENT_URL.
     */
    @GET("apk_pay/api_key.php")
    Observable<PublicKeyEntry> getPublicKey(@Query("token") String token);
}
