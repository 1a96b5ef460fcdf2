package cn.norrovia.base.adv;

import android.app.Activity;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;

/**
 * Native ads: a provider per param makes one item per param, which loads them; a loaded ad is
 * bound to the advId of the show that asked for it, so that its click and close find it.
 */
public class ULAdvNativeManager {

    public interface ULAdvINativeCallBack {
        void onLoadSuccess(JsonObject data, String param, ULAdvNativeResponseDataItem responseItem);

        void onLoadFailed(JsonObject data, String param, String errMsg);
    }

    private final HashMap<String, ULAdvINativeItemProvider> param_2_provider = new HashMap<>();
    private final HashMap<String, ULAdvINativeObjectItem> param_2_item = new HashMap<>();
    private final HashMap<String, ULAdvINativeItemCallBack> param_2_request = new HashMap<>();
    private final HashMap<String, ULAdvNativeResponseDataItem> advId_2_response = new HashMap<>();

    public ULAdvINativeItemProvider getProviderByParam(String param) {
        return param_2_provider.get(param);
    }

    public void bindNativeObjectItem(String param, ULAdvINativeItemProvider provider) {
        param_2_provider.put(param, provider);
    }

    public ULAdvINativeObjectItem getObjectItemByParam(String param) {
        return param_2_item.get(param);
    }

    /**
     * Has the item of param load an ad for the show of data, whose "advId" the loaded ad is bound
     * to. The item answers the latest show of its param.
     */
    public void getAdvItem(Activity activity, String param, JsonObject data, ULAdvINativeCallBack callBack) {
        param_2_request.put(param, new ULAdvINativeItemCallBack() {
            @Override
            public void onLoadSuccess(ULAdvNativeResponseDataItem responseItem) {
                advId_2_response.put(ULTool.GetJsonVal(data, "advId", ""), responseItem);
                callBack.onLoadSuccess(data, param, responseItem);
            }

            @Override
            public void onLoadFailed(String errMsg) {
                callBack.onLoadFailed(data, param, errMsg);
            }
        });
        ULAdvINativeObjectItem item = param_2_item.get(param);
        if (item == null) {
            item = param_2_provider.get(param).getItem(activity, param, new ULAdvINativeItemCallBack() {
                @Override
                public void onLoadSuccess(ULAdvNativeResponseDataItem responseItem) {
                    param_2_request.get(param).onLoadSuccess(responseItem);
                }

                @Override
                public void onLoadFailed(String errMsg) {
                    param_2_request.get(param).onLoadFailed(errMsg);
                }
            });
            param_2_item.put(param, item);
        }
        item.loadAdv();
    }

    public ULAdvNativeResponseDataItem pollBindResponse(String advId) {
        return advId_2_response.get(advId);
    }

    /**
     * Unbinds the ad from every advId that shows it.
     */
    public void unBindResponseAll(ULAdvNativeResponseDataItem responseItem) {
        advId_2_response.values().removeIf(item -> item == responseItem);
    }

    /**
     * Takes the ad bound to advId out of use.
     */
    public ULAdvNativeResponseDataItem pollUsingItem(String advId) {
        return advId_2_response.remove(advId);
    }
}
