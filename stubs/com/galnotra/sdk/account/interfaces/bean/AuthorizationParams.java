// Stand-in for the vendor SDK's third-party authorization result.
package com.galnotra.sdk.account.interfaces.bean;

public class AuthorizationParams {
    private final String token;
    private final String userId;
    private final long expiresInSeconds;

    public AuthorizationParams(String token, String userId, long expiresInSeconds) {
        this.token = token;
        this.userId = userId;
        this.expiresInSeconds = expiresInSeconds;
    }

    public String getToken() { return token; }
    public String getUserId() { return userId; }
    public long getExpiresInSeconds() { return expiresInSeconds; }
}
