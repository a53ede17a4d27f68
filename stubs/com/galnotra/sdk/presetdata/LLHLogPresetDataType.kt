// Stand-in for the vendor SDK's kinds of preset report data.
package com.galnotra.sdk.presetdata

enum class LLHLogPresetDataType { DAP, SLS }
