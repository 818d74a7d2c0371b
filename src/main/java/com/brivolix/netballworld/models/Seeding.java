/*
 * One ladder or seedings row, as Gson fills it from the feed or as the two-argument constructor
 * builds it for a placeholder. Every field is read only through its getter and the class has no
 * setter, so nothing in it changes a row once it is built.
 */
package com.brivolix.netballworld.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one team's row in the ladder or in the seedings list. Counts are boxed, so a key
 * the feed leaves out stays null and the tables show "-" for it.
 */
public class Seeding implements Serializable {

    private static final long serialVersionUID = -4123906371556880162L;

    @SerializedName("squadId")
    @Expose
    private Integer squadId;

    @SerializedName("squadName")
    @Expose
    private String squadName;

    /**
     * A group letter such as "A"; the Stage 1 table heads that group's rows with "Group A".
     */
    @SerializedName("group")
    @Expose
    private String group;

    /**
     * The rank in the group, shown as the row's first cell, e.g. "1 | Australia"; Stage 1 orders a
     * group's rows by it.
     */
    @SerializedName("position")
    @Expose
    private Integer position;

    @SerializedName("teamSeed")
    @Expose
    private String teamSeed;

    @SerializedName("twitterHandle")
    @Expose
    private String twitterHandle;

    @SerializedName("wins")
    @Expose
    private Integer wins;

    @SerializedName("losses")
    @Expose
    private Integer losses;

    @SerializedName("draws")
    @Expose
    private Integer draws;

    @SerializedName("gamesPld")
    @Expose
    private Integer gamesPld;

    @SerializedName("scoreFor")
    @Expose
    private Integer scoreFor;

    @SerializedName("scoreAgainst")
    @Expose
    private Integer scoreAgainst;

    /**
     * A Double, unlike the counts, and shown with its decimals, e.g. 110.0 or 90.91 in the sample
     * ladder.
     */
    @SerializedName("percentage")
    @Expose
    private Double percentage;

    @SerializedName("points")
    @Expose
    private Integer points;

    /**
     * A placeholder row for a table whose teams are not known yet, e.g. (1, "TBA").
     */
    public Seeding(int position, String squadName) {
        // position is boxed from the int, so a placeholder's position is never null, while every
        // other field stays null.
        this.position = position;
        this.squadName = squadName;
    }

    public Integer getSquadId() {
        return squadId;
    }

    public String getSquadName() {
        return squadName;
    }

    public String getGroup() {
        return group;
    }

    public Integer getPosition() {
        return position;
    }

    public String getTeamSeed() {
        return teamSeed;
    }

    public String getTwitterHandle() {
        return twitterHandle;
    }

    public Integer getWins() {
        return wins;
    }

    public Integer getLosses() {
        return losses;
    }

    public Integer getDraws() {
        return draws;
    }

    public Integer getGamesPld() {
        return gamesPld;
    }

    public Integer getScoreFor() {
        return scoreFor;
    }

    public Integer getScoreAgainst() {
        return scoreAgainst;
    }

    public Double getPercentage() {
        return percentage;
    }

    public Integer getPoints() {
        return points;
    }
}
