// Stand-in for the test ad service's SDK: callbacks of a video ad.
package cn.calronia.testad.test;

public interface VideoAdListener extends AdListener {

    void onCompleted();
}
