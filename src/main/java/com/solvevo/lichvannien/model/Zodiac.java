package com.solvevo.lichvannien.model;

/**
 * A Western zodiac sign: id 1 (Aries) to 12 (Pisces) and its name as a string resource id.
 */
public class Zodiac {
    private int id;
    private int name;

    public Zodiac(int id, int name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }
}
