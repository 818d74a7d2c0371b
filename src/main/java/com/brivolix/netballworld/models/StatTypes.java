/*
 * Collects display labels for statistics, such as goals, feeds and shooting percentage, as string
 * constants usable without an instance. Each instance also carries an int stat value fixed at
 * construction.
 */
package com.brivolix.netballworld.models;

public class StatTypes {

    public static final String MATCHES_PLAYED = "Matches Played";
    public static final String GOALS = "Goals";
    public static final String GOAL_ASSIST = "Goal Assist";
    public static final String PENALTIES = "Penalties";
    public static final String INTERCEPTS = "Intercepts";
    public static final String REBOUNDS = "Rebounds";
    public static final String FEEDS = "Feeds";
    public static final String GAINS = "Gains";
    public static final String MINUTES_PLAYED = "Minutes Played";
    public static final String SHOOTING_PERCENTAGE = "Shooting percentage";

    public final int stat;

    public StatTypes(int stat) {
        this.stat = stat;
    }
}
