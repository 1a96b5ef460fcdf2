/*
 * Declares the game activity's lifecycle, window, configuration, back-key, intent and
 * activity-result callbacks as methods a module can implement.
 */
package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's callbacks, forwarded to each module that implements this.
 */
public interface ULILifeCycle {
    void onCreate();

    void onWindowFocusChanged(boolean hasFocus);

    void onAttachedToWindow();

    void onResume();

    void onStart();

    void onConfigurationChanged(Configuration newConfig);

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onBackPressed();

    void onNewIntent(Intent intent);

    /**
     * Receives the request code, result code and result Intent of an activity started for a
     * result.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
