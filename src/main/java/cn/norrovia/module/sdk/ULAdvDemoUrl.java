/*
 * Acts as a url-type ad object that opens a web view on the H5 address read from merged config
 * under s_sdk_adv_h5_url. showAdv reports request and show right away. Close is reported later,
 * when the listener added by the first initAdv sees a web view close event while the object is
 * opened.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULWebView;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULAdvDemoUrl extends ULAdvObjectBase {

    private static final String TAG = "ULAdvDemoUrl";
    public ULAdvDemoUrl(String advId) {
        super(advId, ULAdvManager.typeExp.url.name(), String.format("%s%s%s", ULAdvDemoUrl.class.getSimpleName(), "_", advId));
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public String onJsonAPI(String jsonString) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String jsonString) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject jsonObject) {
        return null;
    }

    @Override
    public String getMainClassName() {
        return ULAdvDemo.class.getSimpleName();
    }

    @Override
    public void showAdv(JsonObject jsonObject) {
        // The check is on initState rather than isInit; initAdv sets isInit as soon as initState
        // becomes true.
        if (!initState) {
            ULLog.e(TAG, "初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowDemoAdvCallback", "初始化还未完成,无法展示广告");
            advSkip(jsonObject, "初始化还未完成,无法展示广告");
            return;
        }
        setShowData(jsonObject);
        ULAdvManager.onAdvObjectLifeCycleRequest(getAdvKey());
        setOpened(true);//把状态置为广告打开
        ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, jsonObject);
        // A missing key yields "", and the web view is still opened with that empty url.
        String url = ULTool.GetJsonVal(ULTool.getMergeJsonObjectByCopAndConfig(), "s_sdk_adv_h5_url", "");
        ULWebView.ulWebView(new JsonObject().set("url", url), null);
    }

    @Override
    public void receiveInitState(boolean bool) {
        initState = bool;
        if (initState) {
            initAdv();
        }
    }

    @Override
    public void closeAdv(JsonValue obj) {

    }

    @Override
    protected void receiveMainActivityCreate() {

    }

    @Override
    protected void receiveSetVersion() {

    }

    @Override
    protected void initAdv() {
        setPreLoadState(1);
        // The close listener is added by the first initAdv call only.
        if (!isInit) {
            isInit = true;
            addListener();
        }
    }

    private void addListener() {
        ULEventDispatcher.getInstance().addEventListener("eventWebviewClose", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent evt) {
                // A close event while not opened, such as a second event after the first, reports
                // nothing, so each show gets at most one close.
                if(isOpened()) {
                    setOpened(false);
                    ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
                }
            }
        });
    }

    @Override
    protected void loadAdv() {

    }

    @Override
    public void onDisposeModule() {

    }
}
