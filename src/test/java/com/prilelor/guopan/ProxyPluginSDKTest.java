/*
 * Robolectric tests for the ProxyPluginSDK singleton: init, splash, login, logout, pay, role
 * reports and activity lifecycle. GPApiStub supplies the channel's scripted results, and its log
 * is what the tests inspect. Each test gets its own PlatformServer on a free port. Game results
 * reach codes and results through JyslSDK's callback. HTTP answers arrive on worker threads and
 * are posted to the main looper, so waitFor polls while pumping it. settings() goes through
 * PlatformConfig.load, which adds keys over the existing ones, so each call changes only the keys
 * it names.
 */
package com.prilelor.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.dcproxy.server.PlatformServer;
import com.flamingo.sdk.access.GPApiStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ProxyPluginSDKTest {
    private final ProxyPluginSDK plugin = ProxyPluginSDK.getInstance();
    private final GPApiStub channel = GPApiStub.INSTANCE;
    /**
     * Parallel lists: results.get(i) is the JSON that came with codes.get(i), so codes.indexOf(3)
     * finds the login answer.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> results = new ArrayList<>();
    private PlatformServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and server_url is pointed at it.
        server = new PlatformServer(0);
        settings("server_url=" + server.getUrl());
        // Cleared because these fields are static and would otherwise keep a login from an earlier
        // test.
        PrileLorConfig.sUid = null;
        PrileLorConfig.sToken = null;
        startGame();
        // Called after startGame so the init result reaches this test's callback. idle runs what
        // is due now without advancing the clock, so the splash end is still pending.
        plugin.initSDK();
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashShowsThePortraitImageThenCallsBack() {
        // At this point only what happened in setUp is logged: the portrait image and one toast,
        // but no end message until 1.5 s of looper time pass.
        String logoLog = log(DcLogUtil.TAG);
        assertTrue(logoLog.contains("gp_sdk_3.0.2_portrait.png"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(logoLog.contains("SHOW_LOGO_END"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(log(DcLogUtil.TAG).contains("SHOW_LOGO_END_WITH_LOGO"));
    }

    @Test
    public void splashTakesLandscapeOnlyForOrientationZeroAndEndsWithoutAMissingImage() {
        // Written straight into the static field. The next settings() load rereads it from the
        // properties, where it is absent, so later tests are back to "".
        PrileLorConfig.JYSL_GAME_ORIENTATION = "0";
        plugin.attachBaseContext(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(log(DcLogUtil.TAG).contains("gp_sdk_3.0.2_landscape.png"));

        int shown = ShadowToast.shownToastCount();
        List<String> ends = new ArrayList<>();
        // A 1500 ms display of an asset that does not exist. The callback must fire once with
        // SHOW_LOGO_END_WITHOUT_LOGO, and the toast count must not rise.
        plugin.showLogo(RuntimeEnvironment.getApplication(), "missing.png", 1500, (msg, code) -> ends.add(msg));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("SHOW_LOGO_END_WITHOUT_LOGO"), ends);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void initReportsThePlatformIds() throws Exception {
        // setUp's settings() adds only server_url. The ids checked here must therefore come from
        // settings loaded earlier, which Properties.load keeps.
        JSONObject info = results.get(codes.indexOf(1));
        assertEquals("1001", info.getString("game_id"));
        assertEquals("9130", info.getString("partner_id"));
        assertEquals("130", info.getString("channel_id"));
        assertEquals("com.prilelor.guopan.demo", info.getString("game_pkg"));
    }

    @Test
    public void initWithoutAppKeyReportsError() {
        // Replaces appKey with an empty value in the shared properties. The second initSDK must
        // then end with 2, the init error.
        settings("appKey=");
        plugin.initSDK();
        idle();
        assertEquals(2, (int) codes.get(codes.size() - 1));
    }

    @Test
    public void loginIsVerifiedByThePlatformServer() throws Exception {
        // The JSON of result 3 must carry the uid that authLogin stored. The account must be built
        // from the channel's uin as "gp_" plus the uin.
        login();
        JSONObject user = results.get(codes.indexOf(3));
        assertEquals(user.getString("uid"), PrileLorConfig.sUid);
        assertEquals("gp_" + channel.getLoginUin(), PrileLorConfig.sAccount);
        assertFalse(PrileLorConfig.sToken.isEmpty());
    }

    @Test
    public void channelLoginFailureReopensLoginOnlyInH5() {
        // A failing channel login gives the game 4. With no Game_Type set, login is opened again,
        // so a verified 3 follows.
        channel.setNextLoginResult(1);
        plugin.login();
        waitFor(() -> codes.contains(3));
        assertEquals(4, (int) codes.get(codes.indexOf(3) - 1));

        // With Game_Type=app the same failure is expected to give only 4.
        settings("Game_Type=app");
        codes.clear();
        channel.setNextLoginResult(1);
        plugin.login();
        idle();
        assertEquals(List.of(4), codes);
    }

    @Test
    public void refusedLoginSetsNoUid() throws Exception {
        int closedPort;
        // Opens and then closes a socket to find a port that nothing listens on, so the POST to it
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Both keys replace earlier values. The closed port makes post throw, which request turns
        // into onFaile.
        settings("Game_Type=app\nserver_url=http://127.0.0.1:" + closedPort);
        plugin.login();
        // Waits on the loginVerifyToken log tag because this case must not produce the 3 that the
        // other tests wait for.
        waitFor(() -> log("loginVerifyToken").contains("onFaile"));
        assertNull(PrileLorConfig.sUid);
        assertFalse(codes.contains(3));
    }

    @Test
    public void logoutReportsTheUserAndReopensLoginInH5() throws Exception {
        login();
        String uid = PrileLorConfig.sUid;
        codes.clear();
        plugin.logout();
        // Checked before the looper is pumped, so the logout result carrying the user's uid must
        // reach the game synchronously.
        assertEquals(uid, results.get(results.size() - 1).getString("uid"));
        // Without Game_Type=app, the logout 7 is followed by a new login 3.
        waitFor(() -> codes.equals(List.of(7, 3)));

        settings("Game_Type=app");
        // A sign-out started on the channel side in app mode gives another 7 and no new login.
        channel.signOutInChannel();
        idle();
        assertEquals(List.of(7, 3, 7), codes);
    }

    @Test
    public void payGoesThroughAServerOrderToTheChannel() {
        login();
        // Uses GPApiStub's default buy result, which ends in 11. The order id the channel receives
        // starts with GP, as PlatformServer builds it from GP, the time and a counter.
        plugin.pay(item(6));
        waitFor(() -> codes.contains(11));
        assertTrue(log(GPApiStub.TAG).contains("order GP"));

        // 0 makes the next channel buy succeed, which the game sees as 9.
        channel.setNextBuyResult(0);
        plugin.pay(item(6));
        waitFor(() -> codes.contains(9));
    }

    @Test
    public void payBeforeLoginOpensLoginInstead() {
        // Without a verified login there is no uid, so pay is expected to open the channel login
        // instead and never call buy.
        plugin.pay(item(6));
        assertTrue(log(GPApiStub.TAG).contains("login -> 0"));
        waitFor(() -> codes.contains(3));
        assertFalse(log(GPApiStub.TAG).contains("buy"));
    }

    @Test
    public void refusedOrderAndPayTypeTwoReachNoChannel() {
        login();
        // The server refuses a price of 0, and the plugin only logs that.
        plugin.pay(item(0));
        waitFor(() -> log(DcLogUtil.TAG).contains("get orderId failed"));

        // An order with payType 2 must stop before the channel: no buy call and neither pay
        // result.
        server.setPayType(2);
        plugin.pay(item(6));
        waitFor(() -> log(DcLogUtil.TAG).contains("payType = 2"));
        assertFalse(log(GPApiStub.TAG).contains("buy"));
        assertFalse(codes.contains(9) || codes.contains(11));
    }

    @Test
    public void roleReportsCarryTypeAndPower() {
        PrileLorConfig.onCreateRoleInfo = role("5000");
        PrileLorConfig.onEnterRoleInfo = role("5000");
        PrileLorConfig.onLevelUpRoleInfo = role("");
        plugin.createRole();
        plugin.enterGame();
        plugin.roleUpLevel();
        String uploads = log(GPApiStub.TAG);
        assertTrue(uploads.contains("mType=102, mGameLevel=12, mPlayerId=r1"));
        // split(...).length - 1 counts the matches. The text goes on after each match and ends in
        // a newline, so no trailing piece is dropped. Exactly one type-100 upload is expected.
        assertEquals(1, uploads.split("mType=100, mGameLevel=12, mPlayerId=r1").length - 1);
        assertTrue(uploads.contains("mExt={\"fighting_power\":\"5000\"}"));
        // mServerName=One comes from role(). DcRoleParam has no field for balance, VIP level or
        // party, so these are the values sent without them.
        assertTrue(uploads.contains("mType=101, mGameLevel=12, mPlayerId=r1, mPlayerNickName=Hero, mServerId=s1, mServerName=One, "
                + "mBalance=0.0, mGameVipLevel=0, mPartyName=, mExt=null"));
    }

    @Test
    public void lifecycleReachesTheChannelAndDestroyEndsTheProcess() {
        // Each call must reach the channel with the activity given to JyslSDK.init, matched
        // through its toString in GPApiStub's log.
        plugin.onCreate();
        plugin.onStart();
        plugin.onResume();
        plugin.onPause();
        plugin.onRestart();
        plugin.onStop();
        plugin.onNewIntent(new Intent());
        plugin.onActivityResult(1, Activity.RESULT_OK, null);
        String calls = log(GPApiStub.TAG);
        for (String call : new String[]{"onCreate", "onStart", "onResume", "onPause", "onRestart", "onStop", "onNewIntent", "onActivityResult"}) {
            assertTrue(call, calls.contains(call + " " + activity));
        }
        // Turns System.exit into a SecurityException so the test JVM keeps running.
        // checkPermission is emptied so that installing and removing the manager is not refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            plugin.onDestroy();
            fail("the process goes on");
        } catch (SecurityException expected) {
            assertTrue(log(GPApiStub.TAG).contains("onDestroy " + activity));
        } finally {
            // Removed in finally so later tests run without the manager.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void backFinishesOnlyWhenTheChannelSaysExit() {
        // An exit result of 7 must keep the activity open while onBackPressed returns true. The
        // second press, with no result set, must finish it.
        channel.setNextExitResult(7);
        assertTrue(plugin.onBackPressed());
        assertFalse(activity.isFinishing());
        plugin.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void startGame() {
        // setup() takes the activity through create, start and resume. init then registers the
        // callback that fills codes and results in step.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JyslSDK.getInstance().init(activity, (code, data) -> {
            codes.add(code);
            results.add(data);
        });
    }

    private void login() {
        plugin.login();
        waitFor(() -> codes.contains(3));
    }

    private static void settings(String text) {
        try {
            // load adds over the existing keys, so each call changes only the keys in text. A "\n"
            // separates several keys.
            PlatformConfig.getInstance().load(new ByteArrayInputStream(text.getBytes()));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static DcPayParam item(float price) {
        DcPayParam item = new DcPayParam();
        item.setProductId("gem60");
        item.setProductName("60 gems");
        item.setPrice(price);
        return item;
    }

    private static DcRoleParam role(String power) {
        DcRoleParam role = new DcRoleParam();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(12);
        role.setServerId("s1");
        role.setServerName("One");
        role.setRolePower(power);
        return role;
    }

    /**
     * Joins every message logged under the tag, one per line, so contains() searches the whole
     * history.
     */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * Runs only the tasks due now. Delayed tasks, such as the end of the splash, need idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 s, running the main looper each round. It
     * fails only if the condition still does not hold at the end.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
