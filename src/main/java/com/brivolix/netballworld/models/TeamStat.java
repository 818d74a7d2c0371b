/*
 * Holds one squad's statistics as a plain data object that Gson fills from JSON and that Java
 * serialization can write out. Each private field is bound to a JSON key of the same spelling by
 * @SerializedName. A public getter and setter pair reads or replaces each field with no checks or
 * side effects. All counters are boxed Integer, so a key absent from the JSON leaves its field
 * null rather than zero, and callers must test for null before unboxing.
 */
package com.brivolix.netballworld.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, and every field type used here, String and Integer, is itself
 * serializable, so whole instances can be written with Java serialization.
 */
public class TeamStat implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes streams written with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6535017437800039932L;

    @SerializedName("squadId")
    @Expose
    private Integer squadId;

    /**
     * Kept as the raw string from the JSON; null when the key is missing or explicitly null.
     */
    @SerializedName("squadName")
    @Expose
    private String squadName;

    /**
     * Counters are stored as received; for example the JSON {"squadId": 3, "goals": 58} yields
     * squadId 3, goals 58 and null for goalAttempts, goalMisses and every other counter.
     */
    @SerializedName("goals")
    @Expose
    private Integer goals;

    @SerializedName("goalAssists")
    @Expose
    private Integer goalAssists;

    @SerializedName("goalAttempts")
    @Expose
    private Integer goalAttempts;

    @SerializedName("goalMisses")
    @Expose
    private Integer goalMisses;

    @SerializedName("badHands")
    @Expose
    private Integer badHands;

    @SerializedName("badPasses")
    @Expose
    private Integer badPasses;

    @SerializedName("breaks")
    @Expose
    private Integer breaks;

    @SerializedName("blocks")
    @Expose
    private Integer blocks;

    @SerializedName("blocked")
    @Expose
    private Integer blocked;

    @SerializedName("feeds")
    @Expose
    private Integer feeds;

    @SerializedName("centrePassReceives")
    @Expose
    private Integer centrePassReceives;

    @SerializedName("contactPenalties")
    @Expose
    private Integer contactPenalties;

    @SerializedName("deflections")
    @Expose
    private Integer deflections;

    @SerializedName("intercepts")
    @Expose
    private Integer intercepts;

    @SerializedName("obstructionPenalties")
    @Expose
    private Integer obstructionPenalties;

    @SerializedName("penalties")
    @Expose
    private Integer penalties;

    /**
     * rebounds comes from its own key and is not computed from offensiveRebounds or
     * defensiveRebounds, so the three can disagree if the source data does.
     */
    @SerializedName("rebounds")
    @Expose
    private Integer rebounds;

    @SerializedName("offensiveRebounds")
    @Expose
    private Integer offensiveRebounds;

    @SerializedName("defensiveRebounds")
    @Expose
    private Integer defensiveRebounds;

    @SerializedName("turnovers")
    @Expose
    private Integer turnovers;

    @SerializedName("offsides")
    @Expose
    private Integer offsides;

    @SerializedName("pickups")
    @Expose
    private Integer pickups;

    @SerializedName("tossUpWin")
    @Expose
    private Integer tossUpWin;

    @SerializedName("gain")
    @Expose
    private Integer gain;

    public Integer getSquadId() {
        return squadId;
    }

    public void setSquadId(Integer squadId) {
        this.squadId = squadId;
    }

    public String getSquadName() {
        return squadName;
    }

    public void setSquadName(String squadName) {
        this.squadName = squadName;
    }

    /**
     * Returns the boxed value as stored; assigning it to an int when the JSON lacked goals throws
     * NullPointerException on unboxing.
     */
    public Integer getGoals() {
        return goals;
    }

    /**
     * Accepts null and any value, negative included, without validation.
     */
    public void setGoals(Integer goals) {
        this.goals = goals;
    }

    public Integer getGoalAssists() {
        return goalAssists;
    }

    public void setGoalAssists(Integer goalAssists) {
        this.goalAssists = goalAssists;
    }

    public Integer getGoalAttempts() {
        return goalAttempts;
    }

    public void setGoalAttempts(Integer goalAttempts) {
        this.goalAttempts = goalAttempts;
    }

    public Integer getGoalMisses() {
        return goalMisses;
    }

    public void setGoalMisses(Integer goalMisses) {
        this.goalMisses = goalMisses;
    }

    public Integer getBadHands() {
        return badHands;
    }

    public void setBadHands(Integer badHands) {
        this.badHands = badHands;
    }

    public Integer getBadPasses() {
        return badPasses;
    }

    public void setBadPasses(Integer badPasses) {
        this.badPasses = badPasses;
    }

    public Integer getBreaks() {
        return breaks;
    }

    public void setBreaks(Integer breaks) {
        this.breaks = breaks;
    }

    public Integer getBlocks() {
        return blocks;
    }

    public void setBlocks(Integer blocks) {
        this.blocks = blocks;
    }

    public Integer getBlocked() {
        return blocked;
    }

    public void setBlocked(Integer blocked) {
        this.blocked = blocked;
    }

    public Integer getFeeds() {
        return feeds;
    }

    public void setFeeds(Integer feeds) {
        this.feeds = feeds;
    }

    public Integer getCentrePassReceives() {
        return centrePassReceives;
    }

    public void setCentrePassReceives(Integer centrePassReceives) {
        this.centrePassReceives = centrePassReceives;
    }

    public Integer getContactPenalties() {
        return contactPenalties;
    }

    public void setContactPenalties(Integer contactPenalties) {
        this.contactPenalties = contactPenalties;
    }

    public Integer getDeflections() {
        return deflections;
    }

    public void setDeflections(Integer deflections) {
        this.deflections = deflections;
    }

    public Integer getIntercepts() {
        return intercepts;
    }

    public void setIntercepts(Integer intercepts) {
        this.intercepts = intercepts;
    }

    public Integer getObstructionPenalties() {
        return obstructionPenalties;
    }

    public void setObstructionPenalties(Integer obstructionPenalties) {
        this.obstructionPenalties = obstructionPenalties;
    }

    public Integer getPenalties() {
        return penalties;
    }

    public void setPenalties(Integer penalties) {
        this.penalties = penalties;
    }

    public Integer getRebounds() {
        return rebounds;
    }

    public void setRebounds(Integer rebounds) {
        this.rebounds = rebounds;
    }

    public Integer getOffensiveRebounds() {
        return offensiveRebounds;
    }

    public void setOffensiveRebounds(Integer offensiveRebounds) {
        this.offensiveRebounds = offensiveRebounds;
    }

    public Integer getDefensiveRebounds() {
        return defensiveRebounds;
    }

    public void setDefensiveRebounds(Integer defensiveRebounds) {
        this.defensiveRebounds = defensiveRebounds;
    }

    public Integer getTurnovers() {
        return turnovers;
    }

    public void setTurnovers(Integer turnovers) {
        this.turnovers = turnovers;
    }

    public Integer getOffsides() {
        return offsides;
    }

    public void setOffsides(Integer offsides) {
        this.offsides = offsides;
    }

    public Integer getPickups() {
        return pickups;
    }

    public void setPickups(Integer pickups) {
        this.pickups = pickups;
    }

    public Integer getTossUpWin() {
        return tossUpWin;
    }

    public void setTossUpWin(Integer tossUpWin) {
        this.tossUpWin = tossUpWin;
    }

    /**
     * Like the other getters, returns what the setter last wrote, or whatever Gson assigned if no
     * setter ran since.
     */
    public Integer getGain() {
        return gain;
    }

    public void setGain(Integer gain) {
        this.gain = gain;
    }
}
