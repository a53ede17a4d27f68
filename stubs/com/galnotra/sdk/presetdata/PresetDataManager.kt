// Stand-in for the vendor SDK's preset report data: the common fields of every report.
package com.galnotra.sdk.presetdata

import android.os.Build
import com.galnotra.sdk.LilithSDK
import com.galnotra.sdk.base.config.SDKConfig
import com.galnotra.sdk.common.util.AppUtils

object PresetDataManager {
    fun getPresetData(type: LLHLogPresetDataType): Map<String, String> {
        val context = SDKConfig.getContext()
        val data = HashMap<String, String>()
        data["os_version"] = Build.VERSION.RELEASE ?: ""
        data["device_model"] = Build.MODEL ?: ""
        data["device_brand"] = Build.BRAND ?: ""
        if (context != null) {
            data["package_name"] = context.packageName
            data["app_version"] = runCatching {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            }.getOrNull() ?: ""
            data["sdk_version"] = AppUtils.getSDKVersionName(context)
        }
        if (type == LLHLogPresetDataType.SLS) {
            data["log_session_id"] = LilithSDK.getInstance().logSessionId
        }
        return data
    }
}
