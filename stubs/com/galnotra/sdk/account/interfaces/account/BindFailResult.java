// Stand-in for the vendor SDK's bind failure details.
package com.galnotra.sdk.account.interfaces.account;

public class BindFailResult {
}
