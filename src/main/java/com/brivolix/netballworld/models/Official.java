package com.brivolix.netballworld.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one match official, as named in the match centre.
 */
public class Official implements Serializable {

    private static final long serialVersionUID = -3460781257780329412L;

    @SerializedName("displayName")
    @Expose
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }
}
