// Stand-in for the vendor SDK's report host: it keeps the report strategies and their barriers,
// and sends each report to every strategy once every barrier has let it pass.
package com.galnotra.sdk.base.report

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.base.observer.UILessSDKObserver
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

class ReportContext(private val observers: List<UILessSDKObserver>) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val barriers = CopyOnWriteArrayList<ReportBarrier>()
    private val pending = CopyOnWriteArrayList<Job>()

    val strategies: MutableList<BaseReportStrategy> = CopyOnWriteArrayList()

    /** Report types switched off (a test may fill it). */
    val closedReporters: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The SDK's init params, set at init. */
    val initParamsFlow = MutableStateFlow<Map<String, String>?>(null)

    fun addReportBarrier(barrier: ReportBarrier) = barriers.add(barrier)

    fun isReporterClosed(reportType: String): Boolean = reportType in closedReporters

    /** Tells every observer the link the app was launched with (schema "" without one). */
    fun setLaunchDeepLink(code: Int, uri: Uri?, data: Map<String, String>?, error: String?) {
        val params: Map<String, Any>? = data?.let { HashMap<String, Any>(it) }
        observers.forEach { it.onLaunchUrlUpdated(uri?.toString() ?: "", params, error, code) }
    }

    fun onGameActivityCreate(activity: Activity) = strategies.forEach { it.onGameActivityCreate(activity) }

    fun onGameActivityNewIntent(activity: Activity, intent: Intent) =
        strategies.forEach { it.onGameActivityNewIntent(activity, intent) }

    fun report(name: String, token: String?, parameters: Map<String, String>?) =
        send { it.report(name, token, parameters) }

    fun reportWithRevenue(name: String, token: String?, currency: String, revenue: Double, parameters: Map<String, String>?) =
        send { it.reportWithRevenue(name, token, currency, revenue, parameters) }

    fun reportRegister(user: User) = send { it.reportRegister(user) }

    private fun send(block: (BaseReportStrategy) -> Unit) {
        val job = scope.launch {
            barriers.forEach { it.waitBeforeReport() }
            strategies.forEach {
                if (it.getSwitchControlBySelf() || !isReporterClosed(it.reportType)) {
                    runCatching { block(it) }.onFailure { e -> Log.e("ReportContext", "report failed", e) }
                }
            }
        }
        pending.add(job)
        job.invokeOnCompletion { pending.remove(job) }
    }

    /** Test hook: waits up to timeoutMs until the reports sent so far reached the strategies. */
    @JvmOverloads
    fun awaitReports(timeoutMs: Long = 5000): Boolean =
        runBlocking { withTimeoutOrNull(timeoutMs) { pending.joinAll(); true } ?: false }

    /** At unInit: reports not yet sent are dropped. */
    fun close() = scope.cancel()
}
