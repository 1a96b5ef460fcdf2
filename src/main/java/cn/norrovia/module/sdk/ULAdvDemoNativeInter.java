/*
 * Native inter ad object for one param, named like ULAdvDemoNativeInter_1 for param 1.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvDemoNativeInter extends ULAdvDemoNativeBase {

    public ULAdvDemoNativeInter(String arg) {
        super(arg, ULAdvManager.typeExp.nativeInter.name(), String.format("%s%s%s", ULAdvDemoNativeInter.class.getSimpleName(), "_", arg));
    }
}
