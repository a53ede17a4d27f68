// Stand-in for the game forum SDK: no forum view is drawn. It keeps the logged-in account and the
// page shown ("" for the forum's home, "board" or "board/thread"), and tells the callback when the
// forum opens (1) and closes (2).
package sh.lilith.lilithforum;

import android.util.Log;

public class LilithForum {
    private static final String TAG = "Forum";

    private static LLFCallback sCallback;
    public static ForumLoginParam loginParam;
    /** The page shown, or null while the forum is hidden. */
    public static String shownPage;
    public static OrientationMode orientation;

    public static void login(ForumLoginParam param) {
        Log.d(TAG, "login " + param.userId + " on " + param.serverRegion + "/" + param.serverId);
        loginParam = param;
    }

    public static void show(OrientationMode mode) {
        open("", mode);
    }

    public static void show(String board, OrientationMode mode) {
        open(board, mode);
    }

    public static void show(String board, String thread, OrientationMode mode) {
        open(board + "/" + thread, mode);
    }

    public static void hide() {
        shownPage = null;
        answer(2, "closed");
    }

    public static void setCallback(LLFCallback callback) {
        sCallback = callback;
    }

    private static void open(String page, OrientationMode mode) {
        Log.d(TAG, "show " + page + " " + mode);
        shownPage = page;
        orientation = mode;
        answer(1, "opened");
    }

    private static void answer(int code, String msg) {
        if (sCallback != null) {
            sCallback.callback(code, msg);
        }
    }
}
