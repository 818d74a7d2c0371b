package com.brivolix.netballworld.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for one match's stats report: the match itself, each player's and each team's line
 * and the umpires. Serializable, since it travels in fragment arguments.
 */
public class MatchStats implements Serializable {

    private static final long serialVersionUID = 7732690514871360517L;

    @SerializedName("matchInfo")
    @Expose
    private MatchInfo matchInfo;

    @SerializedName("playerStats")
    @Expose
    private List<PlayerStat> playerStats;

    @SerializedName("teamStats")
    @Expose
    private List<TeamStat> teamStats;

    @SerializedName("officials")
    @Expose
    private List<Official> officials;

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public List<PlayerStat> getPlayerStats() {
        return playerStats;
    }

    public List<TeamStat> getTeamStats() {
        return teamStats;
    }

    public List<Official> getOfficials() {
        return officials;
    }
}
