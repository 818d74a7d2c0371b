/*
 * Holds one player's statistics as Gson decodes them from JSON. Each counter is a nullable Integer
 * stored under the JSON key named in its annotation, and the getters and setters store and return
 * values unchanged. The one computed member, getGoalPercentage, fetches a stored list of Player
 * objects through DataStorageUtil and finds the entry whose playerId equals this one. It then
 * formats that entry's goals over goal attempts as a percentage string. Nothing else in the class
 * reads another field or keeps fields consistent with each other.
 */
package com.brivolix.netballworld.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brivolix.netballworld.utils.DataStorageUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * No constructor is declared, so Gson and callers use the implicit no-argument one and then fill
 * fields by reflection or through setters.
 */
public class Player implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized Player objects readable while the field
     * layout stays compatible; changing it makes old serialized data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7501047582705135287L;


    @SerializedName("squadId")
    @Expose
    private Integer squadId;

    @SerializedName("squadName")
    @Expose
    private String squadName;

    @SerializedName("squadAbbr")
    @Expose
    private String squadAbbr;

    /**
     * getGoalPercentage compares stored entries against this value with Integer.equals. Equal ids
     * therefore match across separate objects, and a null id here matches no entry whose id is
     * non-null.
     */
    @SerializedName("playerId")
    @Expose
    private Integer playerId;

    /**
     * playerName and displayName are kept exactly as sent; no code here derives one from the
     * other.
     */
    @SerializedName("playerName")
    @Expose
    private String playerName;

    @SerializedName("displayName")
    @Expose
    private String displayName;

    @SerializedName("goals")
    @Expose
    private Integer goals;

    @SerializedName("goalAssists")
    @Expose
    private Integer goalAssists;

    /**
     * getGoalPercentage divides goals by this count. Nothing in the class ties it to goals plus
     * goalMisses, so those three values can disagree.
     */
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
     * Stored as received, with no check that it equals offensiveRebounds plus defensiveRebounds.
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

    /**
     * positionCode and positionName are set independently, so nothing keeps them in step.
     */
    @SerializedName("positionCode")
    @Expose
    private String positionCode;

    @SerializedName("positionName")
    @Expose
    private String positionName;

    @SerializedName("played")
    @Expose
    private Integer played;

    /**
     * minutesOnCourt appears only on Player; Team has no matching field.
     */
    @SerializedName("minutesOnCourt")
    @Expose
    private Integer minutesOnCourt;

    public Integer getSquadId() {
        return squadId;
    }

    /**
     * Like every setter here, this replaces the field with no validation, so null or negative
     * values are accepted.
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

    public String getSquadAbbr() {
        return squadAbbr;
    }

    public void setSquadAbbr(String squadAbbr) {
        this.squadAbbr = squadAbbr;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the boxed value, which is null when the JSON lacked "goals"; getGoalPercentage
     * unboxes it with intValue.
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

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public Integer getPlayed() {
        return played;
    }

    public void setPlayed(Integer played) {
        this.played = played;
    }

    public Integer getMinutesOnCourt() {
        return minutesOnCourt;
    }

    public void setMinutesOnCourt(Integer minutesOnCourt) {
        this.minutesOnCourt = minutesOnCourt;
    }

    /**
     * Reads the stored player stats list and formats goals as a percentage of goal attempts, with
     * at most one decimal. The match compares each stored entry's playerId with this object's
     * playerId, and only the first matching entry is used.
     */
    public String getGoalPercentage(Context context){
        // The percentage is computed from the matching stored entry's goals and goalAttempts, not
        // from this object's own fields, so the two can differ when this object was built from
        // other data.
        List<Player> playerList = DataStorageUtil.getInstance(context).getPlayerStatsData();
        // A null list skips the search and falls through to the final "0", the same result as a
        // list with no matching id.
        if(playerList != null){
            for(Player player : playerList){
                // Integer.equals compares values, not references, so ids outside the small cached
                // Integer range still match correctly.
                if(player.getPlayerId().equals(playerId)){
                    // With no goal attempts there is no percentage to give, so "0" is shown.
                    if(player.getGoalAttempts().intValue() == 0){
                        return "0";
                    }
                    // Casting goals to double before dividing makes this a floating-point
                    // division; integer division would give 0 whenever goals is below attempts.
                    // Example: 37 goals from 45 attempts gives 37.0 / 45 * 100 = 82.222...
                    double ratio = (double)player.getGoals().intValue()/player.getGoalAttempts().intValue()*100.0;
                    // The "#.#" pattern keeps at most one fraction digit and drops a zero one, so
                    // 82.222 becomes "82.2" and 100.0 becomes "100". DecimalFormat rounds
                    // HALF_EVEN by default and uses the default locale's decimal separator.
                    DecimalFormat newFormat = new DecimalFormat("#.#");
                    return newFormat.format(ratio);
                }
            }
        }
        // Reached when the list is null or has no entry with this playerId, so callers see the
        // same "0" as for a player with zero attempts or a true 0 percent.
        return "0";
    }
}
