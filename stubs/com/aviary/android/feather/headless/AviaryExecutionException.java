// Stand-in for the photo-editor SDK's AviaryExecutionException: the checked exception its HD
// engine (MoaHD) throws when an image cannot be loaded, saved or unloaded.
package com.aviary.android.feather.headless;

public class AviaryExecutionException extends Exception {

    public AviaryExecutionException(String message) {
        super(message);
    }
}
