// Stand-in for the vendor SDK's store product details.
package com.galnotra.sdk.base.strategy.pay.google.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class DisposableGoods implements Serializable {
    private final String productId;
    private final BigDecimal price;
    private final String currencyCode;

    public DisposableGoods(String productId, String price, String currencyCode) {
        this.productId = productId;
        this.price = new BigDecimal(price);
        this.currencyCode = currencyCode;
    }

    public String getProductId() { return productId; }
    public String getPrice() { return price.toPlainString(); }
    public String getPriceCurrencyCode() { return currencyCode; }
    public long getPriceAmountMicros() { return price.movePointRight(6).longValue(); }
    public String getSdkConvertSymbol() { return Currency.getInstance(currencyCode).getSymbol(Locale.getDefault()); }
    public String getSdkConvertCurrencyCodeWithSymbol() { return currencyCode + getSdkConvertSymbol(); }
    public int getQuantity() { return 1; }
    /** 0: on sale. */
    public int getState() { return 0; }

    public String getFormattedPrice() {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(price);
    }
}
