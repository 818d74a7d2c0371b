/*
 * Bundles one displayed statistic: a colour, a background drawable id, a label and a value string,
 * set through the constructor and read through getters. The fields are package-private and not
 * final.
 */
package com.brivolix.netballworld.models;

public class StatItem {

    int color;
    int backgroundDrawable;
    String label;
    String value;

    public StatItem(int color, int backgroundDrawable, String label, String value) {
        this.color = color;
        this.backgroundDrawable = backgroundDrawable;
        this.label = label;
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
