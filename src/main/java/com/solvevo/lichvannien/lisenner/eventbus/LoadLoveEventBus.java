package com.solvevo.lichvannien.lisenner.eventbus;

/**
 * Posted on EventBus when a love setting changes; the id says which.
 */
public class LoadLoveEventBus {
    public static final int FONT = 1;
    public static final int COLOR = 2;
    public static final int SINGLE = 3;

    private int id_load;

    public LoadLoveEventBus(int id_load) {
        this.id_load = id_load;
    }

    public int getId_load() {
        return id_load;
    }
}
