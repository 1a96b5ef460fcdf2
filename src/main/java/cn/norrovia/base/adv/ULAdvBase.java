package cn.norrovia.base.adv;

import cn.norrovia.base.ULModuleBase;

/**
 * An ad module: it listens for the shows of its ad objects and tells them its init state.
 */
public abstract class ULAdvBase extends ULModuleBase {

    public abstract void addListener();

    public abstract void notifyInitState(boolean isInitSuccess);
}
