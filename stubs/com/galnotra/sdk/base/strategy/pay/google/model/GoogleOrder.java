// Stand-in for the vendor SDK's store order (a product as the store offers it).
package com.galnotra.sdk.base.strategy.pay.google.model;

import java.io.Serializable;

public class GoogleOrder implements Serializable {
    private final DisposableGoods disposableGoods;

    public GoogleOrder(DisposableGoods disposableGoods) { this.disposableGoods = disposableGoods; }

    public DisposableGoods getDisposableGoods() { return disposableGoods; }
}
