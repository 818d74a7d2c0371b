package com.brivolix.netballworld.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for the fixture section of a report: the competition's matches in feed order.
 */
public class Fixture implements Serializable {

    private static final long serialVersionUID = -2905172384415638117L;

    @SerializedName("matches")
    @Expose
    private List<Match> matches;

    public List<Match> getMatches() {
        return matches;
    }
}
