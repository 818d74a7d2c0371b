/*
 * Gson maps the answer's capitalised customer keys onto these public fields by name; a key the
 * answer leaves out keeps its field null.
 */
package com.brivolix.paymentsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in customer of a session server answer.
 */
public class CurrentCustomerSession {

    @SerializedName("CustomerFirstName")
    public String customerFirstName;

    @SerializedName("CustomerLastName")
    public String customerLastName;

    @SerializedName("CustomerEmailAddress")
    public String customerEmailAddress;

    @SerializedName("CustomerId")
    public String customerId;
}
