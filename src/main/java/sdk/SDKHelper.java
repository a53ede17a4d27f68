package sdk;

import android.os.Bundle;

/**
 * Extra data the game hands over before a call that reads it, such as pay's "chargeType".
 */
public class SDKHelper {
    private static Bundle sExtraData = new Bundle();

    public static Bundle getExtraData() {
        return sExtraData;
    }

    public static void setExtraData(Bundle data) {
        sExtraData = data;
    }
}
