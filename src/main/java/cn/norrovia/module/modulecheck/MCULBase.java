package cn.norrovia.module.modulecheck;

import android.view.View;

import com.eclipsesource.json.JsonObject;

/**
 * The module-check view of one module (MC + the module's class name), shown by MCULManager.
 */
public abstract class MCULBase {

    public abstract View getGroupLayout();

    public abstract void removeView();

    public abstract void initView();

    public abstract void initData();

    public abstract void onClick();

    public abstract void updateUi();

    /**
     * Is id a key of table?
     */
    protected boolean checkId(String id, JsonObject table) {
        return table.get(id) != null;
    }

    /**
     * Pay data for the pay id; its result is shown on the page, not sent to the game.
     */
    protected JsonObject getTestPayData(String id) {
        JsonObject data = new JsonObject();
        data.add("payId", id);
        data.add("isStopDispatch", true);
        return data;
    }
}
