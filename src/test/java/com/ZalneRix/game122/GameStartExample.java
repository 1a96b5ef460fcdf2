/*
 * Runs one scripted session without assertions: a listener prints every eventJsonRpcCall message
 * the game gets, then the game sends pay, share, an inter ad and an unknown command, pressing the
 * positive button of each dialog. Each send and press idles the main looper so replies print in
 * order.
 */
package com.ZalneRix.game122;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.events.ULEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start example: launches the game's activity and plays the game's part, printing each
 * message that the game receives. Run: mvn -q test -Dtest=GameStartExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartExample {

    @Test
    public void playTheGame() {
        // Registered before launch so messages sent during start-up are printed too.
        ULEventDispatcher.getInstance().addEventListener("eventJsonRpcCall", 0,
                event -> System.out.println("game receives: " + event.data));
        Robolectric.buildActivity(MainActivity.class).setup();

        send("{\"cmd\":\"/c/openPay\",\"data\":{\"payId\":\"1\",\"userData\":\"order-1\"}}");
        press(AlertDialog.BUTTON_POSITIVE);
        send("{\"cmd\":\"/c/openShare\",\"data\":{}}");
        press(AlertDialog.BUTTON_POSITIVE);
        send("{\"cmd\":\"/c/showAdv\",\"data\":{\"advKey\":\"ULAdvDemoInter_1\"}}");
        send("{\"cmd\":\"/c/unknownCommand\",\"data\":{}}");
    }

    private static void send(String json) {
        System.out.println("game sends: " + json);
        // Prints the direct answer only when onJsonAPI returns one; other replies arrive through
        // the listener.
        String answer = NorroViaManager.onJsonAPI(json);
        if (answer != null) {
            System.out.println("game gets the answer: " + answer);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        // Acts on the latest AlertDialog, so each press must follow the send that opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + " -> " + dialog.getButton(button).getText());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
