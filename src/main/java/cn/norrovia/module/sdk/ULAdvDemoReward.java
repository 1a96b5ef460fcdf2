/*
 * Acts as a video-type ad object that loads nothing. initAdv just marks preload state 1, and each
 * showAdv reports a successful show followed at once by a close, passing no native data. Init runs
 * on a true init state or on set-version.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULAdvDemoReward extends ULAdvObjectBase {

    public ULAdvDemoReward(String advId) {
        // The ad key joins the class name and advId with an underscore; for example, advId "7"
        // gives "ULAdvDemoReward_7".
        super(advId, ULAdvManager.typeExp.video.name(), String.format("%s%s%s", ULAdvDemoReward.class.getSimpleName(), "_", advId));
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
        setShowData(jsonObject);
        // Opened is true only between the show and close reports, so it is false again when
        // showAdv returns.
        setOpened(true);//把状态置为广告打开
        ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());
        ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
        setOpened(false);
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
        initAdv();
    }

    @Override
    protected void initAdv() {
        setPreLoadState(1);
    }

    @Override
    protected void loadAdv() {

    }

    @Override
    public void onDisposeModule() {

    }
}
