/*
 * Holds competition stage labels as string constants, plus an int stage value fixed at
 * construction.
 */
package com.brivolix.netballworld.models;

public class StageTypes {

    public static final String STAGE_1 = "Stage 1";
    public static final String STAGE_2 = "Stage 2";
    public static final String PLAY_OFFS_FINALS = "Play offs and Finals";
    public static final String FINALS = "Finals";

    public final int stage;

    public StageTypes(int stage) {
        this.stage = stage;
    }
}
