/*
 * Groups string labels for sub tabs, items, live scores, fixtures and competition stages as static
 * constants, beside one final int that the constructor sets once; no code here ties the int to any
 * of the strings.
 */
package com.brivolix.netballworld.models;

public class FragmentTypes {

    //SubTab constants
    public static final String LIVE           = "Live";
    public static final String LINEUPS        = "Lineups";
    /**
     * Same text as FIXTURES_LIST and MenuOptions.OPTION_FIXTURES, so an equals check on the string
     * alone cannot tell which constant produced it.
     */
    public static final String FIXTURES       = "Fixtures";
    public static final String VIDEO          = "Videos";
    public static final String TEAMS          = "Teams";
    public static final String COMPETITION    = "Competition";
    public static final String MORE           = "More";

    //Item constants
    public static final String LIVE_MATCH = "Live Match";
    public static final String HOME_MATCH = "Home Match";

    //Live Scores
    public static final String LIVE_SCORES = "Live Scores";

    //Fixtures types
    public static final String FIXTURES_LIST                  = "Fixtures";

    //Competition pages
    public static final String COMPETITION_STAGE_1      = "Stage 1";
    public static final String COMPETITION_STAGE_2      = "Stage 2";
    public static final String COMPETITION_PLAY_OFFS_FINALS      = "Plays Offs and Finals";

    public final int itemFragment;

    public FragmentTypes(int itemFragment) {
        this.itemFragment = itemFragment;
    }

}
