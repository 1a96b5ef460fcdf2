// Stand-in for the test ad service's SDK: native ad that loads demo data for its ad id.
package cn.calronia.testad.test;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TestNative {

    public interface NativeAdListener {
        void onLoadSuccess(NativeData data);

        void onLoadFailed(String msg);
    }

    public static class NativeData {
        private final String title;
        private final String desc;

        public NativeData(String adId) {
            title = "测试原生广告" + adId;
            desc = "这是一条测试原生广告，广告位:" + adId;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return "";
        }

        public String getTargetTitle() {
            return "点击查看";
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private final NativeAdListener listener;

    public TestNative(Activity activity, String adId, NativeAdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd() {
        final String error = TestAd.loadError(adId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onLoadFailed(error);
                } else {
                    listener.onLoadSuccess(new NativeData(adId));
                }
            }
        });
    }
}
