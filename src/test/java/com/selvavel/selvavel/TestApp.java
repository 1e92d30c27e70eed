package com.selvavel.selvavel;

import java.lang.reflect.Field;

/**
 * The app as each test starts it: the singletons that outlive one Robolectric application (the
 * database helper, the event bus, the image loader, the audio service's state) start afresh.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        reset("com.selvavel.selvavel.database.DatabaseHelper", "instance", null);
        reset("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        reset("com.squareup.picasso.Picasso", "singleton", null);
        reset("com.selvavel.selvavel.service.AudioForegroundService", "playerState",
                com.selvavel.selvavel.service.AudioForegroundService.PlayerState.STOPPED);
        com.android.billingclient.api.Owned.none();
        super.onCreate();
    }

    static void reset(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
