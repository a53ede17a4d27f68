// Stand-in for the vendor SDK's file upload callback.
package com.galnotra.sdk.gamekit.fau;

public interface FauResultCallback {
    /** On success the third argument is the file's URL, otherwise the error message. */
    void onResult(boolean success, int errCode, String urlOrMessage);

    void onProgress(float percentage);
}
