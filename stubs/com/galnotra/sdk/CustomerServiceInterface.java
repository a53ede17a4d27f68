// Stand-in for the vendor SDK's customer service interface.
package com.galnotra.sdk;

public interface CustomerServiceInterface {
    /** type 1: unread messages waiting, type 2: none. */
    interface CustomerServiceListener {
        void onReceiveNotification(int type);
    }
}
