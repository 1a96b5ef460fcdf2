// Stand-in for the test ad service's SDK: shared logic of the placeholder ads.
package cn.calronia.testad.test;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads by answering on the main looper and shows a layout whose content view reports clicks and
 * whose close button reports the close.
 */
abstract class TestAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    final Activity activity;
    final String adId;
    final AdListener listener;
    private final int layoutId;
    private final int contentId;
    private final int closeId;
    private boolean loaded = false;

    TestAd(Activity activity, String adId, AdListener listener, int layoutId, int contentId, int closeId) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
        this.layoutId = layoutId;
        this.contentId = contentId;
        this.closeId = closeId;
    }

    /**
     * Why a load of adId fails, or null.
     */
    static String loadError(String adId) {
        if (!TestApi.getInstance().isInit()) {
            return "sdk not init";
        }
        return adId == null || adId.isEmpty() ? "ad id is empty" : null;
    }

    public void loadAd() {
        final String error = loadError(adId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onLoadFailed(error);
                    return;
                }
                loaded = true;
                listener.onLoadSuccess();
            }
        });
    }

    /**
     * Puts the loaded ad over the activity. Each load allows one show.
     */
    void show() {
        if (!loaded) {
            listener.onShowFailed("ad not loaded");
            return;
        }
        loaded = false;
        activity.addContentView(inflate(true), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onShowSuccess();
    }

    /**
     * A content view that is a TextView also shows the ad id. With removeOnClose the close button
     * takes the layout out of its parent before reporting.
     */
    View inflate(final boolean removeOnClose) {
        final View view = LayoutInflater.from(activity).inflate(layoutId, null);
        View content = view.findViewById(contentId);
        if (content instanceof TextView) {
            TextView text = (TextView) content;
            text.setText(text.getText() + "\n" + adId);
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickAd();
            }
        });
        view.findViewById(closeId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeOnClose) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                onClose();
            }
        });
        return view;
    }

    void onClose() {
        listener.onCloseAd();
    }
}
