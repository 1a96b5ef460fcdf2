/*
 * Shows a demo banner through the test SDK's TestBanner, or only simulates one when the demo mode
 * is 1. initAdv creates the banner a single time, once the init state is true and a game activity
 * exists. It pins the banner to the bottom of the screen in a container and starts a preload. The
 * listener callbacks set the preload state to 1 after a load success or 3 after a failure, and
 * they report requests, clicks and closes to ULAdvManager. showAdv checks the init flag and
 * preload state before making the container visible; closeAdv and the failure paths hide it and
 * clear the opened flag.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.ULTool;
import cn.calronia.testad.test.AdListener;
import cn.calronia.testad.test.TestBanner;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 名称： ULAdvDemoBanner
 * 作用： demo banner广告
 */
public class ULAdvDemoBanner extends ULAdvObjectBase {
    private static final String TAG = "ULAdvDemoBanner";
    /**
     * Reset on each real show, so only the first click of that show is reported; later clicks are
     * only logged.
     */
    private boolean isAdvClicked = false;//防止重复上报点击
    private TestBanner mBannerAd;
    private RelativeLayout mBannerContainer;
    public ULAdvDemoBanner(String index) {
        // For index "3" the key is ULAdvDemoBanner_3, the same key ULAdvDemo builds for a Banner
        // show event with param "3".
        super(index, ULAdvManager.typeExp.banner.name(),
                String.format("%s%s%s", ULAdvDemoBanner.class.getSimpleName(),
                        "_", index));     //拼装AdvKey
    }

    @Override
    public String getMainClassName() {
        return ULAdvDemo.class.getSimpleName();
    }

    @Override
    protected void receiveMainActivityCreate() {
    }
    /**
     * 收到初始化状态
     */
    @Override
    public void receiveInitState(boolean isInitSuccess) {
        // Stored before initAdv runs, because initAdv returns early unless initState is true.
        this.initState = isInitSuccess;
        if (isInitSuccess) {
            initAdv();
        }
    }
    @Override
    protected void receiveSetVersion() {
        initAdv();
    }
    /**
     * 1.初始化广告对象
     * 2.将banner加入布局并预加载广告
     */
    @Override
    protected void initAdv() {
        // In demo mode 1 no SDK banner is created; the state is set to 1 so the object counts as
        // preloaded.
        if (ULAdvDemo.getDemoAdvMode() == 1) {
            setPreLoadState(1);
            return;
        }
        Activity mainActivity = NorroViaManager.getGameActivity();
        if (mainActivity == null) {
            return;
        }
        if (!initState) {
            //广告sdk尚未初始化完成
            return;
        }
        // isInit is set before building, so later calls from receiveInitState, receiveSetVersion
        // or a failed show do not create a second banner.
        if (isInit) {
            return;
        }
        isInit = true;
        mBannerAd = new TestBanner(mainActivity, getArg(), new AdListener() {
            @Override
            public void onLoadFailed(String s) {

                ULLog.e(TAG, "onLoadFailed:" + s);
                // Kept so that showAdv can report this message when a show is requested while the
                // state is 3.
                onLoadFailMsg = s;
                setPreLoadState(3);

                hideBanner();
                ULAdvManager.addAdvFailCount(getAdvKey());
                ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), onLoadFailMsg);
                reLoadAdv();
            }

            @Override
            public void onLoadSuccess() {
                ULLog.i(TAG, "onLoadSuccess");
                //加载成功，标记预加载完成
                setPreLoadState(1);
                ULAdvManager.onAdvObjectLifeCycleRequestSuccess(getAdvKey());
            }

            @Override
            public void onShowFailed(String s) {
                ULLog.e(TAG, "onAdFailed(int,String):" + s);
                setPreLoadState(3);

                hideBanner();
                // Cleared only after hideBanner, since hideBanner does nothing unless the banner
                // is still marked opened.
                setOpened(false);
                dispatchFailMsgToMc("eventShowDemoAdvCallback", s);
                advSkip(getShowData(), s);
                reLoadAdv();
            }

            @Override
            public void onShowSuccess() {
                ULLog.i(TAG, "onShowSuccess");
            }

            @Override
            public void onClickAd() {
                ULLog.i(TAG, "onClickAd");

                if (!isAdvClicked) {
                    isAdvClicked = true;
                    ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onCloseAd() {
                ULLog.i(TAG, "onCloseAd");
                setOpened(false);
                // Requests the next banner load as soon as this one closes, before the close is
                // reported.
                preLoadAdv();
                // 关闭广告
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
            }
        });//封装的广告类
        View bannerView = mBannerAd.getView();

        if (bannerView != null) {
            //界面布局类型参数
            RelativeLayout.LayoutParams bannerLpRl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The banner fills its container's width and sits at the container's bottom edge.
            bannerLpRl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBannerContainer = new RelativeLayout(NorroViaManager.getGameActivity());

            RelativeLayout.LayoutParams containerLpRl;
            // In landscape the container width is the value from getScreenHeight rather than the
            // full width; in portrait it spans the full width. Either way it is anchored to the
            // bottom.
            if (ULTool.isLandscape(NorroViaManager.getGameActivity())) {//判断是否横屏
                int unitHorizontalLength = ULTool.getScreenHeight(NorroViaManager.getGameActivity());
                containerLpRl = new RelativeLayout.LayoutParams(unitHorizontalLength, ViewGroup.LayoutParams.WRAP_CONTENT);
            }else {
                containerLpRl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            containerLpRl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            //添加布局
            mBannerContainer.addView(bannerView, bannerLpRl);
            // Added on top of the activity's existing content instead of replacing it.
            NorroViaManager.getGameActivity().addContentView(mBannerContainer, containerLpRl);
        }
        // Starts the first load; loadAdv keeps the container hidden until a show is requested.
        preLoadAdv();
    }

    /**
     * 隐藏广告
     */
    private void hideBanner() {
        // Skipped when no container was built or the banner is not marked opened.
        if (mBannerContainer == null || !isOpened()) {
            return;
        }
        mBannerContainer.setVisibility(View.GONE);//隐藏
    }


    private void showBanner() {
        // Reached only from showAdv, after its init and preload-state checks have passed.
        mBannerContainer.setVisibility(View.VISIBLE);//显示
        setOpened(true);
        ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());
    }

    /**
     * 广告关闭的方法请求
     */
    @Override
    public void closeAdv(JsonValue jsonId) {
        hideBanner();
        setOpened(false);
        ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
        // Answers the close request with code 1 and a message, after the close has been reported
        // to the manager.
        ULAdvManager.responseCloseAdvResult(jsonId, 1, "关闭广告");
    }
    /**
     * 加载Banner广告
     */
    @Override
    protected void loadAdv() {
        // The container stays hidden while a new banner loads; only showBanner makes it visible
        // again.
        mBannerContainer.setVisibility(View.GONE);//加载广告 先隐藏布局
        mBannerAd.loadAd();
    }

    /**
     * 显示Banner广告
     */
    @Override
    public void showAdv(JsonObject extraArg) {
        // The show and close are reported back to back, so callers see a complete show-and-close
        // cycle without any banner appearing.
        if (ULAdvDemo.getDemoAdvMode() == 1) {
            //模拟展示并立即关闭广告
            setShowData(extraArg);
            setOpened(true);
            ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());
            ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
            setOpened(false);
            return;
        }
        if (!isInit) {
            ULLog.e(TAG, "sdk初始化失败或未初始化");
            dispatchFailMsgToMc("eventShowDemoAdvCallback", "sdk初始化失败或未初始化");
            advSkip(extraArg, "adv not init");
            return;
        }
        // State 2 is answered as still loading; state 3 below repeats the stored load-failure
        // message instead.
        if (preLoadState == 2) {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowDemoAdvCallback", "adv is loading");
            advSkip(extraArg, "adv is loading");
            return;
        }
        if (preLoadState == 3) {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowDemoAdvCallback", onLoadFailMsg);
            advSkip(extraArg, onLoadFailMsg);
            // initAdv is retried only when the banner or its container was never created.
            if (mBannerAd == null || mBannerContainer == null) {
                initAdv();
            }
            return;
        }
        setShowData(extraArg);
        // Click tracking is reset for this show, then the container is made visible and the show
        // is reported.
        isAdvClicked = false;
        showBanner();
    }
    @Override
    public void onInitModule() {
    }
    @Override
    public void onDisposeModule() {
    }
    @Override
    public String onJsonRpcCall(String cmd){
        return null;
    }
    @Override
    public String onJsonAPI(String cmd){
        return null;
    }
    @Override
    public JsonObject onResultChannelInfo(JsonObject orgJsonObject) {
        return null;
    }
}
