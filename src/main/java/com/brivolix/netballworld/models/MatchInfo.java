/*
 * Holds one match as a Gson data object with the same JSON keys as Match but as a separate class,
 * so one JSON document can fill either type while neither can be cast to the other. Every field is
 * reached only through a getter and setter pair that stores or returns the value unchanged, and a
 * key missing from the JSON leaves its field null. The class is Serializable with its own
 * serialVersionUID, distinct from the one in Match.
 */
package com.brivolix.netballworld.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MatchInfo implements Serializable {

    /**
     * Checked when a serialized MatchInfo is read back; keep the value across field changes so
     * stored or passed instances still load, since a mismatch raises InvalidClassException.
     */
    private static final long serialVersionUID = -581075906703788316L;
    /**
     * Gson binds this field to the key named here; the JSON key, not the Java name, is what must
     * match, case included.
     */
    @SerializedName("matchId")
    @Expose
    private Integer matchId;
    /**
     * Free text from the JSON; the MatchStatus constants are lowercase and String.equals is case
     * sensitive, so a value such as "Playing" would not equal PLAYING.
     */
    @SerializedName("matchStatus")
    @Expose
    private String matchStatus;
    @SerializedName("stage")
    @Expose
    private String stage;
    /**
     * Kept as a String; compare with the GroupTypes letters by calling equals on the constant,
     * e.g. "A".equals(getGroup()) gives false rather than throwing when the group is null.
     */
    @SerializedName("group")
    @Expose
    private String group;
    /**
     * period, periodCompleted and periodSeconds are set independently; no code here keeps
     * periodCompleted at or below period.
     */
    @SerializedName("period")
    @Expose
    private Integer period;
    @SerializedName("periodCompleted")
    @Expose
    private Integer periodCompleted;
    @SerializedName("periodSeconds")
    @Expose
    private Integer periodSeconds;
    @SerializedName("homeSquadId")
    @Expose
    private Integer homeSquadId;
    @SerializedName("homeSquadName")
    @Expose
    private String homeSquadName;
    @SerializedName("homeSquadAbbr")
    @Expose
    private String homeSquadAbbr;
    /**
     * Score fields are boxed; before arithmetic such as home score minus away score, both must be
     * non-null, or unboxing throws NullPointerException.
     */
    @SerializedName("homeSquadScore")
    @Expose
    private Integer homeSquadScore;
    @SerializedName("awaySquadId")
    @Expose
    private Integer awaySquadId;
    /**
     * Name and abbreviation are stored separately and may disagree or be null; no code derives one
     * from the other.
     */
    @SerializedName("awaySquadName")
    @Expose
    private String awaySquadName;
    @SerializedName("awaySquadAbbr")
    @Expose
    private String awaySquadAbbr;
    @SerializedName("awaySquadScore")
    @Expose
    private Integer awaySquadScore;
    @SerializedName("venueId")
    @Expose
    private Integer venueId;
    /**
     * venueName, venueTimezone and venueLocation are stored as given; venueTimezone is never
     * applied to the start times in this class.
     */
    @SerializedName("venueName")
    @Expose
    private String venueName;
    @SerializedName("venueTimezone")
    @Expose
    private String venueTimezone;
    @SerializedName("venueLocation")
    @Expose
    private String venueLocation;
    @SerializedName("localStartTime")
    @Expose
    private String localStartTime;
    /**
     * Stored as raw text; nothing parses it here, so a malformed date string is kept and only
     * fails where a caller parses it.
     */
    @SerializedName("utcStartTime")
    @Expose
    private String utcStartTime;

    /**
     *
     * @return
     * The matchId
     */
    public Integer getMatchId() {
        // Returns null when the JSON had no matchId, so callers using it as a key must check for
        // null first.
        return matchId;
    }

    /**
     *
     * @param matchId
     * The matchId
     */
    public void setMatchId(Integer matchId) {
        // Replaces the value with no check; Gson by default omits null fields when writing JSON,
        // so setting null drops the key from the output.
        this.matchId = matchId;
    }

    /**
     *
     * @return
     * The matchStatus
     */
    public String getMatchStatus() {
        return matchStatus;
    }

    /**
     *
     * @param matchStatus
     * The matchStatus
     */
    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    /**
     *
     * @return
     * The stage
     */
    public String getStage() {
        return stage;
    }

    /**
     *
     * @param stage
     * The stage
     */
    public void setStage(String stage) {
        this.stage = stage;
    }

    /**
     *
     * @return
     * The group
     */
    public String getGroup() {
        return group;
    }

    /**
     *
     * @param group
     * The group
     */
    public void setGroup(String group) {
        this.group = group;
    }

    /**
     *
     * @return
     * The period
     */
    public Integer getPeriod() {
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
     * The periodCompleted
     */
    public Integer getPeriodCompleted() {
        return periodCompleted;
    }

    /**
     *
     * @param periodCompleted
     * The periodCompleted
     */
    public void setPeriodCompleted(Integer periodCompleted) {
        this.periodCompleted = periodCompleted;
    }

    /**
     *
     * @return
     * The periodSeconds
     */
    public Integer getPeriodSeconds() {
        return periodSeconds;
    }

    /**
     *
     * @param periodSeconds
     * The periodSeconds
     */
    public void setPeriodSeconds(Integer periodSeconds) {
        this.periodSeconds = periodSeconds;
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
     * The homeSquadAbbr
     */
    public String getHomeSquadAbbr() {
        return homeSquadAbbr;
    }

    /**
     *
     * @param homeSquadAbbr
     * The homeSquadAbbr
     */
    public void setHomeSquadAbbr(String homeSquadAbbr) {
        this.homeSquadAbbr = homeSquadAbbr;
    }

    /**
     *
     * @return
     * The homeSquadScore
     */
    public Integer getHomeSquadScore() {
        return homeSquadScore;
    }

    /**
     *
     * @param homeSquadScore
     * The homeSquadScore
     */
    public void setHomeSquadScore(Integer homeSquadScore) {
        this.homeSquadScore = homeSquadScore;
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
     * The awaySquadAbbr
     */
    public String getAwaySquadAbbr() {
        return awaySquadAbbr;
    }

    /**
     *
     * @param awaySquadAbbr
     * The awaySquadAbbr
     */
    public void setAwaySquadAbbr(String awaySquadAbbr) {
        this.awaySquadAbbr = awaySquadAbbr;
    }

    /**
     *
     * @return
     * The awaySquadScore
     */
    public Integer getAwaySquadScore() {
        // Returns the stored Integer object; use equals to compare two scores, since == tests
        // identity and only values in the Integer cache, -128 to 127, are guaranteed to be shared.
        return awaySquadScore;
    }

    /**
     *
     * @param awaySquadScore
     * The awaySquadScore
     */
    public void setAwaySquadScore(Integer awaySquadScore) {
        this.awaySquadScore = awaySquadScore;
    }

    /**
     *
     * @return
     * The venueId
     */
    public Integer getVenueId() {
        return venueId;
    }

    /**
     *
     * @param venueId
     * The venueId
     */
    public void setVenueId(Integer venueId) {
        this.venueId = venueId;
    }

    /**
     *
     * @return
     * The venueName
     */
    public String getVenueName() {
        return venueName;
    }

    /**
     *
     * @param venueName
     * The venueName
     */
    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    /**
     *
     * @return
     * The venueTimezone
     */
    public String getVenueTimezone() {
        return venueTimezone;
    }

    /**
     *
     * @param venueTimezone
     * The venueTimezone
     */
    public void setVenueTimezone(String venueTimezone) {
        this.venueTimezone = venueTimezone;
    }

    /**
     *
     * @return
     * The venueLocation
     */
    public String getVenueLocation() {
        return venueLocation;
    }

    /**
     *
     * @param venueLocation
     * The venueLocation
     */
    public void setVenueLocation(String venueLocation) {
        this.venueLocation = venueLocation;
    }

    /**
     *
     * @return
     * The localStartTime
     */
    public String getLocalStartTime() {
        return localStartTime;
    }

    /**
     *
     * @param localStartTime
     * The localStartTime
     */
    public void setLocalStartTime(String localStartTime) {
        this.localStartTime = localStartTime;
    }

    /**
     *
     * @return
     * The utcStartTime
     */
    public String getUtcStartTime() {
        return utcStartTime;
    }

    /**
     *
     * @param utcStartTime
     * The utcStartTime
     */
    public void setUtcStartTime(String utcStartTime) {
        this.utcStartTime = utcStartTime;
    }

}
