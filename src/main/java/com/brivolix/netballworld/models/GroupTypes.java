/*
 * Names the group letters A to G as string constants and keeps a separate final int set once in
 * the constructor; no code here maps that int to a letter.
 */
package com.brivolix.netballworld.models;

public class GroupTypes {

    //Group constants
    public static final String GROUP_A          = "A";
    public static final String GROUP_B          = "B";
    public static final String GROUP_C          = "C";
    public static final String GROUP_D          = "D";
    public static final String GROUP_E          = "E";
    public static final String GROUP_F          = "F";
    public static final String GROUP_G          = "G";

    public final int group;

    public GroupTypes(int group) {
        this.group = group;
    }

}
