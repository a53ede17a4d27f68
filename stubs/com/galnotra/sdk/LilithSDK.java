// Stand-in for the vendor SDK's entry point: it keeps the game's observers and tells them what
// happened, and holds the signed-in account and the report host of this session.
package com.galnotra.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.model.ExportApplicationInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.base.observer.UILessSDKObserver;
import com.galnotra.sdk.base.report.ReportContext;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStore;
import com.galnotra.sdk.report.LLHReport;
import com.galnotra.sdk.special.uiless.LilithUILess;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class LilithSDK {
    protected static final String TAG = "LilithSDK";
    public static final int ERR_SHARE_FAILED = 2001;
    private static LilithSDK sInstance;

    protected final List<UILessSDKObserver> mObservers = new CopyOnWriteArrayList<>();
    protected User mUser;
    protected ReportContext mReportContext;
    protected String mLogSessionId = UUID.randomUUID().toString();

    public static synchronized LilithSDK getInstance() {
        if (sInstance == null) sInstance = new LilithUILess();
        return sInstance;
    }

    public static <T extends LilithSDK> T getInstance(Class<T> cls) { return cls.cast(getInstance()); }

    public void addObserver(UILessSDKObserver observer) {
        if (!mObservers.contains(observer)) mObservers.add(observer);
    }

    public List<UILessSDKObserver> getObservers() { return mObservers; }

    /** The report host of the current session (null before init). */
    public ReportContext getReportContext() { return mReportContext; }

    public void onNewIntent(Activity activity, Intent intent) {
        if (mReportContext != null) mReportContext.onGameActivityNewIntent(activity, intent);
    }

    public User queryCurrentUser() { return mUser; }

    public UserInfo queryCurrentUserInfo() { return mUser == null ? null : mUser.userInfo; }

    public String queryLilithId() { return mUser == null ? "" : String.valueOf(mUser.getAppUid()); }

    public String getLogSessionId() { return mLogSessionId; }

    public void refreshUnHandledPurchase() {
        String[] tokens = GooglePayStore.unconsumedTokens();
        for (UILessSDKObserver o : mObservers) o.onGetConsumeGoods(tokens);
    }

    public void reportJsonToLilithImmediate(String action, String jsonData) {
        LLHReport.INSTANCE.sendClientLog(action, jsonToMap(jsonData));
    }

    /** A JSON object's entries as strings; empty when it is not one. */
    protected static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.get(key).toString());
            }
        } catch (Exception e) {
            Log.w(TAG, "not a JSON object: " + json);
        }
        return map;
    }

    public ExportApplicationInfo getExportApplicationInfo() { return new ExportApplicationInfo(SDKConfig.getContext()); }

    // Sharing: the file or link is checked, then handed to the channel's app (the system chooser
    // when no app is named).

    /** type 12: text is the link; otherwise text is the title of the image at imagePath. */
    public void share(Activity activity, int type, String text, String imagePath) {
        if (type == 12) send(activity, null, "", text, true, null);
        else send(activity, null, text, imagePath, false, null);
    }

    public void wechatSharePhoto(Activity activity, int wechatType, String path) {
        send(activity, "com.tencent.mm", "", path, false, null);
    }

    public void qqSharePhoto(Activity activity, String path, String title, int type, SDKRemoteCallback callback) {
        send(activity, "com.tencent.mobileqq", title, path, false, callback);
    }

    public void instagramShareToStories(Activity activity, String path, String bgPath, SDKRemoteCallback callback) {
        send(activity, "com.instagram.android", "", path, false, callback);
    }

    public void facebookSharePhoto(Activity activity, String title, String path, SDKRemoteCallback callback) {
        send(activity, "com.facebook.katana", title, path, false, callback);
    }

    public void twitterSharePhoto(Activity activity, String title, String path, SDKRemoteCallback callback) {
        send(activity, "com.twitter.android", title, path, false, callback);
    }

    public void discordShare(Activity activity, int type, String title, String path, SDKRemoteCallback callback) {
        send(activity, "com.discord", title, path, type == 12, callback);
    }

    public void facebookShareLink(Activity activity, String link, String imageUrl, String title, String desc, SDKRemoteCallback callback) {
        send(activity, "com.facebook.katana", title, link, true, callback);
    }

    private void send(Activity activity, String pkg, String title, String target, boolean isLink, SDKRemoteCallback callback) {
        boolean ok = isLink ? target != null && !target.isEmpty() : target != null && new File(target).isFile();
        if (ok) {
            Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TITLE, title);
            if (isLink) {
                intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, target);
            } else {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(target)));
            }
            try {
                activity.startActivity(pkg == null ? Intent.createChooser(intent, title) : intent.setPackage(pkg));
            } catch (ActivityNotFoundException e) {
                ok = false;
            }
        }
        Log.d(TAG, "share " + target + " via " + pkg + ": " + ok);
        if (callback != null) callback.onCallback(ok, ok ? 0 : ERR_SHARE_FAILED, null);
    }
}
