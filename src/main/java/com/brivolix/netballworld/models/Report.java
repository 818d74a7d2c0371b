/*
 * Holds one report as Gson decodes it from JSON: a name, a job id and six sections. The sections
 * are two Seeding lists plus squad lists, fixture, season stats and match stats objects. Each
 * getter and setter returns or stores the reference unchanged, and a section absent from the JSON
 * stays null, so readers must check before use.
 */
package com.brivolix.netballworld.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Report implements Serializable{

    /**
     * Serializing a Report also writes every non-null section, so each section type has to be
     * Serializable for it to succeed.
     */
    private static final long serialVersionUID = 6069973541441220015L;

    @SerializedName("reportName")
    @Expose
    private String reportName;

    @SerializedName("jobId")
    @Expose
    private Integer jobId;

    /**
     * ladder and seeding hold the same element type under separate JSON keys; the explicit null
     * matches the field default.
     */
    @SerializedName("ladder")
    @Expose
    private List<Seeding> ladder = null;

    @SerializedName("squadLists")
    @Expose
    private SquadLists squadLists;

    @SerializedName("fixture")
    @Expose
    private Fixture fixture;

    @SerializedName("seasonStats")
    @Expose
    private SeasonStats seasonStats;

    @SerializedName("matchStats")
    @Expose
    private MatchStats matchStats;

    @SerializedName("seeding")
    @Expose
    private List<Seeding> seeding = null;


    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this Report's ladder.
     */
    public List<Seeding> getLadder() {
        return ladder;
    }

    public void setLadder(List<Seeding> ladder) {
        this.ladder = ladder;
    }

    public SquadLists getSquadLists() {
        return squadLists;
    }

    public void setSquadLists(SquadLists squadLists) {
        this.squadLists = squadLists;
    }

    public Fixture getFixture() {
        return fixture;
    }

    public void setFixture(Fixture fixture) {
        this.fixture = fixture;
    }

    public SeasonStats getSeasonStats() {
        return seasonStats;
    }

    public void setSeasonStats(SeasonStats seasonStats) {
        this.seasonStats = seasonStats;
    }

    public MatchStats getMatchStats() {
        return matchStats;
    }

    public void setMatchStats(MatchStats matchStats) {
        this.matchStats = matchStats;
    }

    public List<Seeding> getSeeding() {
        return seeding;
    }

    public void setSeeding(List<Seeding> seeding) {
        this.seeding = seeding;
    }
}
