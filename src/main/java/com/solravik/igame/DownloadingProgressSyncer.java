/*
 * Posts or updates one low-importance notification whose custom layout shows the app name, a
 * formatted progress text and a progress bar. The static isDownloading flag is read at each
 * setProgress call. It picks the downloading or the downloaded text, and it keeps the notification
 * ongoing only while it is true, so callers set it before calling.
 */
package com.solravik.igame;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.solravik.igame.platform.Platform;

/**
 * Shows the download's progress to the player in a notification.
 */
public class DownloadingProgressSyncer {
    public static boolean isDownloading = false;

    /**
     * One fixed id, so each call replaces the previous notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1001;

    /**
     * percent is 0 to 100, speed in MiB per second. Both message strings are formatted with them.
     */
    public static void setProgress(float percent, float mibPerSec) {
        Context context = Platform.getInstance().getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.default_notification_channel_id);
        // Creating a channel whose id already exists does not fail, which lets every call do it.
        manager.createNotificationChannel(new NotificationChannel(channelId,
                context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_LOW));

        int messageId = isDownloading ? R.string.downloading_message : R.string.downloaded_message;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_layout_withbutton);
        views.setTextViewText(R.id.notification_content_title, context.getString(R.string.app_name));
        views.setTextViewText(R.id.notification_content_text, context.getString(messageId, percent, mibPerSec));
        views.setImageViewResource(R.id.notification_large_icon, R.mipmap.icon);
        // The cast drops the fraction: 99.7 fills 99 of 100.
        views.setProgressBar(R.id.downloading_process, 100, (int) percent, false);

        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(R.mipmap.notifi_icon)
                .setCustomContentView(views)
                .setOnlyAlertOnce(true)
                .setOngoing(isDownloading)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
