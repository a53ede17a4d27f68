// Stand-in for the vendor SDK's client log report: it keeps what it would send in memory.
package com.galnotra.sdk.report

import android.content.Context
import android.util.Log
import com.galnotra.sdk.common.util.ChannelUtil
import com.galnotra.sdk.common.util.DeviceUtils
import com.galnotra.sdk.presetdata.LLHLogPresetDataType
import com.galnotra.sdk.presetdata.PresetDataManager
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

object LLHReport {
    /** The logs that would have been sent, each as "logId {params as JSON}". */
    val sentLogs: MutableList<String> = CopyOnWriteArrayList()

    fun getSLSTagParam(context: Context?): Map<String, String> {
        val tags = HashMap<String, String>()
        if (context != null) {
            tags["package_name"] = context.packageName
            tags["device_id"] = DeviceUtils.getDeviceId(context)
            ChannelUtil.getDapInfo(context)["aos_channel"]?.let { tags["channel"] = it }
        }
        return tags
    }

    fun getSLSCommonParam(): Map<String, String> = PresetDataManager.getPresetData(LLHLogPresetDataType.SLS)

    fun sendClientLog(logId: String, params: Map<String, String>?) {
        val entry = "$logId ${JSONObject(params ?: emptyMap<String, String>())}"
        Log.d("LLHReport", "sendClientLog $entry")
        sentLogs.add(entry)
    }
}
