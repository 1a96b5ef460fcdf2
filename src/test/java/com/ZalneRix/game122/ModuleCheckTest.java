/*
 * Drives the module-check page's pay flow through its widgets: an empty or unknown pay id only
 * toasts, a valid id opens the ULDemo pay dialog, and each result is shown in the page's TextView,
 * not sent to the game.
 */
package com.ZalneRix.game122;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ModuleCheckTest extends GameTestBase {

    @Test
    public void payFromThePageShowsItsResultsThereAndNotInTheGame() {
        launch();
        EditText edit = find(EditText.class);
        Button pay = find(Button.class);
        // Relies on the callback view coming before the edit and the button, which are TextViews
        // too.
        TextView callback = find(TextView.class);
        pay.performClick();
        assertEquals("请先输入计费点id", ShadowToast.getTextOfLatestToast());
        edit.setText("5");
        pay.performClick();
        assertEquals("该计费点不存在", ShadowToast.getTextOfLatestToast());

        edit.setText("0");
        pay.performClick();
        idle();
        press("ULDemo支付提示", BUTTON_POSITIVE);
        String success = "{\"code\":1,\"msg\":\"paySuccess\",\"payId\":\"0\",\"userData\":\"\"}";
        assertEquals(success, callback.getText().toString());
        pay.performClick();
        idle();
        press("ULDemo支付提示", BUTTON_NEGATIVE);
        String failure = "{\"code\":-1,\"msg\":\"payFailed\",\"payId\":\"0\",\"userData\":\"\"}";
        // A click shows only the latest result; a long click shows the whole history, one result
        // per line.
        callback.performClick();
        assertEquals(failure, callback.getText().toString());
        callback.performLongClick();
        assertEquals(success + "\n" + failure + "\n", callback.getText().toString());
        assertEquals(0, data("/c/payResult").size());
    }
}
