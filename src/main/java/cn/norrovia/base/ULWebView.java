package cn.norrovia.base;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * A full-screen web page over the game; the back key closes it.
 */
public class ULWebView {

    /**
     * Shows data's "url" over activity (the game activity when null). Its closing dispatches
     * "eventWebviewClose" with data.
     */
    public static void ulWebView(JsonObject data, Activity activity) {
        Activity owner = activity != null ? activity : NorroViaManager.getGameActivity();
        WebView webView = new WebView(owner);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(ULTool.GetJsonVal(data, "url", ""));
        Dialog dialog = new Dialog(owner, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.setOnDismissListener(d -> {
            webView.destroy();
            ULEventDispatcher.getInstance().dispatchEventWith("eventWebviewClose", data);
        });
        dialog.show();
    }
}
