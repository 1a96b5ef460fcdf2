/*
 * Keeps the ad objects in maps keyed by their ad key and by their module's class name. It routes
 * the game's native click and close commands to the matching native ad object. It counts each
 * key's load failures, which set ULAdvObjectBase's reload delay and are cleared on a successful
 * request. It reports every life-cycle step, sound change and result to the game through
 * NorroViaManager.JsonRpcCall.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The registry of the ad objects, and the reports of their life cycle to the game
 * (/c/advLifeCycle).
 */
public class ULAdvManager {

    public enum typeExp {
        inter, video, banner, url, interVideo, nativeInter, nativeBanner, nativeEmbed
    }

    /**
     * Insertion order keeps the config's ad order for initAdvObjects and dispose; a repeated key
     * replaces the earlier object.
     */
    public static final LinkedHashMap<String, ULAdvObjectBase> advKey_2_advObject = new LinkedHashMap<>();
    /**
     * Groups the ad objects by their module's class name; unlike the key map, a repeated key
     * leaves both objects in the list.
     */
    public static final HashMap<String, ArrayList<ULAdvObjectBase>> mainName_2_advObjectList = new HashMap<>();
    /**
     * Consecutive load failures per ad key; absent means zero.
     */
    public static final HashMap<String, Integer> advKey_2_failCount = new HashMap<>();

    public static void addAdvObject(ULAdvObjectBase advObject) {
        // The ad key is read from the object, so it must be set by the constructor before
        // registering.
        advKey_2_advObject.put(advObject.getAdvKey(), advObject);
        mainName_2_advObjectList.computeIfAbsent(advObject.getMainClassName(), k -> new ArrayList<>()).add(advObject);
    }

    public static ULAdvObjectBase getAdvObjectByAdvKey(String advKey) {
        return advKey_2_advObject.get(advKey);
    }

    /**
     * Once the modules are initialised: each ad object is initialised and told that the activity
     * has been created and the version set.
     */
    public static void initAdvObjects() {
        // Per object, init comes before the activity and version notices, and each object finishes
        // all three before the next starts.
        for (ULAdvObjectBase advObject : advKey_2_advObject.values()) {
            advObject.onInitModule();
            advObject.receiveMainActivityCreate();
            advObject.receiveSetVersion();
        }
    }

    public static void clickNativeAdv(JsonObject data) {
        ULAdvObjectBase advObject = getAdvObjectByAdvKey(ULTool.GetJsonVal(data, "advKey", ""));
        // An unknown key gives null, which fails instanceof, so the command is ignored; non-native
        // ads are ignored too.
        if (advObject instanceof ULAdvNativeObjectBase) {
            ((ULAdvNativeObjectBase) advObject).clickNativeAdv(data);
        }
    }

    public static void closeNativeAdv(JsonObject data) {
        ULAdvObjectBase advObject = getAdvObjectByAdvKey(ULTool.GetJsonVal(data, "advKey", ""));
        if (advObject instanceof ULAdvNativeObjectBase) {
            ((ULAdvNativeObjectBase) advObject).closeNativeAdv(data);
        }
    }

    public static void addAdvFailCount(String advKey) {
        // The first failure stores 1, and each later one adds 1.
        advKey_2_failCount.merge(advKey, 1, Integer::sum);
    }

    public static int getAdvFailCount(String advKey) {
        // 0 for a key that never failed or was reset, which makes the reload delay zero.
        return advKey_2_failCount.getOrDefault(advKey, 0);
    }

    public static void onAdvObjectLifeCycleRequest(String advKey) {
        sendAdvLifeCycle("request", advKey, "", null, null);
    }

    public static void onAdvObjectLifeCycleRequestSuccess(String advKey) {
        // A success resets the count, so the next failure's reload waits 10000 ms × 1 rather than
        // growing further.
        advKey_2_failCount.remove(advKey);
        sendAdvLifeCycle("requestSuccess", advKey, "", null, null);
    }

    public static void onAdvObjectLifeCycleRequestFailed(String advKey, String msg) {
        sendAdvLifeCycle("requestFailed", advKey, msg, null, null);
    }

    public static void onAdvObjectLifeCycleShow(String advKey, String msg, JsonObject nativeData, JsonObject data) {
        sendAdvLifeCycle("show", advKey, msg, nativeData, data);
    }

    public static void onAdvObjectLifeCycleClick(String advKey, String msg, JsonObject nativeData, JsonObject data) {
        sendAdvLifeCycle("click", advKey, msg, nativeData, data);
    }

    public static void onAdvObjectLifeCycleClose(String advKey, JsonObject data) {
        onAdvObjectLifeCycleClose(advKey, null, data);
    }

    public static void onAdvObjectLifeCycleClose(String advKey, JsonObject nativeData, JsonObject data) {
        sendAdvLifeCycle("close", advKey, "", nativeData, data);
    }

    public static void onAdvObjectLifeCycleSkip(String advKey, String msg, JsonObject data) {
        sendAdvLifeCycle("skip", advKey, msg, null, data);
    }

    /**
     * Every life-cycle message carries the same five keys: state, advKey, msg, nativeData and
     * data.
     */
    private static void sendAdvLifeCycle(String state, String advKey, String msg, JsonObject nativeData, JsonObject data) {
        JsonObject rs = new JsonObject();
        rs.add("state", state);
        rs.add("advKey", advKey);
        rs.add("msg", msg);
        // Nulls become JSON null so the game can read the keys without checking for absence.
        rs.add("nativeData", nativeData == null ? Json.NULL : nativeData);
        rs.add("data", data == null ? Json.NULL : data);
        NorroViaManager.JsonRpcCall("/c/advLifeCycle", rs);
    }

    /**
     * The game mutes its sound while an ad plays.
     */
    public static void pauseSound() {
        NorroViaManager.JsonRpcCall("/c/pauseSound", new JsonObject());
    }

    public static void resumeSound() {
        NorroViaManager.JsonRpcCall("/c/resumeSound", new JsonObject());
    }

    public static void responseCloseAdvResult(JsonValue data, int code, String msg) {
        JsonObject rs = new JsonObject();
        rs.add("code", code);
        rs.add("msg", msg);
        rs.add("data", data);
        NorroViaManager.JsonRpcCall("/c/closeAdvResult", rs);
    }

    public static void responseOpenNativeAdvResult(JsonObject data, String advType, int code, String msg, JsonObject nativeData) {
        JsonObject rs = new JsonObject();
        rs.add("code", code);
        rs.add("msg", msg);
        rs.add("advType", advType);
        rs.add("nativeData", nativeData);
        rs.add("data", data);
        NorroViaManager.JsonRpcCall("/c/openNativeAdvResult", rs);
    }
}
