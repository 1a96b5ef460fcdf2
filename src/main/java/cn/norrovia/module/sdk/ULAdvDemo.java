/*
 * Starts the demo ad module and routes show requests to registered ad objects. onInitModule reads
 * the demo mode from config, initialises the test SDK, registers one show-event listener per ad
 * type and creates the shared native manager. It then marks itself ready and notifies every ad
 * object listed under this class's simple name. Each listener builds an ad key from that name, the
 * ad type and the event's param value. It forwards the event data to the matching object's
 * showAdv, or shows a toast when no object has that key.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;
import cn.calronia.testad.test.TestApi;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;

/**
 * 广告管理类(对接demo)
 * 负责监听展示广告的事件并分发给对应的广告对象
 */
public class ULAdvDemo extends ULAdvBase {

    private static final String TAG = "ULAdvDemo";

    private boolean initState = false;
    /**
     * Static so ad objects can read it through getDemoAdvMode. 1 is also the default given to the
     * config lookup, and in that mode the banner object fakes a show instead of loading a real ad.
     */
    private static int demoMode = 1;

    public boolean getInitState() {
        return initState;
    }


    @Override
    public void onInitModule() {
        setDemoAdvMode();
        //初始化广告sdk
        TestApi.getInstance().initSdk();
        //监听打开类型
        addListener();
        bindNativeManager();
        //标记初始化完成
        initState = true;
        notifyInitState(true);
    }

    private void setDemoAdvMode() {
        demoMode = ULTool.getMergeJsonConfigInt("i_sdk_adv_demo_adv_mode", 1);
    }

    //demo广告模式，1为模拟展示
    public static int getDemoAdvMode() {
        return demoMode;
    }

    /**
     * Static and replaced by a new instance each time onInitModule runs; null before that.
     */
    private static ULAdvNativeManager nativeManager;

    private void bindNativeManager() {
        nativeManager = new ULAdvNativeManager();
    }

    public static ULAdvNativeManager getNativeManager() {
        return nativeManager;
    }

    /**
     * 监听展示广告
     */
    @Override
    public void addListener() {
        String[] advTypes = {
                "Inter",    // 插屏
                "Video",    // 视频
                "Banner",    // Banner广告
                "Url",    // Url广告
                "InterVideo",    // 插屏视频
                "NativeInter",
                "NativeBanner",
                "NativeEmbed",
                "Feed",
                "Reward",
        };
        // 广告对象的key由主类名、广告类型和参数拼接而成
        for (String advType : advTypes) {
            // Example: type Video with param "2" listens on eventShowDemoVideoAdv and looks up the
            // key ULAdvDemoVideo_2.
            String eventName = "eventShowDemo" + advType + "Adv";
            ULEventDispatcher.getInstance().addEventListener(eventName, -1, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    event.stopImmediatePropagation();   // 阻止事件传播，结束事件回调
                    JsonObject data = (JsonObject) event.data;
                    // A missing param gives an empty index, so the key ends in a bare underscore,
                    // e.g. ULAdvDemoInter_.
                    String index = ULTool.GetJsonVal(data, "param", "");
                    ULAdvObjectBase advObject = ULAdvManager.getAdvObjectByAdvKey(ULAdvDemo.class.getSimpleName() + advType + "_" + index);
                    if (advObject != null) {
                        advObject.showAdv(data);
                    } else {
                        ULTool.showToast(NorroViaManager.getGameActivity(), "该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用");
                    }
                }
            });
        }
    }

    /**
     * 类初始化完成
     * 需要通知对应类型的广告对象
     *
     * @param isInitSuccess 初始化状态
     */
    @Override
    public void notifyInitState(boolean isInitSuccess) {
        // Objects registered under this class's simple name; null means none registered, so there
        // is nobody to notify.
        ArrayList<ULAdvObjectBase> list = ULAdvManager.mainName_2_advObjectList.get(ULAdvDemo.class.getSimpleName());
        if (list == null) {
            return;
        }
        for (ULAdvObjectBase advItem : list) {
            advItem.receiveMainClassInitState(isInitSuccess);
        }
    }

    @Override
    public void onDisposeModule() {
    }

    @Override
    public String onJsonRpcCall(String json) {
        return null;
    }

    @Override
    public String onJsonAPI(String json) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject jsonData) {
        return null;
    }
}
