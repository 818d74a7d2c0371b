/*
 * Carries the JSON body of a login response as deserialized by Gson, mapping capitalised key names
 * such as AuthenticationToken onto camel-case fields. Scalar values arrive as String or Integer,
 * while three entries are nested objects handled by their own model classes. The getters and
 * setters only read and replace fields; no method parses, validates or links one value to another.
 */
package com.brivolix.netballworld.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrivoLixLogin implements Serializable {

    // Static Definitions
    private static final long serialVersionUID = -7584667824773203058L;



    // Instance Variable Definitions

    @SerializedName("AuthenticationToken")
    @Expose
    private String authenticationToken;

    /**
     * UtcNow is kept as the raw string from the JSON; no date parsing happens here, so any
     * conversion is up to the caller.
     */
    @SerializedName("UtcNow")
    @Expose
    private String utcNow;

    @SerializedName("LocationFromIp")
    @Expose
    private LocationFromIp locationFromIp;

    /**
     * Boxed Integer, so a response without CurrentCustomerSessionStatus leaves it null; the class
     * attaches no meaning to particular numbers.
     */
    @SerializedName("CurrentCustomerSessionStatus")
    @Expose
    private Integer currentCustomerSessionStatus;

    @SerializedName("CurrentCustomerSession")
    @Expose
    private CurrentCustomerSession currentCustomerSession;

    /**
     * With Gson, a missing or null ModelErrors key leaves this field null, so callers must check
     * before using it.
     */
    @SerializedName("ModelErrors")
    @Expose
    private ModelErrors modelErrors;


    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public String getUtcNow() {
        return this.utcNow;
    }

    public void setUtcNow(String utcNow) {
        this.utcNow = utcNow;
    }

    public LocationFromIp getLocationFromIp() {
        return this.locationFromIp;
    }

    public void setLocationFromIp(LocationFromIp locationFromIp) {
        this.locationFromIp = locationFromIp;
    }

    public Integer getCurrentCustomerSessionStatus() {
        return this.currentCustomerSessionStatus;
    }

    public void setCurrentCustomerSessionStatus(Integer currentCustomerSessionStatus) {
        this.currentCustomerSessionStatus = currentCustomerSessionStatus;
    }

    public CurrentCustomerSession getCurrentCustomerSession() {
        return this.currentCustomerSession;
    }

    public void setCurrentCustomerSession(CurrentCustomerSession currentCustomerSession) {
        this.currentCustomerSession = currentCustomerSession;
    }

    public ModelErrors getModelErrors() {
        return this.modelErrors;
    }

    public void setModelErrors(ModelErrors modelErrors) {
        this.modelErrors = modelErrors;
    }
}
