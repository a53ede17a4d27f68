// Stand-in for the vendor SDK's remote callback.
package com.galnotra.sdk;

import android.os.Bundle;

public interface SDKRemoteCallback {
    void onCallback(boolean success, int errCode, Bundle data);
}
