package com.brivolix.netballworld.models;

/**
 * Lowercase status strings, so compare with equals: "prematch" does not equal "PreMatch". The int
 * status field is separate.
 */
public class MatchStatus {

    //MatchStatus constants
    public static final String SCHEDULED    = "scheduled";
    public static final String PRE_MATCH    = "prematch";
    public static final String PLAYING      = "playing";
    public static final String POST_MATCH   = "postmatch";
    public static final String COMPLETE     = "complete";

    public final int status;

    public MatchStatus(int status) {
        this.status = status;
    }

}
