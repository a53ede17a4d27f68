/*
 * Drives account, purchase, protocol and forum requests through the JSON calls of CallAppCase.
 * Each result is checked from three sides: the string the call returns, the numbered messages
 * collected for native code, and state left in preferences, the report log, the forum stub or the
 * engine's message list. Message lists grow over a test, so later asserts still include messages
 * from earlier steps. Several tests make the same call twice to show what changes the second time.
 */
package com.solravik.igame;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayStore;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import sh.lilith.lilithforum.ForumLoginParam;
import sh.lilith.lilithforum.LilithForum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CallAppAccountTest extends CallAppCase {

    @Test
    public void switchOrLinkAndShowLoginSwitchToANewAccount() throws Exception {
        // The two calls give two code 6 messages. The second succeeds and differs from the first,
        // and its field after the first "|" is the id that queryCurrentUserInfo then reports as
        // LILITH_ID.
        ask("switchOrLink");
        ask("showLogin");
        List<String> switched = messages(6);
        assertEquals(2, switched.size());
        assertTrue(switched.get(1).startsWith("success|"));
        assertNotEquals(switched.get(0), switched.get(1));
        JSONObject user = new JSONObject(ask("queryCurrentUserInfo"));
        assertEquals("true", user.getString("NEW_REG"));
        assertEquals(switched.get(1).split("\\|")[1], user.getString("LILITH_ID"));
        assertTrue(new JSONObject(ask("getIpRegion")).has("country_name"));
    }

    @Test
    public void linkToFacebookBindsOnceThenOnlyAuthorizes() throws Exception {
        // No one is logged in yet, so code 67 fails with 1001 and codes 25 and 66 get "fail|||".
        ask("linkToFacebook");
        ask("queryThirdPartUserInfo");
        assertEquals(asList("fail|1001|no user logged in|"), messages(67));
        assertEquals(asList("fail|||"), messages(25));
        assertEquals(asList("fail|||"), messages(66));

        ask("switchOrLink");
        ask("linkToFacebook");
        // Linking twice succeeds twice on code 67, yet code 25 gains only one "success|||": the
        // bind happens once and the repeat only authorizes.
        ask("linkToFacebook");
        assertEquals(asList("fail|1001|no user logged in|", "success|||", "success|||"), messages(67));
        assertEquals(asList("fail|||", "success|||"), messages(25));
        assertEquals("true", new JSONObject(ask("queryCurrentUserInfo")).getString("TYPE_VALUE_FACEBOOK_LOGIN"));
        ask("queryThirdPartUserInfo");
        // Index 1 skips the failure from the first query; field 1 of the message is a JSON array
        // of bound accounts.
        String found = messages(66).get(1);
        assertTrue(found.startsWith("success|"));
        assertEquals(2, new JSONArray(found.split("\\|")[1]).getJSONObject(0).getInt("bind_type"));
    }

    @Test
    public void reportRoleInfoReportsTheRole() throws Exception {
        // serverId goes in as the string "12" and comes back as the number 12 in the role, while
        // eventType stays the string "2".
        ask("reportRoleInfo", "roleInfo", json("roleId", "r9", "roleName", "Ann", "serverId", "12", "eventType", "2"));
        List<String> reports = roleReports();
        JSONObject report = new JSONObject(reports.get(reports.size() - 1));
        assertEquals("2", report.getString("event_type"));
        JSONObject role = new JSONObject(report.getString("role"));
        assertEquals(asList("r9", "Ann", 12), asList(role.get("role_id"), role.get("role_name"), role.get("server_id")));
    }

    @Test
    public void setLocalSplitsLanguageAndCountry() {
        // Each pair is an input locale and the stored value, e.g. "zh_Hant_TW" is stored as
        // "zh_HANT".
        String[][] kept = {{"zh_CN", "zh_CN"}, {"en", "en"}, {"zh_Hant_TW", "zh_HANT"}};
        for (String[] locale : kept) {
            assertEquals("", ask("setLocal", "locale", locale[0]));
            assertEquals(locale[1], prefs("lilith_sdk").getString("locale", null));
        }
        assertEquals("", ask("switchToLanguage", "lang", "fr"));
    }

    @Test
    public void refreshUnHandledPurchaseSendsGoodsToNetCheck() {
        GooglePayStore.addPurchase("token-1", "gem_01");
        ask("refreshUnHandledPurchase");
        // The exact list shows that no other engine message is sent in this test.
        assertEquals(asList("NetCheck.Goods([\"token-1\"])"), UnityPlayer.sentMessages);
    }

    @Test
    public void protocolAgreementTellsFirstLaunch() {
        ask("startProtocolViewV2Confirm");
        ask("startProtocolViewV2Confirm");
        // The first confirmation answers "true|||" and the second "false|||".
        assertEquals(asList("true|||", "false|||"), messages(5));
    }

    @Test
    public void privacyIsShownOnFirstLaunchOnly() {
        ask("showPrivacyFirstLaunch");
        ask("showPrivacyFirstLaunch");
        // There is only one message, so the second call shows nothing.
        assertEquals(asList("true|||"), messages(5));
    }

    @Test
    public void forumLogsInShowsAndHides() {
        ask("forumSetCallback");
        ask("forumLogin", "app_id", "g1", "app_uid", "u1", "app_token", "t1", "ext", "x1", "locale", "en",
                "env_id", "e1", "is_farlight", true, "role_id", 42);
        ForumLoginParam login = LilithForum.loginParam;
        // Shows where the request keys land in ForumLoginParam: env_id in token, app_id in did,
        // app_uid in serverRegion, app_token in serverId, role_id 42 as the long userId, locale in
        // userName and is_farlight in addentry.
        assertEquals(asList("e1", "g1", "u1", "t1", 42L, "en", true),
                asList(login.token, login.did, login.serverRegion, login.serverId, login.userId, login.userName, login.addentry));
        ask("showForum", "url", "board", "ext", "thread", "vertical", true);
        // showForum joins url and ext with "/".
        assertEquals("board/thread", LilithForum.shownPage);
        ask("hideForum");
        assertNull(LilithForum.shownPage);
        // Over this sequence code 53 receives exactly "1|||" and then "2|||".
        assertEquals(asList("1|||", "2|||"), messages(53));
    }
}
