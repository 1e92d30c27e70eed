/*
 * Holds process-wide singletons created once in onCreate: the application context, a user manager,
 * the shared database helper, the kit and kit-player managers, and three typefaces loaded from
 * asset font files. Other classes reach them through the static fields, which stay null until
 * onCreate has run.
 */
package com.selvavel.selvavel;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.selvavel.selvavel.database.DatabaseHelper;
import com.selvavel.selvavel.manager.KitsManager;
import com.selvavel.selvavel.manager.KitsPlayerManager;
import com.selvavel.selvavel.manager.UserManager;

public class App extends Application {
    private static Context appContext;
    public static Typeface typefaceHeavy;
    public static Typeface typefaceBold;
    public static Typeface typefaceRegular;
    public static Context getAppContext() {
        return appContext;
    }
    public static DatabaseHelper databaseHelper;
    public static KitsManager kitsManager;
    public static KitsPlayerManager kitsPlayerManager;
    public static UserManager userManager;
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored first because every manager constructed below receives
        // it.
        appContext = getApplicationContext();
        userManager = new UserManager(appContext);
        databaseHelper = DatabaseHelper.getInstance(appContext);
        kitsManager = new KitsManager(appContext);
        kitsPlayerManager = new KitsPlayerManager(appContext);
        // Fonts are read from assets once here so views can reuse the same Typeface objects.
        typefaceRegular = Typeface.createFromAsset(appContext.getAssets(), "AvenirNext-Regular.otf");
        typefaceBold = Typeface.createFromAsset(appContext.getAssets(), "AvenirNext-Bold.otf");
        typefaceHeavy = Typeface.createFromAsset(appContext.getAssets(), "AvenirNext-Heavy.otf");
    }


}
