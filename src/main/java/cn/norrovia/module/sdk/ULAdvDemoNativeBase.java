/*
 * Runs a native ad slot in one of two ways. In demo mode (mode 1) showAdv at once reports a fixed
 * placeholder show and then a close. Otherwise initAdv takes the shared native manager and binds
 * an item provider for this arg, and showAdv asks that manager for an item; the success callback
 * turns the returned NativeData into title, desc, url and targetTitle JSON and reports show and
 * close. Click and close later look up the response bound to an advId. tagMap carries the tag
 * given at show time over to clicks that arrive without one.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.base.adv.ULAdvINativeItemProvider;
import cn.norrovia.base.adv.ULAdvINativeObjectItem;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeManager;
import cn.norrovia.base.adv.ULAdvNativeObjectBase;
import cn.norrovia.base.adv.ULAdvNativeResponseDataItem;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.utils.ULTool;
import cn.calronia.testad.test.TestNative;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

public class ULAdvDemoNativeBase extends ULAdvNativeObjectBase {

    private static final String TAG = "ULAdvDemoNativeBase";

    private ULAdvNativeManager nativeManager;
    /**
     * Maps each advId to the tag passed with its last showAdv call; a later show for the same
     * advId overwrites the entry.
     */
    private HashMap<String, String> tagMap = new HashMap<>();
    public ULAdvDemoNativeBase(String arg, String advType, String advKey) {
        super(arg, advType, advKey);
    }

    @Override
    protected void closeNativeAdv(JsonValue obj) {
        setNativeShowState(false);
        setOpened(false);
        String advId = ULTool.GetJsonVal(obj.asObject(), "advId", "");
        ULAdvNativeResponseDataItem pollItem = nativeManager == null ? null : nativeManager.pollBindResponse(advId);
        JsonObject dataJson = new JsonObject();
        // With no bound response for this advId (or no native manager yet, in demo mode or before
        // init), close is still reported, with an empty title.
        if(pollItem == null) {
            dataJson.set("title", "");
        }else {
            TestNative.NativeData data = (TestNative.NativeData)pollItem.getResponse();
            dataJson.set("title", getTitle(data));
        }
        ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), dataJson, getShowData());
    }

    @Override
    protected void clickNativeAdv(JsonValue obj) {
        JsonObject jsonObject = obj.asObject();
        String advId = ULTool.GetJsonVal(jsonObject, "advId", "");
        String tag = ULTool.GetJsonVal(jsonObject, "tag", "");
        // The tag is filled in only when the click has no tag and advId parses as an integer. For
        // example, advId "3" with no tag and tagMap holding "3" -> "banner" gets tag "banner"; if
        // "3" is not in the map, the tag is "".
        if("".equals(tag) && ULTool.isInteger(advId)) {
            String value = tagMap.get(advId);
            // This adds to the caller's object, so the filled-in tag also goes out as the click
            // payload.
            jsonObject.add("tag", value != null ? value : "");
        }
        ULAdvNativeResponseDataItem pollItem = nativeManager == null ? null : nativeManager.pollBindResponse(advId);
        // A click is reported only when a response is bound to advId; otherwise (also with no
        // native manager yet) it is ignored.
        if(pollItem != null) {
            // Reporting reads pollItem before it is unbound from the manager.
            pollItem.onClick();
            TestNative.NativeData data = (TestNative.NativeData)pollItem.getResponse();
            JsonObject dataJson = new JsonObject();
            dataJson.set("title", getTitle(data));
            ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击", dataJson, jsonObject);
            nativeManager.unBindResponseAll(pollItem);
            nativeManager.pollUsingItem(advId);
        }
    }

    @Override
    public void onDisposeModule() {
        if(nativeManager != null) {
            // Looks up the item for this arg only; nothing happens if initAdv never assigned
            // nativeManager.
            ULAdvINativeObjectItem item = nativeManager.getObjectItemByParam(getArg());
            if(item != null) {
                item.onDispose();
            }
        }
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
        // In demo mode nothing is loaded: show and close are reported back to back with fixed
        // data, and the object ends with opened false.
        if(ULAdvDemo.getDemoAdvMode() == 1) {
            setShowData(jsonObject);
            setOpened(true);//把状态置为广告打开
            JsonObject nativeData = new JsonObject();
            nativeData.set("title", "测试");
            nativeData.set("desc", "示例广告");
            nativeData.set("url", "");
            nativeData.set("targetTitle", "点击查看");
            nativeData.set("adSource", "demo");
            ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", nativeData, getShowData());
            ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
            setOpened(false);
        }else {//执行真实的广告逻辑
            // isInit is set only by the non-demo branch of initAdv. So reaching this point means
            // nativeManager has been assigned, and the later getAdvItem call depends on that.
            if (!isInit) {
                ULLog.e(TAG, "初始化还未完成,无法展示广告");
                dispatchFailMsgToMc("eventShowDemoAdvCallback", "初始化还未完成,无法展示广告");
                advSkip(jsonObject, "初始化还未完成,无法展示广告");
                return;
            }
            String advId = ULTool.GetJsonVal(jsonObject, "advId", "");
            String tag = ULTool.GetJsonVal(jsonObject, "tag", "");
            // The tag is recorded even when empty, so clickNativeAdv can recover it by advId.
            tagMap.put(advId, tag);
            setShowData(jsonObject);
            ULAdvManager.onAdvObjectLifeCycleRequest(getAdvKey());
            ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getAdvType(), getArg()));
            Activity activity = NorroViaManager.getGameActivity();
            nativeManager.getAdvItem(activity, getArg(), jsonObject, new ULAdvNativeManager.ULAdvINativeCallBack() {
                @Override
                public void onLoadSuccess(JsonObject data, String param, ULAdvNativeResponseDataItem responseItem) {
                    ULLog.i(TAG, "onLoadSuccess:" + param);
                    ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onLoadSuccess", getAdvType(), param));
                    // Opened is true only while show is reported and false again before close. The
                    // native show state stays true until closeNativeAdv clears it.
                    setOpened(true);
                    setNativeShowState(true);
                    TestNative.NativeData response = (TestNative.NativeData) responseItem.getResponse();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.set("title", getTitle(response));
                    jsonObject.set("desc", getDesc(response));
                    jsonObject.set("url", getUrl(response));
                    jsonObject.set("targetTitle", getTargetTitle(response));
                    jsonObject.set("adSource", "demo");
                    setNativeData(jsonObject);
                    ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", jsonObject, data);
                    setOpened(false);
                    ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), jsonObject, data);
                    // When the request data carries isModuleCheck true, the built JSON is sent as
                    // a fail message instead of answering with an open-native result.
                    boolean isModuleCheck = ULTool.GetJsonValBoolean(data, "isModuleCheck", false);//是否为广告验证
                    if (isModuleCheck) {
                        dispatchFailMsgToMc("eventShowDemoAdvCallback", jsonObject.toString());
                    } else {
                        ULAdvManager.responseOpenNativeAdvResult(data, getAdvType(), 1, "加载原生广告数据成功", jsonObject);
                    }
                }

                @Override
                public void onLoadFailed(JsonObject data, String param, String errMsg) {
                    ULLog.e(TAG, "onLoadFailed: param = " + param + "; errMsg = " + errMsg);
                    ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onLoadFailed", getAdvType(), param, errMsg));
                    // A failed load is reported only as a skip; the opened and show states are
                    // left as they were.
                    ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), errMsg, data);
                }
            });
        }
    }

    @Override
    public void receiveInitState(boolean bool) {
        // Init runs only when the state turns true; false just records the state.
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
        initAdv();
    }

    @Override
    protected void initAdv() {
        // Demo mode marks preload done without taking the native manager, so nativeManager stays
        // null in that mode.
        if (ULAdvDemo.getDemoAdvMode() == 1) {//如果是使用demo广告模式，则不再执行加载
            setPreLoadState(1);
        }else {
            // Each guard lets a later call retry. receiveInitState and receiveSetVersion both call
            // this, and the first call made after the activity exists and initState is true does
            // the work.
            if(NorroViaManager.getGameActivity() == null) {
                return;
            }
            if(!initState) {
                return;
            }
            if(isInit) {
                return;
            }
            // Set before the remaining steps so that repeated calls cannot bind the provider
            // twice.
            isInit = true;
            ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", getAdvType(), getArg()));
            setPreLoadState(1);
            nativeManager = ULAdvDemo.getNativeManager();
            // The provider is bound only when none exists for this arg, so an existing binding in
            // the shared manager is kept.
            if(nativeManager.getProviderByParam(getArg()) == null) {
                nativeManager.bindNativeObjectItem(getArg(), new ULAdvINativeItemProvider() {
                    @Override
                    public ULAdvINativeObjectItem getItem(Activity activity, String param, ULAdvINativeItemCallBack iULAdvINativeCallBack) {
                        // Each item the manager requests for this param is a new
                        // ULAdvDemoNativeItem wired to the manager's callback.
                        return new ULAdvDemoNativeItem(activity, param, iULAdvINativeCallBack);
                    }
                });
            }
        }
    }

    @Override
    protected void loadAdv() {

    }

    /**
     * Null-safe: a null response or null URL gives "".
     */
    protected String getUrl(TestNative.NativeData response) {
        if(response == null) {
            return "";
        }else {
            String url = response.getUrl();
            return url == null ? "" : url;
        }
    }
    private static final String DEFAULT_TARGET_TITLE = "查看广告";
    /**
     * Only null is replaced by the default; an empty target title is returned as it is.
     */
    protected String getTargetTitle(TestNative.NativeData response) {
        String title = response.getTargetTitle();
        return title == null ? DEFAULT_TARGET_TITLE : title;
    }
    private static final String DEFAULT_TITLE = "广告";
    /**
     * A null or empty title gives DEFAULT_TITLE, so "" becomes the default while " " is kept.
     */
    protected String getTitle(TestNative.NativeData response) {
        String title = response.getTitle();
        return title == null || "".equals(title) ? DEFAULT_TITLE : title;
    }
    private static final String DEFAULT_DESC = "哇!这个实在太棒啦!";
    /**
     * Same rule as getTitle: null or empty gives DEFAULT_DESC.
     */
    protected String getDesc(TestNative.NativeData response) {
        String desc = response.getDesc();
        return desc == null || "".equals(desc) ? DEFAULT_DESC : desc;
    }
}
