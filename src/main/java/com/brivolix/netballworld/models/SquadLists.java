package com.brivolix.netballworld.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for the squad lists section of a report: every registered player of every squad.
 */
public class SquadLists implements Serializable {

    private static final long serialVersionUID = 4817263320936004418L;

    @SerializedName("players")
    @Expose
    private List<Player> players;

    public List<Player> getPlayers() {
        return players;
    }
}
