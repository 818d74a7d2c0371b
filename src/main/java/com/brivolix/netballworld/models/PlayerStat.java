package com.brivolix.netballworld.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * Gson model for one player's line in a single match's stats. It is not a Player: the lineup list
 * tells the two apart by class, and a PlayerStat carries the position played in this match.
 */
public class PlayerStat implements Serializable {

    private static final long serialVersionUID = 3385260171438264931L;

    @SerializedName("squadId")
    @Expose
    private Integer squadId;

    @SerializedName("playerId")
    @Expose
    private Integer playerId;

    @SerializedName("playerName")
    @Expose
    private String playerName;

    @SerializedName("matchPosition")
    @Expose
    private String matchPosition;

    @SerializedName("goals")
    @Expose
    private Integer goals;

    @SerializedName("goalAttempts")
    @Expose
    private Integer goalAttempts;

    @SerializedName("goalAssists")
    @Expose
    private Integer goalAssists;

    @SerializedName("feeds")
    @Expose
    private Integer feeds;

    @SerializedName("gain")
    @Expose
    private Integer gain;

    @SerializedName("intercepts")
    @Expose
    private Integer intercepts;

    @SerializedName("penalties")
    @Expose
    private Integer penalties;

    @SerializedName("rebounds")
    @Expose
    private Integer rebounds;

    public Integer getSquadId() {
        return squadId;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getMatchPosition() {
        return matchPosition;
    }

    public Integer getGoals() {
        return goals;
    }

    public Integer getGoalAssists() {
        return goalAssists;
    }

    public Integer getFeeds() {
        return feeds;
    }

    public Integer getGain() {
        return gain;
    }

    public Integer getIntercepts() {
        return intercepts;
    }

    public Integer getPenalties() {
        return penalties;
    }

    public Integer getRebounds() {
        return rebounds;
    }

    /**
     * This match's goals as a percentage of goal attempts, with at most one decimal, e.g. 9 of 12
     * gives "75". No attempts gives "NaN", which the player screen shows as "0".
     */
    public String getGoalPercentage(Context context) {
        double ratio = (double) goals.intValue() / goalAttempts.intValue() * 100.0;
        return new DecimalFormat("#.#").format(ratio);
    }
}
