package cn.norrovia.base.adv;

import android.app.Activity;

/**
 * Makes the native item that loads the ads of one param.
 */
public interface ULAdvINativeItemProvider {
    ULAdvINativeObjectItem getItem(Activity activity, String param, ULAdvINativeItemCallBack callBack);
}
