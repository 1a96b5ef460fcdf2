// Stand-in for the test ad service's SDK: video ad, counted as completed when closed.
package cn.calronia.testad.test;

import android.app.Activity;

import cn.calronia.testad.R;

public class TestVideo extends TestAd {

    public TestVideo(Activity activity, String adId, VideoAdListener listener) {
        super(activity, adId, listener, R.layout.ul_test_video_layout, R.id.ul_test_video_desc, R.id.ul_test_video_close);
    }

    public void showAd() {
        show();
    }

    @Override
    void onClose() {
        ((VideoAdListener) listener).onCompleted();
        super.onClose();
    }
}
