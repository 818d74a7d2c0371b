/*
 * Pairs an int color with a Seeding, both set in the constructor and only read through getters.
 */
package com.brivolix.netballworld.models;

public class GroupSeeding {

    int color;
    Seeding seeding;

    public GroupSeeding(int color, Seeding seeding) {
        this.color = color;
        this.seeding = seeding;
    }

    public int getColor() {
        return color;
    }

    public Seeding getSeeding() {
        return seeding;
    }
}
