// Stand-in for the vendor SDK's device score result.
package com.galnotra.sdk.base.model;

import java.util.Map;

public class MobileScoreInfo {
    private final Map<String, String> firstMobileScoreMap;

    public MobileScoreInfo(Map<String, String> firstMobileScoreMap) {
        this.firstMobileScoreMap = firstMobileScoreMap;
    }

    public Map<String, String> getFirstMobileScoreMap() { return firstMobileScoreMap; }
}
