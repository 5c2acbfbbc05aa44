package com.ralbetix.ghostfinder.model;

/**
 * A recorded video in the gallery.
 */
public class Media {
    private String path;

    public Media(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
