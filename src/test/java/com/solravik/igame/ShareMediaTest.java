/*
 * Drives the game's shareMedia request through each share channel and checks the code-27 answers.
 * A real image file is written to the cache before each test. The system share is expected to
 * start a chooser whose wrapped intent carries that file as its stream. Requests with a missing
 * file, a missing channel-specific key, an unknown channel or content type 11 must add no answer.
 */
package com.solravik.igame;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShareMediaTest extends CallAppCase {
    private String shot;

    @Before
    public void takeShot() throws Exception {
        // The file must exist on disk, because the share path is checked as a file before anything
        // is sent.
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shot = file.getAbsolutePath();
    }

    private static void share(String channel, String url, int type, Object... extra) {
        // The first eight slots hold the four fixed key/value pairs, and extra is appended after
        // them as further pairs. For example, ("wechat", shot, 10, "wechat_type", 1) gives ten
        // entries ending in "wechat_type", 1.
        Object[] params = new Object[extra.length + 8];
        System.arraycopy(new Object[]{"url", url, "title", "My team", "desc", "Come", "content_type", type}, 0, params, 0, 8);
        System.arraycopy(extra, 0, params, 8, extra.length);
        ask("shareMedia", "share_type", channel, "params", json(params));
    }

    @Test
    public void systemShareSendsTheImageAndTellsItsPath() {
        share("system", shot, 10);
        assertEquals(asList(shot + "|||"), messages(27));
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(shot)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void eachChannelAnswersInItsForm() {
        share("wechat", shot, 10, "wechat_type", 1);
        for (String channel : new String[]{"qq", "facebook", "twitter", "discord"}) {
            share(channel, shot, 10);
        }
        share("instagram", shot, 10, "bg_url", shot);
        share("system", "http://localhost/team", 12);
        share("facebook", "http://localhost/team", 12);
        String done = " true 0|||";
        // Eight answers in call order: wechat and the system link answer with the path or the
        // link, and the other six answer with the done form.
        assertEquals(asList(shot + "|||", done, done, done, done, done, "http://localhost/team|||", done), messages(27));

        share("system", shot + ".gone", 10);
        share("wechat", shot, 10);
        share("instagram", shot, 10);
        share("line", shot, 10);
        share("system", shot, 11);
        // The count staying at eight shows that none of these five failing requests answered.
        assertEquals(8, messages(27).size());
    }
}
