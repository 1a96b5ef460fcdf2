/*
 * Wraps a test interstitial ad in the module's ad lifecycle. initAdv builds one TestInter once a
 * game activity exists and the init state is true. Its listener turns load, show, click and close
 * events into ULAdvManager reports and preload state changes. showAdv reads that state and either
 * calls showAd or reports a skip with a reason. When ULAdvDemo.getDemoAdvMode() returns 1, no
 * TestInter is built: initAdv only marks the ad ready, and showAdv reports a show followed at once
 * by a close.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.calronia.testad.test.AdListener;
import cn.calronia.testad.test.TestInter;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULAdvDemoFeed extends ULAdvObjectBase {

    private static final String TAG = "ULAdvDemoFeed";
    /**
     * Created only inside initAdv, so it stays null until that succeeds; loadAdv and showAdv both
     * dereference it.
     */
    private TestInter interstitial;
    /**
     * Reset to false at each real show, so onClickAd reports only the first click of that show.
     */
    private boolean isAdvClicked = false;

    /**
     * Precondition: initAdv must already have built interstitial.
     */
    protected void loadAdv() {
        ULLog.i(TAG, "loadAdv:" + arg);
        interstitial.loadAd();
    }

    public ULAdvDemoFeed(String adsName) {
        // The third argument joins the class simple name and adsName with an underscore, e.g.
        // adsName "main" gives "ULAdvDemoFeed_main"; the type passed is the inter type.
        super(adsName, ULAdvManager.typeExp.inter.name(), String.format("%s%s%s", ULAdvDemoFeed.class.getSimpleName(), "_", adsName));
    }

    @Override
    protected void initAdv() {
        // In mode 1 the ad is marked ready (state 1) without any SDK object, and isInit stays
        // false.
        if (ULAdvDemo.getDemoAdvMode() == 1) {
            setPreLoadState(1);
            return;
        }
        Activity gameActivity = NorroViaManager.getGameActivity();
        if (gameActivity == null) {
            return;
        }
        if (!initState) {// 未初始化成功
            return;
        }
        if (isInit) {
            return;
        }
        // Set before the object is built, so any later call from receiveInitState or
        // receiveSetVersion returns at the check above instead of creating a second TestInter.
        isInit = true;
        interstitial = new TestInter(gameActivity, arg, new AdListener() {

            @Override
            public void onLoadFailed(String msg) {
                ULLog.i(TAG, "onLoadFailed:" + msg);
                // Kept so that showAdv can hand the same reason to the game while the preload
                // state is 3.
                onLoadFailMsg = msg;
                setPreLoadState(3);
                ULAdvManager.addAdvFailCount(getAdvKey());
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
                // The show ended without display, so the opened flag is cleared, the game gets the
                // fail message and a skip, and a new load starts.
                setOpened(false);
                dispatchFailMsgToMc("eventShowDemoAdvCallback", msg);
                advSkip(getShowData(), msg);
                preLoadAdv();
            }

            @Override
            public void onShowSuccess() {
                ULLog.i(TAG, "onShowSuccess:" + arg);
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
                // The preload starts before the close is reported, so the next request is already
                // underway when the close listeners run.
                setOpened(false);
                preLoadAdv();
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
            }
        });

        preLoadAdv();
    }

    @Override
    public void receiveInitState(boolean initState) {
        // Stored even when false, so initAdv keeps stopping at its init-state check. Trace:
        // receiveSetVersion arrives first and initAdv returns; then receiveInitState(true) builds
        // the object.
        this.initState = initState;
        if (initState) {
            initAdv();
        }
    }

    /**
     * A second way into initAdv; whichever of this and receiveInitState comes last, with every
     * condition met, creates the ad.
     */
    @Override
    protected void receiveSetVersion() {
        //初始化广告
        initAdv();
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
        // Mode 1 simulates a whole show with no SDK call: show data is stored, opened is set, show
        // and close are reported back to back, and opened is cleared.
        if (ULAdvDemo.getDemoAdvMode() == 1) {
            setShowData(data);
            setOpened(true);
            ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());
            ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
            setOpened(false);
            return;
        }

        // The checks run in order: not initialised, then state 2 (loading), then state 3 (failed).
        // Each one reports to the game and calls advSkip with the data, so the caller can go on.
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
        // Uses the message saved in onLoadFailed, so the game sees the SDK's own load error.
        if (preLoadState == 3) {
            String error = "广告未加载就绪,直接跳过当前广告展示";
            ULLog.e(TAG, error);
            dispatchFailMsgToMc("eventShowDemoAdvCallback", onLoadFailMsg);
            advSkip(data, onLoadFailMsg);
            return;
        }

        // Any state other than 2 or 3 reaches this point, e.g. 1 after onLoadSuccess. Show data is
        // stored before showAd so the listener callbacks can read it through getShowData.
        this.isAdvClicked = false;
        setShowData(data);
        setOpened(true);
        this.interstitial.showAd();
    }

    @Override
    public void closeAdv(JsonValue data) {

    }

    /**
     * Returns null for any input; this object answers no JSON API, RPC or channel-info calls.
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
}
