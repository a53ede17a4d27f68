// Stand-in for the vendor SDK's result callback.
package com.galnotra.sdk.core.async;

public interface SimpleResultCallback<T, E> {
    void onSuccess(T data);

    void onError(int errorNo, String message, E exposedData);
}
