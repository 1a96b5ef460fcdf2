/*
 * Native banner ad object for one param, named like ULAdvDemoNativeBanner_1 for param 1.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvDemoNativeBanner extends ULAdvDemoNativeBase {

    public ULAdvDemoNativeBanner(String arg) {
        super(arg, ULAdvManager.typeExp.nativeBanner.name(), String.format("%s%s%s", ULAdvDemoNativeBanner.class.getSimpleName(), "_", arg));
    }
}
