package com.brivolix.netballworld.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for the signed-in customer in a session server answer.
 */
public class CurrentCustomerSession implements Serializable {

    private static final long serialVersionUID = 8342208718601719394L;

    @SerializedName("CustomerId")
    @Expose
    private String customerId;

    public String getCustomerId() {
        return customerId;
    }
}
