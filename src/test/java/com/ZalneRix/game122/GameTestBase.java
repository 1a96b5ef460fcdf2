/*
 * Gives each test a fresh SDK state plus helpers to launch the activity, send commands, press
 * dialogs, find views and filter the received messages. clearSdk runs before each test and empties
 * the static event and ad maps that outlive an activity, then records every eventJsonRpcCall
 * message into received; destroy tears the activity down afterwards and resets the demo ad mode in
 * the cached config to 1.
 */
package com.ZalneRix.game122;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Plays the game: launches MainActivity, sends commands to NorroViaManager.onJsonAPI and keeps
 * the messages that the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected final List<JsonObject> received = new ArrayList<>();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void clearSdk() {
        ULEventDispatcher.getInstance().eventsMap.clear();
        ULAdvManager.advKey_2_advObject.clear();
        ULAdvManager.mainName_2_advObjectList.clear();
        ULAdvManager.advKey_2_failCount.clear();
        // Each message's data must be JSON object text, since it is parsed here.
        ULEventDispatcher.getInstance().addEventListener("eventJsonRpcCall", 100,
                event -> received.add(JsonObject.readFrom((String) event.data)));
    }

    @After
    public void destroy() {
        if (controller != null) {
            controller.pause().stop().destroy();
            // The merged config is a cached static object, so a mode set by launchInMode would
            // leak into later tests without this reset.
            ULTool.getMergeJsonObjectByCopAndConfig().set("i_sdk_adv_demo_adv_mode", 1);
        }
    }

    protected void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Launches with the ad module in the given demo mode (the config is read once, on the first
     * launch).
     */
    protected void launchInMode(int mode) {
        // The first launch makes sure the config is cached; teardown and clearSdk drop that
        // session, and the second launch's ad module reads the mode written into the cached
        // config.
        launch();
        destroy();
        received.clear();
        clearSdk();
        ULTool.getMergeJsonObjectByCopAndConfig().set("i_sdk_adv_demo_adv_mode", mode);
        launch();
    }

    protected String send(String cmd, String data) {
        // cmd and data are joined as raw text, so data must already be valid JSON.
        String answer = NorroViaManager.onJsonAPI("{\"cmd\":\"" + cmd + "\",\"data\":" + data + "}");
        idle();
        return answer;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog press(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    /**
     * The first view of the class on the page, depth first.
     */
    protected <T extends View> T find(Class<T> viewClass) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.push(activity.findViewById(android.R.id.content));
        while (!views.isEmpty()) {
            View view = views.pop();
            if (viewClass.isInstance(view)) {
                return viewClass.cast(view);
            }
            if (view instanceof ViewGroup) {
                // Children are pushed last to first so the first child pops first, keeping
                // document order.
                for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                    views.push(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    /**
     * Data of each received message whose cmd matches, in arrival order.
     */
    protected List<JsonObject> data(String cmd) {
        return received.stream().filter(m -> m.get("cmd").asString().equals(cmd))
                .map(m -> m.get("data").asObject()).collect(Collectors.toList());
    }

    protected List<JsonObject> cycle(String advKey) {
        return data("/c/advLifeCycle").stream().filter(d -> d.get("advKey").asString().equals(advKey)).collect(Collectors.toList());
    }

    /**
     * The /c/advLifeCycle states of advKey, with the msg of a skip or a failed request.
     */
    protected List<String> states(String advKey) {
        return cycle(advKey).stream().map(d -> d.get("state").asString()
                + (d.get("state").asString().matches("skip|requestFailed") ? ":" + d.get("msg").asString() : "")).collect(Collectors.toList());
    }
}
