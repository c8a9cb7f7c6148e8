/*
 * Declares the Retrofit calls to the payment gateway: each method is a form-encoded POST whose
 * path is appended to the endpoint that PaymentApiClient sets on its RestAdapter. Both methods
 * return void and hand the raw Response to the given Callback, so each call runs asynchronously
 * and callers read the body themselves.
 */
package com.norvario.kintouch.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PaymentApiService {

    // Param names
    String SSL_TRANSACTION_TYPE = "ssl_transaction_type";
    String SSL_MERCHANT_ID = "ssl_merchant_id";
    String SSL_USER_ID = "ssl_user_id";
    String SSL_PIN = "ssl_pin";
    String SSL_CARD_NUMBER = "ssl_card_number";
    String SSL_EXP_DATE = "ssl_exp_date";
    String SSL_SHOW_FORM = "ssl_show_form";
    String SSL_VERIFY = "ssl_verify";
    String SSL_ADD_TOKEN = "ssl_add_token";
    String SSL_CVV2CVC2 = "ssl_cvv2cvc2";
    String SSL_FIRST_NAME = "ssl_first_name";
    String SSL_LAST_NAME= "ssl_last_name";

    @FormUrlEncoded
    @POST("/process.do")
    public void processDo(@Field(SSL_TRANSACTION_TYPE) String transactionType,
                          @Field(SSL_MERCHANT_ID) String merchantId,
                          @Field(SSL_USER_ID) String userId,
                          @Field(SSL_PIN) String pin,
                          @Field(SSL_CARD_NUMBER) String cardNumber,
                          @Field(SSL_EXP_DATE) String expDate,
                          @Field(SSL_SHOW_FORM) boolean showForm,
                          @Field(SSL_VERIFY) boolean verify,
                          @Field(SSL_ADD_TOKEN) boolean addToken,
                          @Field(SSL_CVV2CVC2) String cvvCode,
                          @Field(SSL_FIRST_NAME) String firstName,
                          @Field(SSL_LAST_NAME) String lastName,
                          Callback<Response> callback);

    /**
     * Sends one ready-made XML document as the single form field xmldata, so the caller builds the
     * whole request body.
     */
    @FormUrlEncoded
    @POST("/processxml.do")
    public void processXmlDo(@Field("xmldata") String xmlData,
                             Callback<Response> callback);
}
