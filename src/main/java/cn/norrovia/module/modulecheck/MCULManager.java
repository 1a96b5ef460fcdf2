/*
 * Builds a scrolling page of check views from the loaded module list. Each view's class name is
 * "MC" plus the module's simple class name in this package. Modules without such a class are left
 * out. removeViews tears down the views collected since the last call.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULModuleBase;

import java.util.ArrayList;

/**
 * The module-check page: the check view of each loaded module that has one, one under the other.
 */
public class MCULManager {
    /**
     * The activity of the latest createPage, for the check views to use.
     */
    public static Activity sActivity;
    /**
     * Collects views across createPage calls until removeViews clears it.
     */
    private static final ArrayList<MCULBase> checkViews = new ArrayList<>();

    public static View createPage(Activity activity) {
        sActivity = activity;
        LinearLayout page = MCULModuleLayoutCreater.getModuleCommonLayout(activity);
        for (ULModuleBase module : NorroViaManager.getModules()) {
            MCULBase checkView;
            try {
                // A module class named X looks up MCX in this package through its no-argument
                // constructor.
                checkView = (MCULBase) Class.forName(MCULManager.class.getPackage().getName() + ".MC" + module.getClass().getSimpleName())
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                // A missing class means the module has no check view.
                continue;
            } catch (ReflectiveOperationException e) {
                // A check class that exists but can't be built stops the page.
                throw new IllegalStateException(e);
            }
            // initView runs before initData, so the data can fill views that already exist.
            checkView.initView();
            checkView.initData();
            page.addView(checkView.getGroupLayout());
            checkViews.add(checkView);
        }
        // The vertical list is wrapped so that long pages can scroll.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(page);
        return scrollView;
    }

    public static void removeViews() {
        for (MCULBase checkView : checkViews) {
            checkView.removeView();
        }
        checkViews.clear();
    }
}
