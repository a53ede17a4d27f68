/*
 * Connects the SDK's event reporting to the AppsFlyer library and holds back queued reports until
 * the library has been set up. initBeforeAgreement stores the contexts and registers this object
 * as a report barrier. onGameActivityCreate then launches a coroutine that configures the library
 * (initAF), waits briefly for report parameters, and starts it (startAF, which first fills custom
 * data and consent). The inited flow is the shared gate: waitBeforeReport suspends until that
 * coroutine, or the early error path, sets it to true. Events go through report, reportWithRevenue
 * and reportRegister, while attribution callbacks from the library become a launch deep link on
 * the report context.
 */
package com.galnotra.sdk.base.report.appsflyer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.galnotra.sdk.base.config.AndroidResConfig
import com.galnotra.sdk.base.config.SDKConfig
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.base.report.BaseReportStrategy
import com.galnotra.sdk.base.report.ReportBarrier
import com.galnotra.sdk.base.report.ReportContext
import com.galnotra.sdk.common.util.ChannelUtil
import com.galnotra.sdk.common.util.DeviceUtils
import com.galnotra.sdk.common.util.LLog
import com.galnotra.sdk.common.util.ReportUtil
import com.galnotra.sdk.context.SDKContext
import com.galnotra.sdk.presetdata.LLHLogPresetDataType
import com.galnotra.sdk.presetdata.PresetDataManager

import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class AppsFlyerReporter(reportType: String) : BaseReportStrategy(reportType), ReportBarrier {

    private val TAG = "AppsFlyerReporter"

    //屏障flow
    private val inited = MutableStateFlow(false)

    //afid
    private var appsFlyerUID: String? = null

    //全部自定义的额外数据
    private val customDataMap = ConcurrentHashMap<String, Any>()

    /**
     * Set only by initBeforeAgreement. While it is null, every isReporterClosed check evaluates to
     * null, which is not == true, so reporting goes ahead and deep link results are dropped.
     */
    internal var mReportContext: ReportContext? = null
    private var mSDKContext: SDKContext? = null

    override fun getSwitchControlBySelf(): Boolean = true

    /**
     * Suspends the caller until inited holds true. A StateFlow keeps its current value, so callers
     * arriving after setup has finished return at once.
     */
    override suspend fun waitBeforeReport() {
        inited.first { it }
    }

    override fun initBeforeAgreement(sdkContext: SDKContext, reportContext: ReportContext) {
        mSDKContext = sdkContext
        mReportContext = reportContext

        // Hands this object to the report context as a ReportBarrier, whose waitBeforeReport stays
        // suspended until onGameActivityCreate sets inited.
        reportContext.addReportBarrier(this)
    }

    override fun onGameActivityNewIntent(activity: Activity, newIntent: Intent) {
        // Only intents carrying a data URI are passed to AppsFlyer for deep link handling; an
        // intent without data is ignored.
        if (newIntent.data != null) {
            AppsFlyerLib.getInstance().performOnDeepLinking(newIntent, activity)
        }
    }

    override fun onGameActivityCreate(activity: Activity) {
        val sdkContext = mSDKContext
        val scope = sdkContext?.lifecycle?.lifecycleScope
        // Without a lifecycle scope the setup cannot run, so the gate is opened here anyway;
        // otherwise inited would stay false and waitBeforeReport would suspend forever.
        if (scope == null) {
            LLog.e(TAG, "onGameActivityCreate. sdkcontext error!")
            inited.tryEmit(true) //解除屏障
            return
        }
        LLog.d(TAG, "onGameActivityCreate: start")
        scope.launch {
            // runCatching keeps a failure in any step from skipping the emit below. The gate
            // therefore opens after success, after an exception, and after the early return when
            // the reporter is closed.
            runCatching {
                // 1、初始化af
                initAF()
                // 2、判断上报业务开关
                if (mReportContext?.isReporterClosed(reportType) == true) {
                    LLog.d(TAG, "onGameActivityCreate AF report closed.")
                    return@runCatching
                }
                // 3、等待初始化参数后再开始上报
                //带超时机制的等待
                val reportParams = withTimeoutOrNull(2 * 1000L) {
                    mReportContext?.initParamsFlow?.first { it != null }
                }
                LLog.d(TAG, "onGameActivityCreate wait reportParams success: ${reportParams != null}")
                // 4、启动af
                startAF(activity)
            }.onFailure { e ->
                LLog.reportTraceLog(TAG, "error onCreate : $e")
            }
            inited.emit(true)
        }

    }

    /**
     * AF国内双域名
     */
    private fun initAF() {
        val context = SDKConfig.getContext()
        if (context == null) {
            Log.w(TAG, "initAF: context is null")
            return
        }
        LLog.d(TAG, "initAF: start")
        // These collection settings are applied even when the dev key below turns out to be blank.
        AppsFlyerLib.getInstance().setCollectIMEI(false)
        AppsFlyerLib.getInstance().setCollectAndroidID(false)
        AppsFlyerLib.getInstance().setDisableNetworkData(true)
        // Outside the foreign build, the host is switched to the domestic domain with an empty
        // prefix.
        if(!SDKConfig.isForeign()){
            LLog.d(TAG, "domestic report to appsflyer-cn.com")
            AppsFlyerLib.getInstance().setHost("", "appsflyer-cn.com")
        }
        val afDevKey =
            AndroidResConfig.getConfigValue(context, "lilith_sdk_appsflyer_dev_key", "")
        // A missing or blank dev key leaves the library uninitialised. startAF checks the same key
        // and also stops, so nothing is started.
        if (afDevKey.isNullOrBlank()) {
            Log.d(TAG, "initAF: dev_key is null")
            return
        }
        // debug日志
        AppsFlyerLib.getInstance().setDebugLog(SDKConfig.isDebug())
        // conversionListener is registered at init time, so attribution callbacks reach
        // tryNotifyOneLinkAttributes through it.
        AppsFlyerLib.getInstance().init(afDevKey, conversionListener, context)
    }

    /**
     * Reads the dev key again rather than keeping it from initAF. initData and setupDMAConsent run
     * before start, so custom data, device ids and consent are set before the start request is
     * made.
     */
    private fun startAF(activity: Activity) {
        LLog.d(TAG, "=========startAF=========")
        val application = SDKConfig.getContext()
        if (application == null) {
            LLog.e(TAG, "context is null")
            return
        }
        val afDevKey =
            AndroidResConfig.getConfigValue(application, "lilith_sdk_appsflyer_dev_key", "")
        if (afDevKey.isNullOrBlank()) {
            LLog.e(TAG, "AppsFlyerReporter dev_key is null")
            return
        }

        initData()
        //设置GDPR/DMA同意数据，在start之前调用
        setupDMAConsent()

        AppsFlyerLib.getInstance().start(activity, afDevKey, object : AppsFlyerRequestListener {
            override fun onSuccess() {
                // 启动成功
                appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(application)
                LLog.d(TAG, "af start success. ad_id = " + appsFlyerUID)
                ReportUtil.reportExtraAfId(application, appsFlyerUID)
            }

            override fun onError(errorCode: Int, errorDescription: String) {
                // 启动失败
                LLog.e(TAG, "af start error: " + errorCode + ", msg = " + errorDescription)
                // A start failure is only logged with the library's own error code. Nothing
                // retries it, and the gate has already been or will be opened by
                // onGameActivityCreate.
                LLog.reportThirdErrorLog("appsflyer", errorCode.toString(), errorDescription)
            }
        })
    }

    private fun initData() {
        // The OAID is fetched only outside the foreign build, and it reaches the library inside
        // the callback rather than at this point.
        if (!SDKConfig.isForeign()) {
            ReportUtil.getOaId(SDKConfig.getContext()) { oaid ->
                LLog.d(TAG, "af set oaid = $oaid")
                // 设置OAID收集值，在start之前执行。
                AppsFlyerLib.getInstance().setOaidData(oaid)
            }
        }
        // Fills customDataMap before the whole map is handed to setAdditionalData at the end of
        // this method.
        initAdditionalData()
        // debug日志
        AppsFlyerLib.getInstance().setDebugLog(SDKConfig.isDebug())
        AppsFlyerLib.getInstance().setAndroidIdData(DeviceUtils.getAndroidId(SDKConfig.getContext()))
        AppsFlyerLib.getInstance().setImeiData(DeviceUtils.getDeviceId(SDKConfig.getContext()))
        // 在start之前调用。
        try {
            LLog.d(TAG, "initData: set custom data")
            // An exception here is only logged, so start still proceeds without the extra data.
            AppsFlyerLib.getInstance().setAdditionalData(customDataMap)
        } catch (e: Exception) {
            LLog.d(TAG, "onCreate: setAdditional fail $e")
        }
    }

    private fun setupDMAConsent() {
        val isInEea = SDKConfig.isEEA()
        val agreed = SDKConfig.isProtocolAgreed()
        LLog.d(TAG, "[setupDMAConsent] isEEA=$isInEea agreed=$agreed")

        // In the EEA, both consent flags take the single agreement value, so agreed=true grants
        // both and agreed=false denies both. Elsewhere a non-GDPR consent is sent.
        val consentData =
            if (isInEea) AppsFlyerConsent.forGDPRUser(agreed, agreed) else AppsFlyerConsent.forNonGDPRUser()
        AppsFlyerLib.getInstance().setConsentData(consentData)
    }

    /**
     * 设置常量自定义数据
     */
    private fun initAdditionalData() {
        try {
            // ConcurrentHashMap rejects null values, which is why optional values below are
            // checked or defaulted before being stored. A failure anywhere in the outer block
            // skips all remaining keys.
            customDataMap["server_pkg_name"] = DeviceUtils.getCbtPackageName()
            customDataMap["sdk_debug_mode"] = if (SDKConfig.isDebug()) "dev" else "product"

            //适配ipv6
            val ipv6 = ReportUtil.ipV6.value
            if (!ipv6.isNullOrBlank()) {
                customDataMap.put("dap_ipv6", ipv6)
            }
            //获取渠道信息
            val dapInfo = ChannelUtil.getDapInfo(SDKConfig.getContext())
            // This inner try limits a failure in the channel lookup or the MAC address read to
            // these keys; channel_info and later keys are still added.
            try {
                if (!dapInfo.isNullOrEmpty()) {
                    dapInfo["aos_channel"]?.let { customDataMap["aos_channel"] = it }
                    dapInfo["aos_adid"]?.let { customDataMap["aos_adid"] = it }
                    dapInfo["game_id"]?.let { customDataMap["game_id"] = it }
                }
                // mac_address字段信息---值为String
                customDataMap["mac_address"] = DeviceUtils.getMacAddress(SDKConfig.getContext()) ?: ""
            } catch (e: Exception) {
                LLog.e(TAG, "af initAdditionalData error!", e)
            }
            //渠道信息
            val channelInfo = ChannelUtil.getDAPChannelInfo(SDKConfig.getContext())
            if (!channelInfo.isNullOrBlank()) {
                customDataMap["channel_info"] = channelInfo
            }
            //增加 meta_install_referrer
            if(SDKConfig.isForeign()){
                //只在海外版
                val metaIR = ReportUtil.getFacebookAttributionInfo(SDKConfig.getContext())
                if (metaIR.isNotBlank()) {
                    customDataMap["meta_install_referrer"] = metaIR
                }
            }

            //app_instance_id增加到af的自定义参数中
            putFirebaseId(customDataMap)
            //预置上报公参
            customDataMap.putAll(PresetDataManager.getPresetData(LLHLogPresetDataType.DAP))

        } catch (e: Exception) {
            LLog.e(TAG, "af initAdditionalData error!", e)
        }
    }

    private fun putFirebaseId(concurrentHashMap: ConcurrentHashMap<String, Any>) {
        LLog.d(TAG, "putFirebaseId: start")
        // Only the foreign build adds app_instance_id; elsewhere the map is left unchanged.
        if(!SDKConfig.isForeign()){
            return
        }
        try {
            val appInstanceId = ReportUtil.getFirebaseIdFromSp(SDKConfig.getContext())
            LLog.d(TAG, "putFirebaseId: $appInstanceId")
            // A failure reading or storing the id is caught here, so initAdditionalData continues
            // to the preset data.
            concurrentHashMap["app_instance_id"] = appInstanceId
        } catch (e: Exception) {
            LLog.re(TAG, "putFirebaseId exception", e)
        }
    }


    /**
     * Checks run in order and each logs and returns: missing context, empty name, a name of 45 or
     * more characters, then a closed reporter. For example, a 44-character name passes and a
     * 45-character name is dropped.
     */
    override fun report(name: String, token: String?, parameters: Map<String, String>?) {
        LLog.d(TAG, "af report name $name")
        val context = SDKConfig.getContext()
        if (context == null) {
            LLog.d(TAG, "af report context is null")
            return
        }
        if (TextUtils.isEmpty(name)) {
            LLog.d(TAG, "af report event name is null")
            return
        }
        //控制事件名称长度（须小于45）
        if (name.length >= 45) {
            LLog.re(TAG, "af report event name is over long")
            return
        }
        if (mReportContext?.isReporterClosed(reportType) == true) {
            LLog.d(TAG, "af report closed. ignore report $name")
            return
        }
        try {
            // Only entries whose key and value are both non-empty are copied, so {a=, b=1} becomes
            // {b=1}. The token argument is not used.
            val params: MutableMap<String, Any?> = HashMap()
            if (parameters != null && !parameters.isEmpty()) {
                for (str in parameters.keys) {
                    val value = parameters[str]
                    if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(value)) {
                        params[str] = parameters[str]
                    }
                }
            }
            AppsFlyerLib.getInstance()
                .logEvent(context, name, params, object : AppsFlyerRequestListener {
                    override fun onSuccess() {
                        LLog.reportTraceDebugLog(TAG, "$name, Event report successful")
                    }

                    override fun onError(errorCode: Int, errorDescription: String) {
                        LLog.re(
                            TAG,
                            "$name, Event failed to be sent: Error code: $errorCode, Error description: $errorDescription"
                        )

                    }
                })
        } catch (e: Exception) {
            LLog.w(TAG, "af report is exception:$e")
        }
    }

    /**
     * Unlike report, this does no empty-name or name-length check, and the token argument is
     * unused.
     */
    override fun reportWithRevenue(
        name: String,
        token: String?,
        currency: String,
        revenue: Double,
        parameters: Map<String, String>?
    ) {
        try {
            LLog.d(TAG, "report Revenue name = $name, currency = $currency, revenue = $revenue")
            val context = SDKConfig.getContext()
            if (context == null) {
                LLog.d(TAG, "af reportWithRevenue context is null")
                return
            }
            if (mReportContext?.isReporterClosed(reportType) == true) {
                LLog.d(TAG, "af reportWithRevenue report closed. ignore report $name")
                return
            }
            //传入参数
            val params: MutableMap<String, Any?> = LinkedHashMap()
            if (parameters != null && !parameters.isEmpty()) {
                for (str in parameters.keys) {
                    val value = parameters.get(str)
                    if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(value)) {
                        params[str] = parameters[str]
                    }
                }
            }
            //货币单位
            params.put("af_currency", currency)
            // af_currency and af_revenue are put after the caller's entries, so they replace any
            // caller keys with the same names.
            params.put("af_revenue", revenue) // 收入金额
            // Any casing of Purchase, such as purchase or PURCHASE, is logged as af_purchase with
            // a result listener. Every other name is logged as given, with no result callback.
            if (name.equals("Purchase", ignoreCase = true)) {
                AppsFlyerLib.getInstance().logEvent(
                    context, "af_purchase", params,
                    object : AppsFlyerRequestListener {
                        override fun onSuccess() {
                            LLog.reportTraceDebugLog(
                                TAG,
                                "$name, Event report successful"
                            )
                        }

                        override fun onError(errorCode: Int, errorDescription: String) {
                            LLog.re(
                                TAG,
                                "$name, Event failed to be sent: Error code: $errorCode, Error description: $errorDescription"
                            )
                        }
                    }
                )
            } else {
                AppsFlyerLib.getInstance().logEvent(context, name, params)
            }
        } catch (e: Exception) {
            LLog.w(TAG, "af reportWithRevenue is exception.", e)
        }
    }

    /**
     * report repeats the closed check, so this early return only skips building the map. The
     * user's app uid goes into event_value1 of an activation event.
     */
    override fun reportRegister(user: User) {
        LLog.d(TAG, "af reportRegister: ")
        if (mReportContext?.isReporterClosed(reportType) == true) {
            LLog.d(TAG, "af reportRegister report closed.")
            return
        }
        try {
            val params: MutableMap<String, String> = HashMap()
            params["event_value1"] = user.getAppUid().toString()
            report("activation", null, params)
        } catch (e: Exception) {
            LLog.re(TAG, "reportRegister exception", e)
        }
    }

    /**
     * Registered with the library in initAF. Every path ends in tryNotifyOneLinkAttributes, except
     * a null map or non-matching conversion data, which only log.
     */
    private val conversionListener: AppsFlyerConversionListener =
        object : AppsFlyerConversionListener {

            /**
             * 1、Non-organic user attribution (Deferred Deep linking)
             */
            override fun onConversionDataSuccess(conversionDataMap: Map<String, Any>?) {
                if (conversionDataMap == null) {
                    return
                }
                for (attrName in conversionDataMap.keys) {
                    LLog.d(
                        TAG,
                        "onConversionDataSuccess attribute: $attrName = ${conversionDataMap[attrName]}"
                    )
                }
                val afStatus = conversionDataMap["af_status"] as String?
                val firstLaunch = conversionDataMap["is_first_launch"] as Boolean?
                if (afStatus != null && "Non-organic" == afStatus) {
                    // Only a Non-organic status on the first launch forwards attribution; organic
                    // installs and later launches send nothing to the report context. Every value
                    // is stringified first, so a Boolean true is forwarded as the text true.
                    if (firstLaunch != null && firstLaunch) {
                        val attributionData = HashMap<String, String>()
                        for (entry in conversionDataMap.entries) {
                            attributionData[entry.key] = entry.value.toString()
                        }
                        // 2、Direct deep linking
                        tryNotifyOneLinkAttributes(attributionData, null)
                    } else {
                        LLog.d(TAG, "Conversion: Not First Launch")
                    }
                } else {
                    LLog.d(TAG, "Conversion: This is an organic install.")
                }
            }

            // Failures forward a null map together with the message, so the report context still
            // receives a result. The fixed codes -999 here and -998 below distinguish the two
            // failure callbacks in the error log.
            override fun onConversionDataFail(errorMessage: String?) {
                LLog.d(TAG, "error getting conversion data: $errorMessage")
                LLog.reportThirdErrorLog("appsflyer", "-999", errorMessage)
                tryNotifyOneLinkAttributes(null, errorMessage)
            }

            // App-open attribution is forwarded whenever the map is non-null, without the status
            // or first-launch checks used for conversion data.
            override fun onAppOpenAttribution(conversionDataMap: Map<String, String>?) {
                if (conversionDataMap == null) {
                    return
                }
                for (attrName in conversionDataMap.keys) {
                    LLog.d(
                        TAG,
                        "onAppOpenAttribution attribute: $attrName = ${conversionDataMap[attrName]}"
                    )
                }
                // 3、Direct deep linking
                tryNotifyOneLinkAttributes(HashMap(conversionDataMap), null)
            }

            override fun onAttributionFailure(errorMessage: String?) {
                LLog.d(TAG, "error onAttributionFailure : $errorMessage")
                LLog.reportThirdErrorLog("appsflyer", "-998", errorMessage)
                tryNotifyOneLinkAttributes(null, errorMessage)
            }
        }


    /**
     * 处理deeplinking归因数据，将link和错误信息通知给ReportContext.
     */
    private fun tryNotifyOneLinkAttributes(
        attributionData: Map<String, String>?,
        errorMessage: String?
    ) {
        LLog.d(TAG, "========= tryNotifyOneLinkAttributes =========")
        try {
            // A null map or a missing link key gives a null Uri, while errorMessage is passed
            // through unchanged.
            val link = attributionData?.get("link")
            LLog.d(TAG, "tryNotifyOneLinkAttributes: link = $link, errorMessage = $errorMessage")
            val deepLink: Uri? = if (link != null) Uri.parse(link) else null
            // 通知deep link结果
            mReportContext?.setLaunchDeepLink(
                0,
                deepLink,
                attributionData,
                errorMessage,
            )
        } catch (e: Exception) {
            LLog.e(TAG, "tryNotifyOneLinkAttributes", e)
            // If parsing or the first notification throws, the context is notified again with no
            // link or data, carrying the exception message instead.
            mReportContext?.setLaunchDeepLink(0, null, null, e.message)
        }
    }

}
