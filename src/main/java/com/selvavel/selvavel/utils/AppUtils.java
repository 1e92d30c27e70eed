package com.selvavel.selvavel.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.selvavel.selvavel.App;

import java.io.File;
import java.util.Date;
import java.util.Set;

/**
 * The app's static helpers. Callers also lock on this class around the database, so the helpers
 * that touch it are synchronized on it too.
 */
public class AppUtils {

    /** dp to px on this screen. */
    public static int dpToPx(int dp) {
        return Math.round(dp * App.getAppContext().getResources().getDisplayMetrics().density);
    }

    /** Deletes the file at that path. */
    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** True when a Kits row has that storeId. */
    public static synchronized boolean kitExists(String storeId) {
        Cursor cursor = App.databaseHelper.getDatabase().query("Kits", new String[]{"_id"}, "storeId =? ",
                new String[]{storeId}, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    /** The store id of a SKU: SKUs are "android." and the lower-cased store id. */
    public static String storeIdOfSku(String sku) {
        return sku.substring("android.".length());
    }

    /** The folder of that name where kit audio is cached. */
    public static File getCacheFolder(String name) {
        return new File(App.getAppContext().getCacheDir(), name);
    }

    /** Minutes and seconds of a time in milliseconds, in the given format. */
    public static String formatTime(long millis, String format) {
        return String.format(format, millis / 60000, (millis / 1000) % 60);
    }

    /** A cursor over the user's kits: the Kits rows whose lower-cased storeId is one of theirs. */
    public static synchronized Cursor queryUserKits() {
        Set<String> skus = App.kitsManager.getUserKitsSkus();
        StringBuilder marks = new StringBuilder();
        for (int k = 0; k < skus.size(); k++) {
            marks.append(k == 0 ? "?" : ", ?");
        }
        return App.databaseHelper.getDatabase().query("Kits", null, "lower(storeId) IN (" + marks + ")",
                skus.toArray(new String[0]), null, null, "country, area, folder");
    }

    /** A cursor over the whole Kits rows on sale that match the typed text. */
    public static synchronized Cursor searchKits(String query) {
        String like = "%" + query + "%";
        return App.databaseHelper.getDatabase().query("Kits", null,
                "free = 1 AND (country LIKE ? OR area LIKE ? OR folder LIKE ?)",
                new String[]{like, like, like}, null, null, "country, area, folder");
    }

    /** Records a screen view. */
    public static void trackScreenView(Activity activity, String screen) {
        Log.i("ScreenView", screen);
    }

    public static void showToast(String text) {
        Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** The file path of a new recording made at that date. */
    public static String newRecordingPath(Date date) {
        return new File(App.getAppContext().getFilesDir(), "recording_" + date.getTime() + ".3gp").getPath();
    }

    /** Writes that status for that path into AccentAudioCache. */
    public static synchronized void setAudioCacheStatus(String path, int status) {
        ContentValues values = new ContentValues();
        values.put("audioPath", path);
        values.put("status", status);
        App.databaseHelper.getDatabase().insertWithOnConflict("AccentAudioCache", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Grants a free kit: its Kits row when missing, with free 0 so that the store does not sell it,
     * and its lower-cased storeId among the user's kits.
     */
    public static synchronized void grantFreeKit(String storeId, String year, String country, String area, String folder) {
        if (!kitExists(storeId)) {
            ContentValues values = new ContentValues();
            values.put("free", 0);
            values.put("storeId", storeId);
            values.put("year", year);
            values.put("country", country);
            values.put("area", area);
            values.put("folder", folder);
            App.databaseHelper.getDatabase().insert("Kits", null, values);
        }
        Set<String> skus = App.kitsManager.getUserKitsSkus();
        skus.add(storeId.toLowerCase());
        App.kitsManager.setUserKitsSkus(skus);
    }
}
