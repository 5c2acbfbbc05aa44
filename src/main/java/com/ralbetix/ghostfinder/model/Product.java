package com.ralbetix.ghostfinder.model;

/**
 * A ghost or a frame in a picker: its cover image and whether it is unlocked.
 */
public class Product {
    private int coverId;
    private boolean unlock;

    public Product(int coverId, boolean unlock) {
        this.coverId = coverId;
        this.unlock = unlock;
    }

    public int getCoverId() {
        return coverId;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }
}
