/*
 * Adapts a TestNative to the SDK's native-item interface. The constructor builds the TestNative
 * with a listener that forwards each load result to the given callback, loadAdv starts a load, and
 * onDispose releases it. Results arrive only through the callback, never as a return value.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.base.adv.ULAdvINativeObjectItem;
import cn.norrovia.base.adv.ULAdvNativeResponseDataItem;
import cn.calronia.testad.test.TestNative;

/**
 * Loads the native ads of one param with a TestNative, and answers each load with its data.
 */
public class ULAdvDemoNativeItem implements ULAdvINativeObjectItem {
    private TestNative nativeAd;

    public ULAdvDemoNativeItem(Activity activity, String param, ULAdvINativeItemCallBack callBack) {
        nativeAd = new TestNative(activity, param, new TestNative.NativeAdListener() {
            @Override
            public void onLoadSuccess(TestNative.NativeData data) {
                callBack.onLoadSuccess(new ULAdvNativeResponseDataItem(data));
            }

            @Override
            public void onLoadFailed(String msg) {
                callBack.onLoadFailed(msg);
            }
        });
    }

    @Override
    public void loadAdv() {
        nativeAd.loadAd();
    }

    @Override
    public void onDispose() {
        // Drops the reference, so loadAdv must not be called after disposal.
        nativeAd = null;
    }
}
