package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

/**
 * A module that NorroViaManager creates from the config, initialises in the order of its sort
 * level and hands the game's commands to.
 */
public abstract class ULModuleBase {

    /**
     * Modules are initialised in this order.
     */
    public enum sortLoopLevel {
        levelFirst, levelSecond, levelThird, levelDefault
    }

    public sortLoopLevel getSortLevel() {
        return sortLoopLevel.levelDefault;
    }

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    /**
     * A game command that NorroViaManager does not route itself.
     */
    public abstract String onJsonAPI(String json);

    public abstract String onJsonRpcCall(String json);

    /**
     * Adds this module's channel information to the object that the game gets.
     */
    public abstract JsonObject onResultChannelInfo(JsonObject jsonObject);
}
