/*
 * Covers two static IJavaInterface calls. sendMessage turns its strings into one "|"-joined
 * message per code. syncDownloadingProgress keeps download progress in a single notification.
 */
package com.solravik.igame;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EngineCallsTest extends AppHarness {

    @Test
    public void sendMessagePassesItsStringsToNativeCode() {
        // With zero to four strings, every message still has four fields, and missing ones are
        // empty: code 92 with "a", "b" gives "a|b||".
        IJavaInterface.sendMessage(90);
        IJavaInterface.sendMessage(91, "a");
        IJavaInterface.sendMessage(92, "a", "b");
        IJavaInterface.sendMessage(93, "a", "b", "c");
        IJavaInterface.sendMessage(94, "a", "b", "c", "d");
        // The messages are read only after settle().
        settle();
        assertEquals(asList("|||", "a|||", "a|b||", "a|b|c|", "a|b|c|d"),
                asList(messages(90).get(0), messages(91).get(0), messages(92).get(0), messages(93).get(0), messages(94).get(0)));
    }

    @Test
    public void downloadProgressShowsInOneNotification() {
        ShadowNotificationManager notices = shadowOf(activity.getSystemService(NotificationManager.class));
        // 0.42 shows as 42%, and 2097152 bytes per second (2 × 1048576) shows as "2.00 MiB/s"; the
        // false argument marks the download as unfinished.
        IJavaInterface.syncDownloadingProgress(0.42f, 2097152f, false);
        Notification shown = notices.getAllNotifications().get(0);
        // The RemoteViews are inflated so their text and progress bar can be read.
        View view = shown.contentView.apply(activity, null);
        assertEquals("Downloading 42% (2.00 MiB/s)", ((TextView) view.findViewById(R.id.notification_content_text)).getText().toString());
        assertEquals(42, ((ProgressBar) view.findViewById(R.id.downloading_process)).getProgress());
        // The notification is ongoing while the download runs.
        assertEquals(Notification.FLAG_ONGOING_EVENT, shown.flags & Notification.FLAG_ONGOING_EVENT);

        IJavaInterface.syncDownloadingProgress(1f, 0f, true);
        // Completion replaces the same notification instead of adding one, and it clears the
        // ongoing flag.
        assertEquals(1, notices.size());
        shown = notices.getAllNotifications().get(0);
        view = shown.contentView.apply(activity, null);
        assertEquals("Download complete", ((TextView) view.findViewById(R.id.notification_content_text)).getText().toString());
        assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
    }
}
