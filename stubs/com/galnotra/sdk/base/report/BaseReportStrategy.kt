// Stand-in for the vendor SDK's report strategy: one reporting service that the SDK hosts.
package com.galnotra.sdk.base.report

import android.app.Activity
import android.content.Intent
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.context.SDKContext

abstract class BaseReportStrategy(val reportType: String) {

    /** true: the strategy checks ReportContext.isReporterClosed itself; false: the host does. */
    open fun getSwitchControlBySelf(): Boolean = false

    abstract fun initBeforeAgreement(sdkContext: SDKContext, reportContext: ReportContext)

    abstract fun onGameActivityCreate(activity: Activity)

    abstract fun onGameActivityNewIntent(activity: Activity, newIntent: Intent)

    abstract fun report(name: String, token: String?, parameters: Map<String, String>?)

    abstract fun reportWithRevenue(
        name: String, token: String?, currency: String, revenue: Double, parameters: Map<String, String>?
    )

    abstract fun reportRegister(user: User)
}
