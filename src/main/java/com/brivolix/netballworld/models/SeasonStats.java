package com.brivolix.netballworld.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for the season stats section of a report: tournament totals per team and per player.
 */
public class SeasonStats implements Serializable {

    private static final long serialVersionUID = -6128431155276003621L;

    @SerializedName("teams")
    @Expose
    private List<Team> teams;

    @SerializedName("players")
    @Expose
    private List<Player> players;

    public List<Team> getTeams() {
        return teams;
    }

    public List<Player> getPlayers() {
        return players;
    }
}
