/*
 * Static helpers shared by the SDK: typed reads of JSON values with defaults, a lazily built
 * config merged from two asset files, and small dialog, toast and screen queries on an Activity.
 * The merged config is cached in a static field on first use and handed out as the same mutable
 * object afterwards, so changes made through it are seen by every later reader.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.widget.Toast;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class ULTool {
    private static JsonObject mergeConfig;

    public static String GetJsonVal(JsonObject obj, String key, String def) {
        JsonValue value = obj == null ? null : obj.get(key);
        if (value == null) {
            return def;
        }
        // Strings come back unquoted; numbers, booleans, arrays and objects come back as their
        // JSON text, e.g. 5 becomes "5".
        return value.isString() ? value.asString() : value.toString();
    }

    public static int GetJsonValInt(JsonObject obj, String key, int def) {
        JsonValue value = obj == null ? null : obj.get(key);
        // def only covers a null object or a missing key; asInt throws if the value is present but
        // not a number.
        return value == null ? def : value.asInt();
    }

    public static boolean GetJsonValBoolean(JsonObject obj, String key, boolean def) {
        JsonValue value = obj == null ? null : obj.get(key);
        return value == null ? def : value.asBoolean();
    }

    /**
     * config.json with the keys of cop.json (the operator platform's config) laid over it, both
     * read from the game activity's assets once and kept.
     */
    public static JsonObject getMergeJsonObjectByCopAndConfig() {
        // Built on the first call, so NorroViaManager must already hold the game activity by then.
        if (mergeConfig == null) {
            JsonObject merged = readAssetJson("config.json");
            JsonObject cop = readAssetJson("cop.json");
            // Each top-level cop.json key replaces the same key of config.json; nested objects are
            // replaced whole, not merged.
            for (String name : cop.names()) {
                merged.set(name, cop.get(name));
            }
            mergeConfig = merged;
        }
        return mergeConfig;
    }

    public static int getMergeJsonConfigInt(String key, int def) {
        return GetJsonValInt(getMergeJsonObjectByCopAndConfig(), key, def);
    }

    private static JsonObject readAssetJson(String fileName) {
        try (Reader reader = new InputStreamReader(NorroViaManager.getGameActivity().getAssets().open(fileName), StandardCharsets.UTF_8)) {
            return JsonObject.readFrom(reader);
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception instead of a null
            // config.
            throw new IllegalStateException("can't read " + fileName, e);
        }
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(Activity activity, String title, String msg, String yes, String no,
                                  DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(yes, yesListener)
                .setNegativeButton(no, noListener)
                .setCancelable(false)
                .show();
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isInteger(String value) {
        // An optional minus then digits only, e.g. "-12" matches while "+3" and "" do not; value
        // must not be null.
        return value.matches("-?\\d+");
    }
}
