/*
 * Always reports three grid columns; the context passed in is not used.
 */
package com.bramerel.effect.collection.utils;

import android.content.Context;

/**
 * Settings of the gallery's grid.
 */
public class PrefManager {
    private static final int NUM_OF_COLUMNS = 3;

    public PrefManager(Context context) {
    }

    public int getNoOfGridColumns() {
        return NUM_OF_COLUMNS;
    }
}
