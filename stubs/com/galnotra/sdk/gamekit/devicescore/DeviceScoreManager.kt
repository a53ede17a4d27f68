// Stand-in for the vendor SDK's device score service: the device's SoC details from Build and Runtime.
package com.galnotra.sdk.gamekit.devicescore

import android.os.Build
import com.galnotra.sdk.core.async.SimpleResultCallback
import org.json.JSONObject

object DeviceScoreManager {
    private var cached: JSONObject? = null

    fun getDeviceScoreAsync(useCache: Boolean, callback: SimpleResultCallback<JSONObject, Unit>) {
        val info = cached.takeIf { useCache } ?: try {
            JSONObject()
                .put("soc_manufacturer", Build.SOC_MANUFACTURER)
                .put("soc_model", Build.SOC_MODEL)
                .put("hardware", Build.HARDWARE)
                .put("board", Build.BOARD)
                .put("abi", Build.SUPPORTED_ABIS.firstOrNull() ?: "")
                .put("cpu_cores", Runtime.getRuntime().availableProcessors())
                .put("max_memory", Runtime.getRuntime().maxMemory())
        } catch (e: Exception) {
            callback.onError(-1, e.toString(), Unit)
            return
        }
        cached = info
        callback.onSuccess(info)
    }
}
