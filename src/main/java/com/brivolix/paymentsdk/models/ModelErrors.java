package com.brivolix.paymentsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Why the session server refused a login: each member holds the message for its field, or null.
 */
public class ModelErrors {

    @SerializedName("emailaddress")
    public String emailaddress;

    @SerializedName("password")
    public String password;

    @SerializedName("restriction")
    public String restriction;

    @SerializedName("concurrency")
    public String concurrency;
}
