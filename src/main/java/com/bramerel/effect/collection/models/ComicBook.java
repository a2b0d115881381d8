/*
 * An immutable entry of the partner list: display name, icon address, package name and a priority
 * flag. MParser fills them from the "name", "icon", "package" and "priority" keys.
 */
package com.bramerel.effect.collection.models;

/**
 * One partner app of the exit dialog's list.
 */
public class ComicBook {
    private String comicName;
    private String comicUri;
    private String comicPackageName;
    private boolean priority;

    public ComicBook(String comicName, String comicUri, String comicPackageName, boolean priority) {
        this.comicName = comicName;
        this.comicUri = comicUri;
        this.comicPackageName = comicPackageName;
        this.priority = priority;
    }

    public String getComicName() {
        return comicName;
    }

    public String getComicUri() {
        return comicUri;
    }

    public String getComicPackageName() {
        return comicPackageName;
    }

    public boolean isPriority() {
        return priority;
    }
}
