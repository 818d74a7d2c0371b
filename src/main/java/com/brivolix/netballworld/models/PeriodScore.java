/*
 * Records one period of a match for both squads as a Gson data object: the period number, each
 * squad's id and name, and a score for the period beside a running total. Every getter and setter
 * passes its value through unchanged, and a key absent from the JSON leaves that field null. It is
 * Serializable with its own version number.
 */
package com.brivolix.netballworld.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeriodScore implements Serializable{

    /**
     * Must stay the same for already serialized PeriodScore objects to read back; any change makes
     * them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3882119196353120565L;
    @SerializedName("period")
    @Expose
    private Integer period;
    @SerializedName("homeSquadId")
    @Expose
    private Integer homeSquadId;
    @SerializedName("homeSquadName")
    @Expose
    private String homeSquadName;
    /**
     * homePeriodScore and homeTotalScore both come straight from the JSON; nothing here adds
     * period scores into the total, so a total of 25 is returned as 25 even if earlier period
     * scores of 12 and 12 sum to 24.
     */
    @SerializedName("homePeriodScore")
    @Expose
    private Integer homePeriodScore;
    @SerializedName("homeTotalScore")
    @Expose
    private Integer homeTotalScore;
    /**
     * Away fields mirror the home ones; the squad ids are not checked against any Match, so a
     * mismatch goes unnoticed here.
     */
    @SerializedName("awaySquadId")
    @Expose
    private Integer awaySquadId;
    @SerializedName("awaySquadName")
    @Expose
    private String awaySquadName;
    @SerializedName("awayPeriodScore")
    @Expose
    private Integer awayPeriodScore;
    @SerializedName("awayTotalScore")
    @Expose
    private Integer awayTotalScore;

    /**
     *
     * @return
     * The period
     */
    public Integer getPeriod() {
        // May be null when the JSON omitted the key; unboxing it into an int, for example to index
        // a list of periods, throws NullPointerException.
        return period;
    }

    /**
     *
     * @param period
     * The period
     */
    public void setPeriod(Integer period) {
        this.period = period;
    }

    /**
     *
     * @return
     * The homeSquadId
     */
    public Integer getHomeSquadId() {
        return homeSquadId;
    }

    /**
     *
     * @param homeSquadId
     * The homeSquadId
     */
    public void setHomeSquadId(Integer homeSquadId) {
        this.homeSquadId = homeSquadId;
    }

    /**
     *
     * @return
     * The homeSquadName
     */
    public String getHomeSquadName() {
        return homeSquadName;
    }

    /**
     *
     * @param homeSquadName
     * The homeSquadName
     */
    public void setHomeSquadName(String homeSquadName) {
        this.homeSquadName = homeSquadName;
    }

    /**
     *
     * @return
     * The homePeriodScore
     */
    public Integer getHomePeriodScore() {
        return homePeriodScore;
    }

    /**
     *
     * @param homePeriodScore
     * The homePeriodScore
     */
    public void setHomePeriodScore(Integer homePeriodScore) {
        this.homePeriodScore = homePeriodScore;
    }

    /**
     *
     * @return
     * The homeTotalScore
     */
    public Integer getHomeTotalScore() {
        return homeTotalScore;
    }

    /**
     *
     * @param homeTotalScore
     * The homeTotalScore
     */
    public void setHomeTotalScore(Integer homeTotalScore) {
        this.homeTotalScore = homeTotalScore;
    }

    /**
     *
     * @return
     * The awaySquadId
     */
    public Integer getAwaySquadId() {
        return awaySquadId;
    }

    /**
     *
     * @param awaySquadId
     * The awaySquadId
     */
    public void setAwaySquadId(Integer awaySquadId) {
        this.awaySquadId = awaySquadId;
    }

    /**
     *
     * @return
     * The awaySquadName
     */
    public String getAwaySquadName() {
        return awaySquadName;
    }

    /**
     *
     * @param awaySquadName
     * The awaySquadName
     */
    public void setAwaySquadName(String awaySquadName) {
        this.awaySquadName = awaySquadName;
    }

    /**
     *
     * @return
     * The awayPeriodScore
     */
    public Integer getAwayPeriodScore() {
        return awayPeriodScore;
    }

    /**
     *
     * @param awayPeriodScore
     * The awayPeriodScore
     */
    public void setAwayPeriodScore(Integer awayPeriodScore) {
        this.awayPeriodScore = awayPeriodScore;
    }

    /**
     *
     * @return
     * The awayTotalScore
     */
    public Integer getAwayTotalScore() {
        // Compare totals with equals or after a null check and unboxing; == on two Integer objects
        // compares identity, and for values above 127 they are often different objects.
        return awayTotalScore;
    }

    /**
     *
     * @param awayTotalScore
     * The awayTotalScore
     */
    public void setAwayTotalScore(Integer awayTotalScore) {
        this.awayTotalScore = awayTotalScore;
    }

}
