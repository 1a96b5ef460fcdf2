/*
 * Makes the bare Android views of the module-check page: vertical columns, horizontal rows, texts,
 * weighted edit fields and buttons. It also offers a touch hook that keeps the scrolling page from
 * taking an inner view's gestures.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain views of the module-check page.
 */
public class MCULModuleLayoutCreater {

    /**
     * Vertical, so module views stack one under another.
     */
    public static LinearLayout getModuleCommonLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    public static TextView getModuleCommonText(Activity activity) {
        return new TextView(activity);
    }

    /**
     * Keeps the scrolling page from taking the touches of view.
     */
    public static void setInterceptListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The direct parent asks its ancestors, such as the page's ScrollView, not to
                // intercept this gesture, so a scrolling view inside keeps its drags; the view
                // must be attached.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the touch to the view's own handling.
                return false;
            }
        });
    }

    /**
     * A horizontal row for the text, edit and button views of one line.
     */
    public static LinearLayout getSameLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    public static TextView getSameText(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        return textView;
    }

    public static EditText getSameEdit(Activity activity, String hint, float weight, boolean singleLine) {
        EditText edit = new EditText(activity);
        edit.setHint(hint);
        edit.setSingleLine(singleLine);
        // Width 0 with a weight splits the row's free width by weight; edits of weight 1 and 2 get
        // one third and two thirds.
        edit.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return edit;
    }

    public static Button getSameButton(Activity activity, String text) {
        Button button = new Button(activity);
        button.setText(text);
        return button;
    }
}
