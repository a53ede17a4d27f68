// Stand-in for the app store behind the vendor SDK's billing: it knows only the products and
// purchases that a test's own call adds, and nobody pays through it.
package com.galnotra.sdk.base.strategy.pay.google;

import com.galnotra.sdk.base.strategy.pay.google.model.DisposableGoods;
import com.galnotra.sdk.base.strategy.pay.google.model.GoogleOrder;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GooglePayStore {
    private static final Map<String, DisposableGoods> products = new ConcurrentHashMap<>();
    /** Unconsumed purchases: purchase token -> product id. */
    private static final Map<String, String> purchases = new ConcurrentHashMap<>();

    /** Test hook: the store offers this product, e.g. ("gem_01", "1.99", "USD"). */
    public static void addProduct(String productId, String price, String currencyCode) {
        products.put(productId, new DisposableGoods(productId, price, currencyCode));
    }

    /** Test hook: an unconsumed purchase of the product. */
    public static void addPurchase(String purchaseToken, String productId) {
        purchases.put(purchaseToken, productId);
    }

    public static void clear() {
        products.clear();
        purchases.clear();
    }

    public static boolean hasProduct(String productId) { return products.containsKey(productId); }

    /** The orders of the products the store knows among those asked. */
    public static ArrayList<GoogleOrder> query(String[] productIds) {
        ArrayList<GoogleOrder> orders = new ArrayList<>();
        for (String id : productIds) {
            DisposableGoods goods = products.get(id);
            if (goods != null) orders.add(new GoogleOrder(goods));
        }
        return orders;
    }

    public static String[] unconsumedTokens() { return purchases.keySet().toArray(new String[0]); }

    public static void consume(String[] purchaseTokens) {
        for (String token : purchaseTokens) purchases.remove(token);
    }
}
