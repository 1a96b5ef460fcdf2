/*
 * Native embed ad object for one param, named like ULAdvDemoNativeEmbed_1 for param 1.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvDemoNativeEmbed extends ULAdvDemoNativeBase {

    public ULAdvDemoNativeEmbed(String arg) {
        super(arg, ULAdvManager.typeExp.nativeEmbed.name(), String.format("%s%s%s", ULAdvDemoNativeEmbed.class.getSimpleName(), "_", arg));
    }
}
