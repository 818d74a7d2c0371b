/*
 * Holds one squad's aggregate statistics as Gson decodes them from JSON. It uses the same JSON
 * keys as Player's matching counters but has no player identity, position or minutes-on-court
 * fields. Every counter is a nullable Integer that its getter and setter return or store
 * unchanged. The class computes no derived values and validates nothing, so any ratio or total
 * must be worked out by the reader. Implementing Serializable with a fixed serialVersionUID keeps
 * serialized instances readable while the field layout stays compatible.
 */
package com.brivolix.netballworld.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one and fills fields by
 * reflection.
 */
public class Team implements Serializable {

    /**
     * Changing this value makes previously serialized Team objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 344847873736123908L;

    @SerializedName("squadId")
    @Expose
    private Integer squadId;

    @SerializedName("squadName")
    @Expose
    private String squadName;

    @SerializedName("goals")
    @Expose
    private Integer goals;

    @SerializedName("goalAssists")
    @Expose
    private Integer goalAssists;

    /**
     * No shooting percentage is computed for a team. Code dividing goals by this count must handle
     * 0 and null, as Player.getGoalPercentage does for 0.
     */
    @SerializedName("goalAttempts")
    @Expose
    private Integer goalAttempts;

    /**
     * Stored as received; nothing checks that goals plus goalMisses equals goalAttempts.
     */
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
     * Kept separately from offensiveRebounds and defensiveRebounds, with no check that the parts
     * add up to this total.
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

    /**
     * Uses the JSON key "gain", the same key as Player's gain field.
     */
    @SerializedName("gain")
    @Expose
    private Integer gain;

    /**
     * A null value means the key was missing from the JSON, which is not the same as zero matches
     * played.
     */
    @SerializedName("played")
    @Expose
    private Integer played;

    public Integer getSquadId() {
        return squadId;
    }

    /**
     * Like every setter here, this stores the argument with no validation, so null or negative
     * counts are accepted.
     */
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
     * Returns the boxed value, so unboxing a missing count with intValue throws
     * NullPointerException.
     */
    public Integer getGoals() {
        return goals;
    }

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

    /**
     * Setters replace only their own field; no other counter is recalculated, so totals and their
     * parts can drift apart after edits.
     */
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

    public Integer getGain() {
        return gain;
    }

    public void setGain(Integer gain) {
        this.gain = gain;
    }

    /**
     * Returns null when the JSON lacked "played", so callers formatting it should check for null
     * first.
     */
    public Integer getPlayed() {
        return played;
    }

    public void setPlayed(Integer played) {
        this.played = played;
    }
}
