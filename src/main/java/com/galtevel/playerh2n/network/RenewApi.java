package com.galtevel.playerh2n.network;

import a.a.e_2;

import c.c.o;
import c.c.t;

import com.galtevel.playerh2n.model.NewCodeEntry;
import com.galtevel.playerh2n.model.PublicKeyEntry;
import com.galtevel.playerh2n.model.RenewProducts;
import com.galtevel.playerh2n.model.RenewResult;

public interface RenewApi {
    @c.c.f(a = "product_template/response_apk.php")
    e_2<RenewProducts> getRenewProducts(@t(a = "cat_id") Integer catId, @t(a = "token_id") String tokenId);

    // Sync code endpoint
    @c.c.f(a = "apk_pay/sync_code.php")
    e_2<NewCodeEntry> syncCode(@t(a = "code") String code);

    // Stripe payment
    @c.c.e
    @o(a = "apk_pay/payment_response_apk-2.php/")
    e_2<RenewResult> submitPayment(
            @c.c.c_2(a = "stripeToken") String stripeToken,
            @c.c.c_2(a = "email") String email,
            @c.c.c_2(a = "holder_name") String holderName,
            @c.c.c_2(a = "product_price") Float productPrice,
            @c.c.c_2(a = "currency") String currency,
            @c.c.c_2(a = "old_code") String oldCode,
            @c.c.c_2(a = "order_no") String orderNumber,
            @c.c.c_2(a = "product_model") String productModel,
            @c.c.c_2(a = "product_name") String productName,
            @c.c.c_2(a = "ip_address") String ipAddress
    );

    @c.c.f(a = "apk_pay/api_key.php")
    e_2<PublicKeyEntry> getPublicKey(@t(a = "token") String token);
}
