package com.brivolix.paymentsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * One answer of the session server, as PaymentSDK reads it: the login token and customer after a
 * session start, the entitlement status and KS after a KS request.
 */
public class PaymentResponse {

    @SerializedName("AuthenticationToken")
    public String authenticationToken;

    @SerializedName("CurrentCustomerSession")
    public CurrentCustomerSession currentCustomerSession;

    @SerializedName("ModelErrors")
    public ModelErrors modelErrors;

    @SerializedName("Status")
    public int status;

    @SerializedName("ErrorMessage")
    public String errorMessage;

    @SerializedName("KSession")
    public String kSession;
}
