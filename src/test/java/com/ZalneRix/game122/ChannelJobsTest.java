/*
 * Checks the demo channel module's answers to the game's commands: pay, UL pay, exit, share, more
 * games, jumps and channel info. Most commands open an AlertDialog; each test presses a button
 * chosen by dialog title and reads the reply the game receives on the matching result command. It
 * also checks that start-up creates ULDemo and then ULAdvDemo, and that destroy disposes every
 * module.
 */
package com.ZalneRix.game122;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.module.sdk.ULAdvDemo;
import cn.norrovia.module.sdk.ULDemo;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ChannelJobsTest extends GameTestBase {

    private static boolean logged(String tag, String msg) {
        // True when any log line under the tag equals msg exactly.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void startCreatesModulesAndAdObjectsAndShowsThePage() {
        launch();
        assertTrue(NorroViaManager.getModules().get(0) instanceof ULDemo);
        assertTrue(NorroViaManager.getModules().get(1) instanceof ULAdvDemo);
        // Ten ad objects are registered, all under the ULAdvDemo main name.
        assertEquals(10, ULAdvManager.advKey_2_advObject.size());
        assertEquals(10, ULAdvManager.mainName_2_advObjectList.get("ULAdvDemo").size());
        assertTrue(logged("ULDemo", "this is onResume!"));
        // The first Button on the page is the module-check pay button.
        assertEquals("点击支付", find(Button.class).getText().toString());
    }

    @Test
    public void channelPayAnswersSuccessAndFailure() {
        launch();
        send("/c/openPay", "{\"payId\":\"7\",\"userData\":\"u\"}");
        press("ULDemo支付提示", BUTTON_POSITIVE);
        assertEquals("模拟ULDemo成功", ShadowToast.getTextOfLatestToast());
        send("/c/openPay", "{\"payId\":\"8\"}");
        press("ULDemo支付提示", BUTTON_NEGATIVE);
        List<JsonObject> results = data("/c/payResult");
        // Each reply echoes payId and userData, and a missing userData comes back as an empty
        // string.
        assertEquals("{\"code\":1,\"msg\":\"paySuccess\",\"payId\":\"7\",\"userData\":\"u\"}", results.get(0).toString());
        assertEquals("{\"code\":-1,\"msg\":\"payFailed\",\"payId\":\"8\",\"userData\":\"\"}", results.get(1).toString());
    }

    @Test
    public void ulPayEchoesPayIdAndUserData() {
        launch();
        send("/c/openULPay", "{\"payId\":\"3\",\"userData\":\"x\"}");
        press("ULDemo雷兽支付提示", BUTTON_POSITIVE);
        // The UL pay answers with its own success msg instead of paySuccess.
        assertEquals("{\"code\":1,\"msg\":\"支付成功\",\"payId\":\"3\",\"userData\":\"x\"}", data("/c/payResult").get(0).toString());
        assertEquals("模拟ULDemo雷兽支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitCancelKeepsTheGameAndConfirmFinishesIt() {
        launch();
        send("/c/exitGame", "{}");
        press("ULDemo提示", BUTTON_NEGATIVE);
        // Cancel answers code -1 and leaves the activity running; confirm answers 1 and finishes
        // it.
        assertFalse(activity.isFinishing());
        send("/c/exitGame", "{}");
        press("ULDemo提示", BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        List<JsonObject> results = data("/c/exitGameResult");
        assertEquals(-1, results.get(0).get("code").asInt());
        assertEquals(1, results.get(1).get("code").asInt());
    }

    @Test
    public void shareAnswersBothButtons() {
        launch();
        send("/c/openShare", "{}");
        press("ULDemo分享提示", BUTTON_POSITIVE);
        send("/c/openShare", "{}");
        press("ULDemo分享提示", BUTTON_NEGATIVE);
        assertEquals(1, data("/c/shareResult").get(0).get("code").asInt());
        assertEquals(-1, data("/c/shareResult").get(1).get("code").asInt());
    }

    @Test
    public void moreGamesOnlyShowsAToast() {
        launch();
        send("/c/openMoreGame", "{}");
        press("ULDemo更多游戏提示", BUTTON_POSITIVE);
        assertEquals("模拟ULDemo成功", ShadowToast.getTextOfLatestToast());
        // More games only toasts, and the game receives nothing.
        assertEquals(0, received.size());
    }

    @Test
    public void jumpsAnswerWithTheirEchoes() {
        launch();
        send("/c/jumpOtherGame", "{\"type\":\"t\",\"gameIndex\":2,\"userData\":\"u\"}");
        assertEquals("demo功能暂未实现", ShadowToast.getTextOfLatestToast());
        // The jump to another game fails with code 0 and echoes its fields, gameIndex coming back
        // as a string; openJump answers an empty jumpInfo list and keeps count as a number.
        assertEquals("{\"code\":0,\"msg\":\"fail\",\"type\":\"t\",\"gameIndex\":\"2\",\"userData\":\"u\"}",
                data("/c/jumpOtherGameResult").get(0).toString());
        send("/c/openJump", "{\"type\":\"t\",\"count\":4}");
        assertEquals("{\"jumpInfo\":[],\"type\":\"t\",\"count\":4,\"userData\":\"\"}", data("/c/openJumpResult").get(0).toString());
    }

    @Test
    public void notYetCommandsShowTheirToast() {
        launch();
        for (String cmd : new String[]{"/c/jumpLeisureSubject", "/c/callPhone", "/c/savePicToGallery", "/c/openInviteComment"}) {
            ShadowToast.reset();
            // These commands return no direct answer, only a toast, and send no message.
            assertNull(send(cmd, "{}"));
            assertEquals(cmd, "demo功能暂未实现", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, received.size());
    }

    @Test
    public void channelInfoHoldsThirdExit() {
        launch();
        // The channel info comes back as the return value of onJsonAPI.
        assertEquals("{\"isThirdExit\":true}", send("/c/getChannelInfo", "{}"));
    }

    @Test
    public void destroyDisposesEveryModule() {
        launch();
        controller.pause().stop().destroy();
        // Cleared so the teardown doesn't destroy the activity a second time.
        controller = null;
        assertTrue(logged("ULDemo", "onDisposeModule"));
        assertTrue(NorroViaManager.getModules().isEmpty());
    }
}
