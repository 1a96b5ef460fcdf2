// Stand-in for the test ad service's SDK: interstitial video ad.
package cn.calronia.testad.test;

import android.app.Activity;

import cn.calronia.testad.R;

public class TestInterVideo extends TestAd {

    public TestInterVideo(Activity activity, String adId, AdListener listener) {
        super(activity, adId, listener, R.layout.ul_test_intervideo_layout, R.id.ul_test_intervideo_desc, R.id.ul_test_intervideo_close);
    }

    public void showAd() {
        show();
    }
}
