package com.bramerel.effect.collection.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the image files of a folder: .jpg, .jpeg and .png in any case.
 */
public class FileExtensionFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        // Locale.US keeps the device locale from changing the lowercasing.
        String name = file.getName().toLowerCase(Locale.US);
        // isFile skips folders whose names look like images.
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                || name.endsWith(".png"));
    }
}
