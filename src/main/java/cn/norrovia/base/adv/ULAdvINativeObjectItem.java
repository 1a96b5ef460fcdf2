package cn.norrovia.base.adv;

/**
 * Loads the native ads of one param; each load answers its ULAdvINativeItemCallBack.
 */
public interface ULAdvINativeObjectItem {
    void loadAdv();

    void onDispose();
}
