// Stand-in for the test ad service's SDK: banner ad whose view the caller places itself.
package cn.calronia.testad.test;

import android.app.Activity;
import android.view.View;

import cn.calronia.testad.R;

public class TestBanner extends TestAd {

    private final View view;

    public TestBanner(Activity activity, String adId, AdListener listener) {
        super(activity, adId, listener, R.layout.ul_test_banner_layout, R.id.ul_test_banner_parent, R.id.ul_test_banner_close);
        // The close button only reports; the caller hides the view.
        view = inflate(false);
    }

    public View getView() {
        return view;
    }
}
