/*
 * Feeds SDK callbacks straight to the observers registered on the SDK. It checks how each callback
 * becomes a numbered message for native code or a message to the engine. The message list holds
 * "code:payload" entries in send order, so each expected list also shows which callbacks send
 * nothing. The three tests cover success, failure, and empty or null results.
 */
package com.solravik.igame;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.base.model.MobileScoreInfo;
import com.galnotra.sdk.base.model.ThirdSocialUserInfo;
import com.galnotra.sdk.base.observer.UILessSDKObserver;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.function.Consumer;

import org.junit.Test;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;

/** SDK events, told to the observers the start registered, as they reach native code and the engine. */
public class ObserverTest extends AppHarness {
    private static final LoginType GUEST = LoginType.TYPE_GUEST_LOGIN;

    /**
     * Each registered observer gets the whole batch in order, and settle() runs once at the end,
     * before any assert reads the messages.
     */
    private static void fire(Consumer<UILessSDKObserver> events) {
        for (UILessSDKObserver observer : LilithSDK.getInstance().getObservers()) {
            events.accept(observer);
        }
        settle();
    }

    @Test
    public void sdkEventsReachNativeCodeAndTheEngine() {
        fire(o -> {
            o.onLoginFinish(7, "s1", GUEST, "{}");
            o.onPayFinish(true, 0, "order", PayType.TYPE_GOOGLE_PAY);
            o.userDoInProtocolView(true);
            o.onSwitchAccountFinish(8, "s2", GUEST);
            o.onBindFinish(true, 8, "s2", LoginType.TYPE_EMAIL_LOGIN);
            o.mobileScoreCall(new MobileScoreInfo(singletonMap("score", "90")));
            o.userForbidden();
            o.onLoadCustomDataFinish(0, singletonMap("k", "v"));
            o.onSaveCustomDataFinish(0);
            o.onGetLABDataFinish(true, 0, "p", "{\"a\":1}");
            o.onGetFacebookTokenFinish(true, "fb-token", "u", "60", "");
            o.onQueryThirdUserInfo(true, 0, Collections.singletonList(new ThirdSocialUserInfo("av", "Ann", "a@x", 2)));
            o.onLaunchUrlUpdated("igame://shop", singletonMap("k", "v"), "ok", 1);
            o.onGetConsumeGoods(new String[]{"t1", "t2"});
            o.onGetConsumePointsGoods(new String[]{"p1"});
        });
        // "3:|||" leads every expected list although no fired callback produces it, so it is
        // already there before fire runs. The LAB name "p" is dropped, and the launch map becomes
        // an array of key/value objects.
        assertEquals(asList("3:|||", "1:success|7|s1|{}", "2:success|0|order|", "5:true|||", "6:success|8|s2|",
                "25:success|8|s2|", "33:{\"score\":\"90\"}|||", "39:|||", "43:success|{\"k\":\"v\"}||", "58:success|||",
                "47:success|{\"a\":1}||", "65:fb-token|||",
                "66:success|[{\"avatar\":\"av\",\"name\":\"Ann\",\"email\":\"a@x\",\"bind_type\":2}]||",
                "68:igame://shop|[{\"key\":\"k\",\"value\":\"v\"}]|ok|1"), ShadowJavaInterface.messages);
        // Consumed goods go to the engine as NetCheck.Goods and points goods as
        // consume.PointsGoods, each as a JSON array of the tokens.
        assertEquals(asList("NetCheck.Goods([\"t1\",\"t2\"])", "consume.PointsGoods([\"p1\"])"), UnityPlayer.sentMessages);
    }

    @Test
    public void failuresSendTheirFailForms() {
        fire(o -> {
            o.onLoginFailed(GUEST, 5);
            o.onPayFinish(false, 1, "", PayType.TYPE_GOOGLE_SUBSCRIPTION);
            o.userDoInProtocolView(false);
            o.onSwitchAccountFailed(GUEST, 6);
            o.onBindFinish(false, 0, "", LoginType.TYPE_EMAIL_LOGIN);
            o.onLoadCustomDataFinish(3, singletonMap("k", "v"));
            o.onSaveCustomDataFinish(3);
            o.onGetLABDataFinish(false, 9, "p", "{\"a\":1}");
            o.onQueryThirdUserInfo(false, 1001, null);
            o.userDoInProtocolView(true);
            o.userDoInProtocolView(true);
        });
        // userDoInProtocolView(false) sends nothing; of the two true calls, the first answers
        // "true" and the second "false". A failed load still sends "{}" for its data, while failed
        // LAB and third-party queries drop their payload and error code.
        assertEquals(asList("3:|||", "1:fail|5||", "2:fail|1||", "6:fail|6||", "25:fail|0||", "43:fail|{}||",
                "58:fail|||", "47:fail|||", "66:fail|||", "5:true|||", "5:false|||"), ShadowJavaInterface.messages);
    }

    @Test
    public void emptyResultsAnswerEmptyStringsOrEmptyJson() {
        fire(o -> {
            o.mobileScoreCall(new MobileScoreInfo(Collections.emptyMap()));
            o.mobileScoreCall(new MobileScoreInfo(null));
            o.onLoadCustomDataFinish(0, null);
            o.onLoadCustomDataFinish(0, Collections.emptyMap());
            o.onQueryThirdUserInfo(true, 0, null);
            o.onQueryThirdUserInfo(true, 0, Collections.emptyList());
            o.onLaunchUrlUpdated("", null, "no link", 0);
            o.onLaunchUrlUpdated("", Collections.emptyMap(), "", 0);
            o.onGetConsumeGoods(null);
            o.onGetConsumeGoods(new String[0]);
        });
        // A null or empty score map sends "33:|||", and null or empty custom data both send "{}".
        // A null account list or launch map sends an empty field, while an empty one sends "[]".
        assertEquals(asList("3:|||", "33:|||", "33:|||", "43:success|{}||", "43:success|{}||", "66:success|||",
                "66:success|[]||", "68:||no link|0", "68:|[]||0"), ShadowJavaInterface.messages);
        // A null goods array sends nothing to the engine, while an empty one sends
        // "NetCheck.Goods([])".
        assertEquals(asList("NetCheck.Goods([])"), UnityPlayer.sentMessages);
    }
}
