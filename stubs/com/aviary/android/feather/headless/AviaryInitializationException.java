// Stand-in for the photo-editor SDK's AviaryInitializationException: the checked exception its
// native filter loader (NativeFilterProxy.init) declares.
package com.aviary.android.feather.headless;

public class AviaryInitializationException extends Exception {

    public AviaryInitializationException(String message) {
        super(message);
    }
}
