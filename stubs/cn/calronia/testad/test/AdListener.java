// Stand-in for the test ad service's SDK: callbacks of an ad.
package cn.calronia.testad.test;

public interface AdListener {

    void onLoadFailed(String msg);

    void onLoadSuccess();

    void onShowFailed(String msg);

    void onShowSuccess();

    void onClickAd();

    void onCloseAd();
}
