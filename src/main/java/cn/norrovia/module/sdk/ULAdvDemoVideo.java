/*
 * Wraps a test video ad as an ad object managed by ULAdvManager. initAdv builds the TestVideo once
 * the init state is true and a game activity exists, then starts preloading. The listener
 * callbacks update the preload state, pause or resume sound, and report load, click, show and
 * close events to the manager. showAdv checks that preload state and either plays the video or
 * reports a skip. When the demo mode is 1, no TestVideo is created: init marks the ad as loaded,
 * and a show reports show and close at once.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.calronia.testad.test.TestVideo;
import cn.calronia.testad.test.VideoAdListener;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULAdvDemoVideo extends ULAdvObjectBase {
    private static final String TAG = "ULAdvDemoVideo";

    private TestVideo video;//广告对象

    public ULAdvDemoVideo(String advId) {
        // The third argument joins the class's simple name, "_" and the id, so advId "v1" gives
        // "ULAdvDemoVideo_v1".
        super(advId, ULAdvManager.typeExp.video.name(), String.format("%s%s%s", ULAdvDemoVideo.class.getSimpleName(), "_", advId));
    }

    @Override
    public void receiveInitState(boolean state) {
        this.initState = state;
        if (initState) {
            initAdv();
        }
    }

    @Override
    protected void receiveSetVersion() {//游戏版本变更
        // Calling initAdv again is harmless once a video exists, because the isInit guard returns
        // before a second TestVideo is built.
        initAdv();
    }

    @Override
    protected void receiveMainActivityCreate() {//activity创建

    }

    /**
     * Reset by each real showAdv call, so only the first click of each showing is reported.
     */
    private boolean isAdvClicked = false;

    @Override
    protected void initAdv() {
        // Mode 1 marks the ad loaded without creating video, which is why showAdv handles mode 1
        // before it touches video.
        if (ULAdvDemo.getDemoAdvMode() == 1) {
            setPreLoadState(1);
            return;
        }

        Activity activity = NorroViaManager.getGameActivity();
        if (activity == null) return;
        if (!initState) return;
        if (isInit) return;

        // Set only after the activity and init checks pass, so an early return with no activity
        // leaves a later call free to retry.
        isInit = true;


        video = new TestVideo(activity, arg, new VideoAdListener() {
            @Override
            public void onLoadSuccess() {
                ULLog.i(TAG, "onLoadSuccess:" + arg);
                setPreLoadState(1);
                //广告对象加载成功时候调用
                ULAdvManager.onAdvObjectLifeCycleRequestSuccess(getAdvKey());
            }

            @Override
            public void onLoadFailed(String msg) {
                ULLog.i(TAG, "onLoadFailed:" + arg);
                // Kept so that showAdv can pass this message along when it finds preload state 3.
                onLoadFailMsg = msg;
                setPreLoadState(3);

                // The failure count is raised and the failure is reported before reLoadAdv starts
                // another attempt.
                ULAdvManager.addAdvFailCount(getAdvKey());
                //广告对象加载失败时候调用
                ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), onLoadFailMsg);
                //加载失败调用。
                reLoadAdv();
            }

            @Override
            public void onShowSuccess() {
                ULLog.i(TAG, "onShowSuccess:" + arg);

                // Paired with resumeSound in onShowFailed and onCloseAd.
                ULAdvManager.pauseSound();

                // 视频播放
                statisticVideoPlayStart();
            }

            @Override
            public void onShowFailed(String msg) {//展示失败事件
                ULLog.i(TAG, "onShowFailed:" + arg);

                ULAdvManager.resumeSound();

                setOpened(false);
                dispatchFailMsgToMc("eventShowDemoAdvCallback", msg);
                // The skip uses the data saved by showAdv, then a new preload starts so the next
                // show has an ad ready.
                advSkip(getShowData(), msg);
                preLoadAdv();
            }

            @Override
            public void onCompleted() {//播放完毕
                ULLog.i(TAG, "onCompleted:" + arg);
            }

            @Override
            public void onClickAd() {
                ULLog.i(TAG, "onClickAd:" + arg);
                if (!isAdvClicked) {
                    isAdvClicked = true;
                    ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onCloseAd() {
                ULLog.i(TAG, "onCloseAd:" + arg);

                ULAdvManager.resumeSound();

                // On close the opened flag is cleared and the next ad starts preloading, then show
                // and close are reported in that order; the show event is sent only here, never
                // from onShowSuccess.
                setOpened(false);
                preLoadAdv();

                // 视频播放结束
                statisticVideoPlayComplete();
                //广告对象展示广告成功时候调用
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
            }
        });
        preLoadAdv();
    }

    @Override
    protected void loadAdv() {
        ULLog.i(TAG, "loadAdv:" + arg);
        video.loadAd();
    }

    @Override
    public void closeAdv(JsonValue data) {

    }

    @Override
    public String getMainClassName() {
        return ULAdvDemo.class.getSimpleName();
    }

    @Override
    public void showAdv(JsonObject data) {//素材展示需要再这里写展示广告的代码
        if (ULAdvDemo.getDemoAdvMode() == 1) {
            setShowData(data);
            setOpened(true);

            // Mode 1 reports a show followed at once by a close, with the opened flag set only
            // between the two calls.
            ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());

            ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
            setOpened(false);
            return;
        }
        // No TestVideo exists yet, so the request is reported as failed and skipped.
        if (!isInit) {
            ULLog.e(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowDemoAdvCallback", "广告对象还未创建，初始化还未完成,无法展示广告");
            advSkip(data, "adv not init");
            return;
        }
        // State 2 means a load is still under way, and state 3 means it failed with the stored
        // message; both skip this show.
        if (preLoadState == 2) {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowDemoAdvCallback", "adv is loading");
            advSkip(data, "adv is loading");
            return;
        }
        if (preLoadState == 3) {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowDemoAdvCallback", onLoadFailMsg);
            advSkip(data, onLoadFailMsg);
            return;
        }

        // 展示广告
        setShowData(data);
        // 重置本次展示的点击状态
        isAdvClicked = false;
        // Reached for state 1 and for any other state not rejected above.
        setOpened(true);
        video.showAd();
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public String onJsonRpcCall(String msg) {
        return null;
    }

    @Override
    public String onJsonAPI(String data) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject data) {
        return null;
    }
}
