/*
 * A walk-through of the game's side. GameActivity passes its lifecycle to the plugin. play()
 * drives login, role reports, a purchase, a stop and restart, and a logout against a local
 * PlatformServer. Results are posted to the main looper, so await() pumps that looper while it
 * polls the shared codes list.
 */
package com.prilelor.guopan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.dcproxy.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * README's example, the game's part only: its Activity hands JyslSDK itself and a callback that
 * prints each result, then calls the plugin's jobs. Not one of the tests; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Static so that the activity's callback and play() share it. await clears it before each
     * wait.
     */
    static final List<Integer> codes = new ArrayList<>();

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered before initSDK, so the init result already has a callback to reach.
            JyslSDK.getInstance().init(this, (code, data) -> {
                System.out.println("GAME got result " + code + " " + data);
                codes.add(code);
            });
            ProxyPluginSDK.getInstance().initSDK();
        }

        @Override
        protected void onStart() {
            super.onStart();
            ProxyPluginSDK.getInstance().onStart();
        }

        @Override
        protected void onStop() {
            super.onStop();
            ProxyPluginSDK.getInstance().onStop();
        }

        /**
         * super is not called, so the activity closes only if the plugin finishes it. The print at
         * the end of play() shows whether it did.
         */
        @Override
        public void onBackPressed() {
            ProxyPluginSDK.getInstance().onBackPressed();
        }
    }

    @Test
    public void play() throws Exception {
        // Takes the port from the loaded server_url so the local server listens where the plugin
        // will post. A URL without a port gives -1.
        int port = URI.create(PlatformConfig.getInstance().getData("server_url", "")).getPort();
        PlatformServer server = new PlatformServer(port);
        ProxyPluginSDK plugin = ProxyPluginSDK.getInstance();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Advances the main looper's clock by 1.5 s so delayed work from setup, such as the end of
        // the splash, runs before login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        plugin.login();
        // pay needs the uid that the verified login stores, so this waits for result 3 first.
        await(3);
        DcRoleParam role = new DcRoleParam();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(1);
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRolePower("1200");
        PrileLorConfig.onCreateRoleInfo = role;
        PrileLorConfig.onEnterRoleInfo = role;
        PrileLorConfig.onLevelUpRoleInfo = role;
        plugin.createRole();
        plugin.enterGame();
        // Changes the object that onLevelUpRoleInfo also points to, so roleUpLevel reports level
        // 2.
        role.setRoleLevel(2);
        plugin.roleUpLevel();

        DcPayParam item = new DcPayParam();
        item.setProductId("gem60");
        item.setProductName("60 gems");
        item.setPrice(6);
        plugin.pay(item);
        // await gives up silently after about 5 s even if result 11 never comes.
        await(11);

        // Takes the activity through pause, stop, restart, start and resume, so the overridden
        // onStop and onStart reach the plugin.
        game.pause().stop().restart().start().resume();
        plugin.logout();
        // After a logout the tests expect a new login 3 to follow the 7, so this waits for that
        // re-login.
        await(3);
        game.get().onBackPressed();
        System.out.println("GAME activity finishing: " + game.get().isFinishing());
        server.stop();
    }

    /**
     * Clears codes first so only results arriving after the call count. It tries 250 rounds of 20
     * ms, about 5 s, and pumps the main looper each round because callbacks are posted there.
     */
    private static void await(int code) throws InterruptedException {
        codes.clear();
        for (int i = 0; i < 250 && !codes.contains(code); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
