package com.brivolix.netballworld.models;

/**
 * Menu labels with the same text as the FragmentTypes sub-tab constants, so either one matches the
 * other by equals.
 */
public class MenuOptions {

    public static final String OPTION_FIXTURES   = "Fixtures";
    public static final String OPTION_TEAMS      = "Teams";
    public static final String OPTION_VIDEO      = "Videos";
    public static final String OPTION_LIVE       = "Live";
    public static final String OPTION_MORE       = "More";

    public final int itemOption;

    public MenuOptions(int itemOption) {
        this.itemOption = itemOption;
    }

}
