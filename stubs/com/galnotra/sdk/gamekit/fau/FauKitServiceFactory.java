// Stand-in for the vendor SDK's file upload service. There is no upload server here: a file that
// exists is "uploaded" in place and its URL is where it lies.
package com.galnotra.sdk.gamekit.fau;

import android.net.Uri;
import android.util.Log;

import java.io.File;

public class FauKitServiceFactory {
    public static final int ERR_FILE_NOT_FOUND = -1;
    private static final FauKitServiceFactory sInstance = new FauKitServiceFactory();

    public static FauKitServiceFactory getInstance() { return sInstance; }

    public void uploadFile(String filePath, long groupId, FauResultCallback callback) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            callback.onResult(false, ERR_FILE_NOT_FOUND, "file not found: " + filePath);
            return;
        }
        Log.d("FauKit", "upload " + file + " to group " + groupId);
        callback.onProgress(100f);
        callback.onResult(true, 0, Uri.fromFile(file).toString());
    }
}
