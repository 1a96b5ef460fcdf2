/*
 * Hosts the game and forwards each Android lifecycle callback to every SDK module that implements
 * ULILifeCycle, in the order NorroViaManager.getModules returns them. onCreate starts the SDK
 * before it adds the module-check page or forwards anything, and onDestroy forwards first, then
 * removes the page views and disposes the SDK.
 */
package com.ZalneRix.game122;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULModuleBase;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.module.modulecheck.MCULManager;

import java.util.function.Consumer;

/**
 * The game's activity: it starts the SDK, shows the module-check page and hands its life cycle
 * to the modules.
 */
public class MainActivity extends Activity {

    /**
     * Modules that don't implement ULILifeCycle are skipped; each call runs synchronously on the
     * calling thread.
     */
    private void forEachLifeCycle(Consumer<ULILifeCycle> call) {
        for (ULModuleBase module : NorroViaManager.getModules()) {
            if (module instanceof ULILifeCycle) {
                call.accept((ULILifeCycle) module);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes first, because the modules that onCreate is forwarded to are created by this call.
        NorroViaManager.init(this);
        // Under the ad views that the init may have put over the activity.
        ((ViewGroup) findViewById(android.R.id.content)).addView(MCULManager.createPage(this), 0);
        forEachLifeCycle(ULILifeCycle::onCreate);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        forEachLifeCycle(m -> m.onWindowFocusChanged(hasFocus));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        forEachLifeCycle(ULILifeCycle::onAttachedToWindow);
    }

    @Override
    protected void onStart() {
        super.onStart();
        forEachLifeCycle(ULILifeCycle::onStart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        forEachLifeCycle(ULILifeCycle::onResume);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        forEachLifeCycle(m -> m.onConfigurationChanged(newConfig));
    }

    @Override
    protected void onPause() {
        super.onPause();
        forEachLifeCycle(ULILifeCycle::onPause);
    }

    @Override
    protected void onStop() {
        super.onStop();
        forEachLifeCycle(ULILifeCycle::onStop);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        forEachLifeCycle(ULILifeCycle::onRestart);
    }

    @Override
    public void onBackPressed() {
        // Modules see the back press before super, which may finish the activity.
        forEachLifeCycle(ULILifeCycle::onBackPressed);
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        forEachLifeCycle(m -> m.onNewIntent(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        forEachLifeCycle(m -> m.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    protected void onDestroy() {
        // Modules get onDestroy while the page and SDK are still in place; disposing the SDK
        // afterwards empties the module list before super runs.
        forEachLifeCycle(ULILifeCycle::onDestroy);
        MCULManager.removeViews();
        NorroViaManager.dispose();
        super.onDestroy();
    }
}
