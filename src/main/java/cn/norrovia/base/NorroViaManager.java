/*
 * The SDK's hub sits between the game and its modules. init reflects the class names under
 * "modules" and "advObjects" in the merged config into module and ad objects. It sorts and
 * initialises the modules, then the ad objects. onJsonAPI handles the game's fixed commands
 * itself, turning them into events, module calls or ULAdvManager calls, and passes any other
 * command to every module. JsonRpcCall wraps the SDK's replies and dispatches them as
 * "eventJsonRpcCall". init must run first, since the module list and the game activity stay empty
 * or null until then.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The SDK's entry: the game sends its commands to onJsonAPI and receives the SDK's messages as
 * the event "eventJsonRpcCall".
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    /**
     * Package of the ad object classes; an ad key's part before its last '_' is the class name
     * under it.
     */
    private static final String AD_OBJECT_PACKAGE = "cn.norrovia.module.sdk.";

    /**
     * Set only by init; null before it.
     */
    private static Activity gameActivity;
    /**
     * Filled by init, in the modules' sort order after init returns; emptied by dispose.
     */
    private static final ArrayList<ULModuleBase> modules = new ArrayList<>();

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static ArrayList<ULModuleBase> getModules() {
        return modules;
    }

    /**
     * Creates the modules of config.json and the ad objects of cop.json, then initialises them.
     */
    public static void init(Activity activity) {
        gameActivity = activity;
        // Holds the "modules" and "advObjects" arrays that init reads; either missing fails at
        // get(...).asArray().
        JsonObject config = ULTool.getMergeJsonObjectByCopAndConfig();
        try {
            for (JsonValue name : config.get("modules").asArray()) {
                // Each entry is a full class name with a public or declared no-argument
                // constructor, and it must extend ULModuleBase.
                modules.add((ULModuleBase) Class.forName(name.asString()).getDeclaredConstructor().newInstance());
            }
            for (JsonValue key : config.get("advObjects").asArray()) {
                String advKey = key.asString();
                // "ULAdvDemoInter_1" gives the class cn.norrovia.module.sdk.ULAdvDemoInter, built
                // with the String "1"; a key must contain '_'.
                int split = advKey.lastIndexOf('_');
                ULAdvManager.addAdvObject((ULAdvObjectBase) Class.forName(AD_OBJECT_PACKAGE + advKey.substring(0, split))
                        .getConstructor(String.class).newInstance(advKey.substring(split + 1)));
            }
        } catch (ReflectiveOperationException e) {
            // Any class that can't be found or built stops init.
            throw new IllegalStateException("can't create a module of the config", e);
        }
        // Compares the enum's declaration order, so levelFirst modules come first and levelDefault
        // ones last. The sort is stable, so modules of one level keep their config order.
        modules.sort(Comparator.comparing(ULModuleBase::getSortLevel));
        for (ULModuleBase module : modules) {
            module.onInitModule();
        }
        // Ad objects are initialised only after every module has run onInitModule.
        ULAdvManager.initAdvObjects();
    }

    /**
     * Disposes every module and ad object; the modules are dropped.
     */
    public static void dispose() {
        for (ULModuleBase module : modules) {
            module.onDisposeModule();
        }
        // Ad objects stay registered in ULAdvManager after dispose; only the module list is
        // cleared.
        for (ULAdvObjectBase advObject : ULAdvManager.advKey_2_advObject.values()) {
            advObject.onDisposeModule();
        }
        modules.clear();
    }

    /**
     * A command from the game, {"cmd": ..., "data": ...}. Returns the answer, or null.
     */
    public static String onJsonAPI(String json) {
        JsonObject msg = JsonObject.readFrom(json);
        String cmd = msg.get("cmd").asString();
        JsonValue data = msg.get("data");
        ULLog.i(TAG, "onJsonAPI:" + json);
        switch (cmd) {
            case "/c/openPay":
                // Dispatches the channel pay event at most once, when any SDK module has channel
                // pay priority; the break ends the loop. With no such module, nothing happens.
                for (ULModuleBase module : modules) {
                    if (module instanceof ULModuleBaseSdk
                            && ((ULModuleBaseSdk) module).ulPriority.payPriority == ULModuleBaseSdk.PAY_PRIORITY_CHANNEL) {
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowChannelPay", data);
                        break;
                    }
                }
                return null;
            case "/c/openULPay":
                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenULPay", data);
                return null;
            case "/c/exitGame":
                // Each SDK module gets the exit request; each answers later through
                // exitGameResult.
                for (ULModuleBase module : modules) {
                    if (module instanceof ULModuleBaseSdk) {
                        ((ULModuleBaseSdk) module).onExitGame(data);
                    }
                }
                return null;
            case "/c/getChannelInfo":
                // Every module writes into one object, so a later module can overwrite an earlier
                // one's key. With no modules the answer is "{}".
                JsonObject info = new JsonObject();
                for (ULModuleBase module : modules) {
                    module.onResultChannelInfo(info);
                }
                return info.toString();
            case "/c/showAdv":
                // "ULAdvDemoInter_1" is shown by the listener of "eventShowDemoInterAdv" with param "1".
                JsonObject showData = data.asObject();
                String advKey = ULTool.GetJsonVal(showData, "advKey", "");
                int split = advKey.lastIndexOf('_');
                showData.set("param", advKey.substring(split + 1));
                ULEventDispatcher.getInstance().dispatchEventWith("eventShow" + advKey.substring(0, split).replace("ULAdv", "") + "Adv", showData);
                return null;
            case "/c/closeAdv":
                ULAdvObjectBase advObject = ULAdvManager.getAdvObjectByAdvKey(ULTool.GetJsonVal(data.asObject(), "advKey", ""));
                if (advObject != null) {
                    advObject.closeAdv(data);
                }
                return null;
            case "/c/clickNativeAdv":
                ULAdvManager.clickNativeAdv(data.asObject());
                return null;
            case "/c/closeNativeAdv":
                ULAdvManager.closeNativeAdv(data.asObject());
                return null;
            default:
                // Each module sees the raw JSON, and the last non-null answer in sort order wins;
                // with none, the game gets null.
                String result = null;
                for (ULModuleBase module : modules) {
                    String answer = module.onJsonAPI(json);
                    if (answer != null) {
                        result = answer;
                    }
                }
                return result;
        }
    }

    /**
     * Sends a message to the game.
     */
    public static void JsonRpcCall(String cmd, JsonObject data) {
        JsonObject msg = new JsonObject();
        msg.add("cmd", cmd);
        // A null payload becomes JSON null, so "data" is always present.
        msg.add("data", data == null ? Json.NULL : data);
        String json = msg.toString();
        ULLog.i(TAG, "JsonRpcCall:" + json);
        // The game receives the whole message as one JSON string.
        ULEventDispatcher.getInstance().dispatchEventWith("eventJsonRpcCall", json);
    }
}
