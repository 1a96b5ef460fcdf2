/*
 * Base of one ad's state and its shared load steps; subclasses supply the ad network calls.
 * preLoadAdv marks the object as loading and calls the subclass's loadAdv. reLoadAdv posts
 * preLoadAdv to the main thread after a delay that grows with ULAdvManager's fail count for this
 * key. Skips and video statistics go out through ULAdvManager and ULAdvRecord under the object's
 * ad key.
 */
package cn.norrovia.base.adv;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.ULModuleBase;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * One ad of an ad module, found by its ad key. preLoadState: 1 loaded, 2 loading, 3 load failed.
 */
public abstract class ULAdvObjectBase extends ULModuleBase {
    /**
     * A failed load is tried again after this delay times the ad key's fail count.
     */
    private static final long RELOAD_DELAY_MS = 10000;

    /**
     * The suffix of the ad key after its last '_', passed in by NorroViaManager.init; "1" for
     * "ULAdvDemoInter_1".
     */
    protected final String arg;
    private final String advType;
    private final String advKey;
    protected boolean initState = false;
    protected boolean isInit = false;
    /**
     * 0 until a first load is started.
     */
    protected int preLoadState = 0;
    protected String onLoadFailMsg = "";
    private boolean opened = false;
    private JsonObject showData;

    public ULAdvObjectBase(String arg, String advType, String advKey) {
        this.arg = arg;
        this.advType = advType;
        this.advKey = advKey;
    }

    public String getArg() {
        return arg;
    }

    public String getAdvType() {
        return advType;
    }

    public String getAdvKey() {
        return advKey;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public JsonObject getShowData() {
        return showData;
    }

    public void setShowData(JsonObject showData) {
        this.showData = showData;
    }

    public void setPreLoadState(int preLoadState) {
        this.preLoadState = preLoadState;
    }

    /**
     * The simple class name of the ad module that this object belongs to.
     */
    public abstract String getMainClassName();

    public abstract void showAdv(JsonObject data);

    public abstract void closeAdv(JsonValue data);

    public abstract void receiveInitState(boolean initState);

    protected abstract void receiveMainActivityCreate();

    protected abstract void receiveSetVersion();

    protected abstract void initAdv();

    protected abstract void loadAdv();

    /**
     * Hands the module's init result to the subclass's receiveInitState.
     */
    public void receiveMainClassInitState(boolean initState) {
        receiveInitState(initState);
    }

    protected void preLoadAdv() {
        // The state becomes 2 before loadAdv starts, so a subclass sees "loading" while its load
        // runs.
        setPreLoadState(2);
        loadAdv();
    }

    protected void reLoadAdv() {
        // Runs on the main thread; with a fail count of 3 the retry waits 30000 ms, and with 0 it
        // is posted at once.
        new Handler(Looper.getMainLooper()).postDelayed(this::preLoadAdv,
                RELOAD_DELAY_MS * ULAdvManager.getAdvFailCount(advKey));
    }

    protected void advSkip(JsonObject data, String msg) {
        ULAdvManager.onAdvObjectLifeCycleSkip(advKey, msg, data);
    }

    /**
     * Tells the module-check page (the listener of eventName) why a show failed.
     */
    protected void dispatchFailMsgToMc(String eventName, String msg) {
        ULEventDispatcher.getInstance().dispatchEventWith(eventName, msg);
    }

    protected void statisticVideoPlayStart() {
        // The record for key "ULAdvDemoInter_1" is "ULAdvDemoInter_1|videoPlayStart".
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(advKey, "videoPlayStart"));
    }

    protected void statisticVideoPlayComplete() {
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(advKey, "videoPlayComplete"));
    }
}
