// Stand-in for the engine's native side of IJavaInterface.msgCallback: a Robolectric shadow that
// records each message that reaches native code, so that a run can see it.
package com.solravik.igame;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IJavaInterface.class)
public class ShadowJavaInterface {
    /** Each message as "code:msg1|msg2|msg3|msg4", in the order it arrived. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void msgCallback(int fevent, String fmsg1, String fmsg2, String fmsg3, String fmsg4) {
        messages.add(fevent + ":" + String.join("|", Arrays.asList(fmsg1, fmsg2, fmsg3, fmsg4)));
    }
}
