// Stand-in for the vendor SDK's context handed to report strategies.
package com.galnotra.sdk.context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class SDKContext {
    var lifecycle: Lifecycle? = Lifecycle()

    /** The SDK's life: its scope lives from init to unInit. */
    class Lifecycle {
        var lifecycleScope: CoroutineScope? = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    /** At unInit: cancels the scope and drops it. */
    fun destroy() {
        lifecycle?.lifecycleScope?.cancel()
        lifecycle?.lifecycleScope = null
    }
}
