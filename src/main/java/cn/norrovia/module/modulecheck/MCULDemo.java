/*
 * Builds a demo billing screen with a callback text area above a row holding a label, an edit box
 * for the billing-point id and a pay button. initView builds the views and calls onClick at its
 * end, because onClick attaches its listener to the button that initView creates. Pay callbacks
 * arrive as the ulDemoPayCallBack event. The handler moves to the UI thread, shows the latest
 * message and appends it to a newline-separated history, which a tap or long press on the text
 * area redisplays. removeView drops the callback entry and empties both layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.base.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

/**
 * 测试计费视图
 * <p>
 * 此Demo主要用于测试回调，与api进行对接。
 * 此页所有内容均为测试使用，部分样式不会完全与实际功能对齐
 */
public class MCULDemo extends MCULBase {
    private static final String TAG = "MCULDemo";
    /**
     * Set from MCULManager.sActivity on the first initView call; the pay-callback handler also
     * uses it to reach the UI thread.
     */
    private Activity mainActivity;
    //包含整个视图的布局
    private LinearLayout ulDemoLayout;
    //包含支付操作的布局
    private LinearLayout linearLayout;

    private final String textPay = "demo支付:";

    //回调信息显示的组件
    private TextView textCallback;
    //模块名称显示的组件
    private TextView textModuleName;
    //触发支付的按钮
    private Button btnAction;

    /**
     * Latest contents of the edit box, kept in step by the TextWatcher; it stays null until the
     * user first types, and the pay button treats null like an empty id.
     */
    private String editPayInfo;

    //支付回调信息
    private StringBuilder callbackHistory = new StringBuilder();
    /**
     * Most recent callback payload; empty means nothing has arrived, so a tap shows the hint
     * instead. callbackHistory above gains one line per callback and is never cleared in this
     * class, so a long press shows every callback since construction.
     */
    private String callbackText = "";

    @Override
    public View getGroupLayout() {
        return ulDemoLayout;
    }

    @Override
    public void removeView() {
        ULLog.i(TAG, "removeView:");
        removeEventListener();
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if (ulDemoLayout != null) {
            ulDemoLayout.removeAllViews();
            ulDemoLayout.removeAllViewsInLayout();
        }
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }
        // Registers the pay-callback listener each time the view is built; removeView is what
        // drops it again.
        addBackListener();
        ulDemoLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);

        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        textCallback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackText == null || callbackText.isEmpty()) {
                    textCallback.setText("这里显示广告或者支付的回调信息(单击显示当前信息，长按显示历史信息)");
                } else {
                    textCallback.setText(callbackText);
                }
            }
        });

        textCallback.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String historyTemp = callbackHistory.toString();
                if (historyTemp.isEmpty()) {
                    textCallback.setText("这里显示广告或者支付的回调信息(单击显示当前信息，长按显示历史信息)");
                } else {
                    textCallback.setText(historyTemp);
                }
                return true;
            }
        });

        MCULModuleLayoutCreater.setInterceptListener(textCallback);

        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);

        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textPay);
        EditText editText = MCULModuleLayoutCreater.getSameEdit(mainActivity, "请输入计费点",
                1.0f, true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cleared before each edit; onTextChanged then stores the whole new text, so after
                // any edit this field equals the edit box contents.
                editPayInfo = "";
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editPayInfo = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnAction = MCULModuleLayoutCreater.getSameButton(mainActivity, "点击支付");

        linearLayout.addView(textModuleName);
        linearLayout.addView(editText);
        linearLayout.addView(btnAction);

        ulDemoLayout.addView(textCallback);
        ulDemoLayout.addView(linearLayout);
        // Must come after btnAction is created above, since onClick sets that button's listener.
        onClick();

    }

    //监听支付的回调
    private void addBackListener() {
        ULEventDispatcher.getInstance().addEventListener("ulDemoPayCallBack", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent event) {
                event.stopImmediatePropagation();
                // View changes are posted through mainActivity, so it must already be set.
                // event.data is cast to String, so a payload of any other type throws
                // ClassCastException inside the runnable.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackText = (String) event.data;
                        textCallback.setText(callbackText);
                        callbackHistory.append(callbackText);
                        callbackHistory.append("\n");
                    }
                });
            }
        });
    }

    private void removeEventListener() {
        ULEventDispatcher.getInstance().eventsMap.remove("ulDemoPayCallBack");
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick() {
        // 计费按钮
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id that is null (never typed) or empty only shows a toast, and nothing is
                // dispatched.
                if (editPayInfo == null || editPayInfo.equals("")) {
                    Toast.makeText(mainActivity, "请先输入计费点id", Toast.LENGTH_SHORT).show();
                } else {
                    //测试判断该计费点是否可用
                    JsonObject testEditId = JsonObject.readFrom("{\"0\":{\"payCode\":\"0\",\"price\":\"0\",\"proName\":\"测试计费\"}}");
                    // The test table has one entry, keyed "0". checkId decides from it whether the
                    // typed id may be paid. Only then is eventOpenDemoPay dispatched, carrying
                    // getTestPayData's result for that id.
                    if (checkId(editPayInfo, testEditId)) {
                        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenDemoPay", getTestPayData(editPayInfo));
                    } else {
                        Toast.makeText(mainActivity, "该计费点不存在", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public void updateUi() {
    }


}
