/*
 * Receives one native item load's result: the loaded ad, or an error message.
 */
package cn.norrovia.base.adv;

public interface ULAdvINativeItemCallBack {
    void onLoadSuccess(ULAdvNativeResponseDataItem responseItem);

    void onLoadFailed(String errMsg);
}
