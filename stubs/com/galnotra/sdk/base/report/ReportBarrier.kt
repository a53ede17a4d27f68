// Stand-in for the vendor SDK's report barrier: reports wait until every barrier lets them pass.
package com.galnotra.sdk.base.report

interface ReportBarrier {
    suspend fun waitBeforeReport()
}
