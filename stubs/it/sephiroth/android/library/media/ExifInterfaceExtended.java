// Stand-in for the ExifInterfaceExtended library class: it hands the work on to
// android.media.ExifInterface, and copies tags between files through a Bundle.
package it.sephiroth.android.library.media;

import android.media.ExifInterface;
import android.os.Bundle;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ExifInterfaceExtended {
    /** The tag names: the values of ExifInterface's public static String TAG_* constants. */
    private static final List<String> TAGS = tagNames();

    private final ExifInterface exif;

    public ExifInterfaceExtended(String path) throws IOException {
        exif = new ExifInterface(path);
    }

    /** Puts every tag the file has into out, as strings. */
    public void copyTo(Bundle out) {
        for (final String tag : TAGS) {
            final String value = exif.getAttribute(tag);
            if (value != null) {
                out.putString(tag, value);
            }
        }
    }

    /**
     * Sets each string entry of in as an attribute; with overwrite false, only tags the file
     * lacks are set.
     */
    public void copyFrom(Bundle in, boolean overwrite) {
        for (final String tag : in.keySet()) {
            final String value = in.getString(tag);
            if (value != null && (overwrite || exif.getAttribute(tag) == null)) {
                exif.setAttribute(tag, value);
            }
        }
    }

    public void setAttribute(String tag, String value) {
        exif.setAttribute(tag, value);
    }

    public void saveAttributes() throws IOException {
        exif.saveAttributes();
    }

    /** The date in EXIF's "yyyy:MM:dd HH:mm:ss" form. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(date);
    }

    private static List<String> tagNames() {
        final Set<String> tags = new LinkedHashSet<String>();
        for (final Field field : ExifInterface.class.getFields()) {
            if (field.getName().startsWith("TAG_") && field.getType() == String.class
                    && Modifier.isStatic(field.getModifiers())) {
                try {
                    tags.add((String) field.get(null));
                } catch (final IllegalAccessException e) {
                    // public fields are readable
                }
            }
        }
        return new ArrayList<String>(tags);
    }
}
