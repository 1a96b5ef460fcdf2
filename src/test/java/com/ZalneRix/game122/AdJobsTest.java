/*
 * Drives the demo ad module through the JSON command API and checks what the game receives. Each
 * test launches in the config's demo mode 1 or, through launchInMode, in mode 2, sends /c/showAdv
 * and related commands, taps test-ad views, and compares the /c/advLifeCycle states recorded for
 * one advKey. In mode 1 ads answer show then close at once; in mode 2 the test ads load, show and
 * report clicks.
 */
package com.ZalneRix.game122;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import cn.calronia.testad.R;
import cn.calronia.testad.test.TestApi;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULAdvDemo;
import cn.norrovia.module.sdk.ULAdvDemoBanner;
import cn.norrovia.module.sdk.ULAdvDemoInter;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AdJobsTest extends GameTestBase {

    /**
     * advKey is spliced into the JSON unescaped, so it must not contain quotes.
     */
    private void show(String advKey) {
        send("/c/showAdv", "{\"advKey\":\"" + advKey + "\"}");
    }

    /**
     * Idles the main looper after the click so posted callbacks and replies run before the next
     * assertion.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void adModuleInitLoadsEveryTestAdInTheOtherMode() {
        launch();
        // A plain launch takes the mode from the config file; launchInMode then overrides it in
        // the cached config.
        assertEquals(1, ULAdvDemo.getDemoAdvMode());
        launchInMode(2);
        assertEquals(2, ULAdvDemo.getDemoAdvMode());
        assertTrue(TestApi.getInstance().isInit());
        for (String key : new String[]{"ULAdvDemoInter_1", "ULAdvDemoVideo_1", "ULAdvDemoInterVideo_1", "ULAdvDemoBanner_1", "ULAdvDemoFeed_1"}) {
            // Each listed ad has loaded once during init, with no other state yet.
            assertEquals(key, List.of("requestSuccess"), states(key));
        }
    }

    @Test
    public void demoModeShowsAndClosesEveryAdAtOnce() {
        launch();
        for (String key : new String[]{"ULAdvDemoInter_1", "ULAdvDemoVideo_1", "ULAdvDemoInterVideo_1", "ULAdvDemoBanner_1",
                "ULAdvDemoFeed_1", "ULAdvDemoReward_1", "ULAdvDemoNativeEmbed_1"}) {
            show(key);
            // Mode 1 does no loading, so there is no request state, only show and close.
            assertEquals(key, List.of("show", "close"), states(key));
        }
        assertEquals("测试", cycle("ULAdvDemoNativeEmbed_1").get(0).get("nativeData").asObject().get("title").asString());
        send("/c/clickNativeAdv", "{\"advKey\":\"ULAdvDemoNativeEmbed_1\",\"advId\":\"1\"}");
        send("/c/closeNativeAdv", "{\"advKey\":\"ULAdvDemoNativeEmbed_1\",\"advId\":\"1\"}");
        assertEquals(List.of("show", "close", "close"), states("ULAdvDemoNativeEmbed_1"));
    }

    @Test
    public void interShowsTheTestAdReportsOneClickAndPreloadsAfterClose() {
        launchInMode(2);
        show("ULAdvDemoInter_1");
        // Two taps but one click state: the test ad reports a click once per show.
        tap(R.id.ul_test_inter_parent);
        tap(R.id.ul_test_inter_parent);
        activity.findViewById(R.id.ul_test_inter_close).performClick();
        assertNull(activity.findViewById(R.id.ul_test_inter_layout));
        // This show comes right after close and is skipped with "adv is loading"; the final
        // requestSuccess is the reload that started at close.
        show("ULAdvDemoInter_1");
        assertEquals(List.of("requestSuccess", "show", "click", "close", "skip:adv is loading", "requestSuccess"), states("ULAdvDemoInter_1"));
    }

    @Test
    public void interSkipsWhenNotInitOrLoadFailed() {
        launchInMode(2);
        // Added after init and never given the init state, so its show is skipped with "adv not
        // init".
        ULAdvManager.addAdvObject(new ULAdvDemoInter("9"));
        show("ULAdvDemoInter_9");
        // An empty param makes the load fail with "ad id is empty", and a later show skips with
        // the same msg.
        ULAdvDemoInter failing = new ULAdvDemoInter("");
        ULAdvManager.addAdvObject(failing);
        failing.receiveMainClassInitState(true);
        idle();
        show("ULAdvDemoInter_");
        assertEquals(List.of("skip:adv not init"), states("ULAdvDemoInter_9"));
        assertEquals(List.of("requestFailed:ad id is empty", "skip:ad id is empty"), states("ULAdvDemoInter_"));
    }

    @Test
    public void failedLoadIsRetriedAfterADelayThatGrowsWithTheFailCount() {
        launchInMode(2);
        ULAdvDemoInter failing = new ULAdvDemoInter("");
        ULAdvManager.addAdvObject(failing);
        failing.receiveMainClassInitState(true);
        idle();
        // The first retry comes within 10 s of the failure, the second only after more than 20 s,
        // so the wait grows with each failure.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, states("ULAdvDemoInter_").size());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, states("ULAdvDemoInter_").size());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, states("ULAdvDemoInter_").size());
    }

    @Test
    public void videoPausesSoundAndReportsShowAtClose() {
        launchInMode(2);
        show("ULAdvDemoVideo_1");
        // The video asks the game to pause sound on show but reports no show state until it
        // closes.
        assertEquals(1, data("/c/pauseSound").size());
        assertEquals(List.of("requestSuccess"), states("ULAdvDemoVideo_1"));
        tap(R.id.ul_test_video_close);
        assertEquals(1, data("/c/resumeSound").size());
        // show and close both arrive at close, followed by a reload; play completion appears only
        // in the ULAdvRecord log.
        assertEquals(List.of("requestSuccess", "show", "close", "requestSuccess"), states("ULAdvDemoVideo_1"));
        assertTrue(ShadowLog.getLogsForTag("ULAdvRecord").stream().anyMatch(l -> l.msg.equals("ULAdvDemoVideo_1|videoPlayComplete")));
    }

    @Test
    public void interVideoPausesSoundWhileShown() {
        launchInMode(2);
        show("ULAdvDemoInterVideo_1");
        // Unlike the video, the inter video reports show as soon as it is shown.
        assertEquals(List.of("requestSuccess", "show"), states("ULAdvDemoInterVideo_1"));
        assertEquals(1, data("/c/pauseSound").size());
        tap(R.id.ul_test_intervideo_close);
        assertEquals(1, data("/c/resumeSound").size());
        assertEquals(List.of("requestSuccess", "show", "close", "requestSuccess"), states("ULAdvDemoInterVideo_1"));
    }

    @Test
    public void bannerShowsAtTheBottomAndClosesOnRequest() {
        launchInMode(2);
        View container = (View) activity.findViewById(R.id.ul_test_banner_layout).getParent();
        // The banner container starts hidden, is shown by /c/showAdv and hidden again by
        // /c/closeAdv, which answers with code 1.
        assertEquals(View.GONE, container.getVisibility());
        show("ULAdvDemoBanner_1");
        assertEquals(View.VISIBLE, container.getVisibility());
        send("/c/closeAdv", "{\"advKey\":\"ULAdvDemoBanner_1\"}");
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(List.of("requestSuccess", "show", "close"), states("ULAdvDemoBanner_1"));
        assertEquals(1, data("/c/closeAdvResult").get(0).get("code").asInt());
    }

    @Test
    @Config(qualifiers = "land-xhdpi")
    public void landscapeBannerIsAsWideAsTheScreenIsHigh() {
        launchInMode(2);
        View container = (View) activity.findViewById(R.id.ul_test_banner_layout).getParent();
        // In landscape the banner is given a width equal to the screen's pixel height, the shorter
        // side.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, container.getLayoutParams().width);
    }

    @Test
    public void bannerThatFailsToLoadSkipsItsShow() {
        launchInMode(2);
        ULAdvDemoBanner failing = new ULAdvDemoBanner("");
        ULAdvManager.addAdvObject(failing);
        failing.receiveMainClassInitState(true);
        idle();
        show("ULAdvDemoBanner_");
        // The banner follows the inter's rule: a failed load turns the next show into a skip with
        // the failure msg.
        assertEquals(List.of("requestFailed:ad id is empty", "skip:ad id is empty"), states("ULAdvDemoBanner_"));
    }

    @Test
    public void urlAdShowsTheH5PageAndReportsCloseOnce() {
        launch();
        show("ULAdvDemoUrl_1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The url ad loads its H5 page from the assets into a WebView inside a dialog.
        assertEquals("file:///android_asset/h5_adv.html", shadowOf(findWebView(dialog)).getLastLoadedUrl());
        dialog.dismiss();
        idle();
        // Close is reported once although the dialog is dismissed and the webview-close event is
        // also dispatched.
        ULEventDispatcher.getInstance().dispatchEventWith("eventWebviewClose", null);
        assertEquals(List.of("request", "show", "close"), states("ULAdvDemoUrl_1"));
    }

    private static WebView findWebView(Dialog dialog) {
        return (WebView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void nativeAdShowsTestDataAndReportsClickOnceWithItsTag() {
        launchInMode(2);
        // advId and tag go with the show so later native commands and the click record can refer
        // to them.
        send("/c/showAdv", "{\"advKey\":\"ULAdvDemoNativeInter_1\",\"advId\":\"5\",\"tag\":\"t\"}");
        JsonObject result = data("/c/openNativeAdvResult").get(0);
        assertEquals("测试原生广告1", result.get("nativeData").asObject().get("title").asString());
        send("/c/clickNativeAdv", "{\"advKey\":\"ULAdvDemoNativeInter_1\",\"advId\":\"5\"}");
        send("/c/clickNativeAdv", "{\"advKey\":\"ULAdvDemoNativeInter_1\",\"advId\":\"5\"}");
        send("/c/closeNativeAdv", "{\"advKey\":\"ULAdvDemoNativeInter_1\",\"advId\":\"5\"}");
        // Two clicks give one click state; show is followed at once by a close, then the click and
        // the real close.
        assertEquals(List.of("request", "show", "close", "click", "close"), states("ULAdvDemoNativeInter_1"));
        List<JsonObject> cycle = cycle("ULAdvDemoNativeInter_1");
        // The click carries the show's tag in its data, and the final close carries empty native
        // data.
        assertEquals("t", cycle.get(3).get("data").asObject().get("tag").asString());
        assertEquals("", cycle.get(4).get("nativeData").asObject().get("title").asString());
    }

    @Test
    public void nativeCloseWithoutClickNamesTheAdAndModuleCheckGetsTheData() {
        launchInMode(2);
        List<Object> checked = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("eventShowDemoAdvCallback", 0, e -> checked.add(e.data));
        // With isModuleCheck the native data goes to the eventShowDemoAdvCallback listener instead
        // of an /c/openNativeAdvResult message.
        send("/c/showAdv", "{\"advKey\":\"ULAdvDemoNativeBanner_1\",\"advId\":\"6\",\"isModuleCheck\":true}");
        send("/c/closeNativeAdv", "{\"advKey\":\"ULAdvDemoNativeBanner_1\",\"advId\":\"6\"}");
        // Closing without a click still names the ad: the fourth cycle entry holds its title.
        assertEquals("测试原生广告1", cycle("ULAdvDemoNativeBanner_1").get(3).get("nativeData").asObject().get("title").asString());
        assertEquals(0, data("/c/openNativeAdvResult").size());
        assertTrue(((String) checked.get(0)).contains("测试原生广告1"));
    }

    @Test
    public void rewardShowsAndClosesAndFeedShowsItsTestAd() {
        launchInMode(2);
        show("ULAdvDemoReward_1");
        // The reward ad shows and closes at once even in mode 2, with no request state.
        assertEquals(List.of("show", "close"), states("ULAdvDemoReward_1"));
        show("ULAdvDemoFeed_1");
        tap(R.id.ul_test_inter_close);
        assertEquals(List.of("requestSuccess", "show", "close", "requestSuccess"), states("ULAdvDemoFeed_1"));
    }

    @Test
    public void unknownAdParamShowsAToast() {
        launch();
        show("ULAdvDemoInter_99");
        // An unknown advKey only shows a toast, and nothing is sent to the game.
        assertEquals("该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用", ShadowToast.getTextOfLatestToast());
        assertEquals(0, received.size());
    }
}
