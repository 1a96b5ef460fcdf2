/*
 * Runs an interstitial video ad through TestInterVideo with the same lifecycle as the interstitial
 * slot, and pauses game sound while the video is shown. initAdv creates the SDK object once, when
 * a game activity exists and the init state is true, then preloads. The listener updates the
 * preload state, records load errors, and reports load, show, click and close to ULAdvManager.
 * showAdv shows only when the object exists and the state is neither 2 nor 3, and skips with a
 * reason otherwise. Demo mode 1 skips the SDK entirely.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.calronia.testad.test.AdListener;
import cn.calronia.testad.test.TestInterVideo;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULAdvDemoInterVideo extends ULAdvObjectBase {

    private static final String TAG = "ULAdvDemoInterVideo";
    /**
     * Stays null until initAdv passes all of its guards; loadAdv and showAdv assume it exists.
     */
    private TestInterVideo interVideo;
    /**
     * Limits click reports to one per show; showAdv resets it.
     */
    private boolean isAdvClicked = false;


    public ULAdvDemoInterVideo(String adsName) {
        // The third argument is "ULAdvDemoInterVideo_" followed by adsName, e.g.
        // "ULAdvDemoInterVideo_bonus" for adsName "bonus"; the type is interVideo.
        super(adsName, ULAdvManager.typeExp.interVideo.name(), String.format("%s%s%s", ULAdvDemoInterVideo.class.getSimpleName(), "_", adsName));
    }

    @Override
    protected void initAdv() {
        // Mode 1 marks the ad ready without building any SDK object.
        if (ULAdvDemo.getDemoAdvMode() == 1) {
            setPreLoadState(1);
            return;
        }
        Activity gameActivity = NorroViaManager.getGameActivity();
        if (gameActivity == null) {
            return;
        }
        if (!initState) {//未初始化成功
            return;
        }
        if (isInit) {
            return;
        }
        // Marked before construction, so a repeat call returns at the check above and never makes
        // a second TestInterVideo.
        isInit = true;
        interVideo = new TestInterVideo(gameActivity, arg, new AdListener() {

            @Override
            public void onLoadFailed(String msg) {
                ULLog.i(TAG, "onLoadFailed:" + msg);
                // Stored for showAdv's state-3 branch; the fail count and request-failed report
                // follow, then reLoadAdv retries.
                onLoadFailMsg = msg;
                ULAdvManager.addAdvFailCount(getAdvKey());
                setPreLoadState(3);
                ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), onLoadFailMsg);
                reLoadAdv();
            }

            @Override
            public void onLoadSuccess() {
                ULLog.i(TAG, "onLoadSuccess:" + arg);
                setPreLoadState(1);
                ULAdvManager.onAdvObjectLifeCycleRequestSuccess(getAdvKey());
            }

            @Override
            public void onShowFailed(String msg) {
                ULLog.i(TAG, "onShowFailed:" + msg);
                // A failed show clears opened, reports to the game, skips with the saved show data
                // and starts a new load.
                setOpened(false);
                dispatchFailMsgToMc("eventShowDemoAdvCallback", msg);
                advSkip(getShowData(), msg);
                preLoadAdv();
            }

            @Override
            public void onShowSuccess() {
                ULLog.i(TAG, "onShowSuccess:" + arg);
                // Sound pauses when the video is really on screen and resumes in onCloseAd; a
                // failed show never pauses it.
                ULAdvManager.pauseSound();
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());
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
                // Sound is resumed first, then opened is cleared and a preload starts, and the
                // close is reported last.
                ULAdvManager.resumeSound();
                setOpened(false);
                preLoadAdv();
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
            }
        });

        // Begins loading right after the SDK object is created.
        preLoadAdv();
    }

    @Override
    protected void receiveSetVersion() {
        //init here
        initAdv();
    }

    @Override
    public void receiveInitState(boolean initState) {
        // Saved even when false, which keeps initAdv from building the ad until a true value
        // arrives.
        this.initState = initState;
        if (initState) {
            // 初始化成功
            initAdv();
        }
    }

    @Override
    protected void receiveMainActivityCreate() {

    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public void onInitModule() {

    }

    @Override
    public String getMainClassName() {
        return ULAdvDemo.class.getSimpleName();
    }

    @Override
    public void showAdv(JsonObject data) {
        // Mode 1 imitates a show: it reports show and close back to back with no SDK call and no
        // sound pause.
        if (ULAdvDemo.getDemoAdvMode() == 1) {
            setShowData(data);
            setOpened(true);
            ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());
            ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
            setOpened(false);
            return;
        }

        // Checked in order: not initialised, then loading (state 2), then failed (state 3); each
        // path notifies the game and skips with the request data.
        if (!isInit) {
            String error = "广告对象还未创建，初始化还未完成,无法展示广告";
            ULLog.e(TAG, error);
            dispatchFailMsgToMc("eventShowDemoAdvCallback", error);
            advSkip(data, "adv not init");
            return;
        }
        if (preLoadState == 2) {
            String error = "广告未加载就绪,直接跳过当前广告展示";
            ULLog.e(TAG, error);
            dispatchFailMsgToMc("eventShowDemoAdvCallback", "adv is loading");
            advSkip(data, "adv is loading");
            return;
        }
        if (preLoadState == 3) {
            String error = "广告未加载就绪,直接跳过当前广告展示";
            ULLog.e(TAG, error);
            dispatchFailMsgToMc("eventShowDemoAdvCallback", onLoadFailMsg);
            // The skip reason is the SDK load error captured in onLoadFailed.
            advSkip(data, onLoadFailMsg);
            return;
        }
        // Every other state, e.g. 1 after a successful load, shows; the click flag and show data
        // are set first, because the callbacks use them.
        this.isAdvClicked = false;
        setShowData(data);
        setOpened(true);
        this.interVideo.showAd();
    }

    @Override
    public void closeAdv(JsonValue data) {

    }

    /**
     * Returns null for any input, as do the RPC and channel-info handlers below.
     */
    @Override
    public String onJsonAPI(String jsonAPI) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String jsonRpcCall) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject result) {
        return null;
    }

    /**
     * Requires interVideo from initAdv; the load result comes back through onLoadSuccess or
     * onLoadFailed.
     */
    protected void loadAdv() {
        ULLog.i(TAG, "loadAdv:" + arg);
        interVideo.loadAd();
    }
}
