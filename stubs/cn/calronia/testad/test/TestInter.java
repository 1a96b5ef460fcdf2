// Stand-in for the test ad service's SDK: interstitial ad.
package cn.calronia.testad.test;

import android.app.Activity;

import cn.calronia.testad.R;

public class TestInter extends TestAd {

    public TestInter(Activity activity, String adId, AdListener listener) {
        super(activity, adId, listener, R.layout.ul_test_inter_layout, R.id.ul_test_inter_parent, R.id.ul_test_inter_close);
    }

    public void showAd() {
        show();
    }
}
