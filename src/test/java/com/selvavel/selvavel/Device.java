package com.selvavel.selvavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvavel.selvavel.activity.MainActivity;
import com.selvavel.selvavel.activity.OnboardingActivity;
import com.selvavel.selvavel.activity.SplashActivity;
import com.selvavel.selvavel.service.AudioForegroundService;
import com.selvavel.selvavel.service.DownloadFileService;
import com.selvavel.stubserver.MediaServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part for the tests and the start: the stand-in media server behind the proxy
 * setting, started services relayed to the real services, the audio service's binder, and every
 * media source playing for PLAY_MS.
 */
public class Device {
    public static final int PLAY_MS = 3000;
    public static MediaServer server;

    public final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<AudioForegroundService> audio;
    /** The controller of the activity started last. */
    public ActivityController<? extends Activity> controller;

    public Device() {
        try {
            if (server == null) {
                server = new MediaServer(new File("stubs/media"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.useAsProxy();
        // A player called in a state that does not allow it reports an error, as a device's does.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(PLAY_MS, 10));
        audio = Robolectric.buildService(AudioForegroundService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioForegroundService.class), audio.get().onBind(null));
    }

    /** Hands each started service its intent, as the system would. */
    public void relay() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(DownloadFileService.class.getName())) {
                DownloadFileService service = Robolectric.buildService(DownloadFileService.class, intent).create().get();
                call(service, "onHandleIntent", Intent.class, intent);
            } else {
                audio.get().onStartCommand(intent, 0, 1);
            }
        }
    }

    /** Runs the main thread and the services, 10 ms a turn, until the condition holds. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            relay();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void idle() {
        relay();
        shadowOf(Looper.getMainLooper()).idle();
        relay();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    public <T extends Activity> T start(Class<T> activityClass) {
        controller = Robolectric.buildActivity(activityClass).setup();
        idle();
        return activityClass.cast(controller.get());
    }

    /** Starts the activity that the given one asked for. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        controller = Robolectric.buildActivity(expected, intent).setup();
        idle();
        return (T) controller.get();
    }

    /**
     * A new user's way to the main screen: the splash, then onboarding's welcome, the kit at that
     * row of the user's kits and the section at that row.
     */
    public MainActivity onboard(int kitRow, int section) {
        start(SplashActivity.class);
        OnboardingActivity onboarding = next(OnboardingActivity.class);
        click(onboarding.findViewById(R.id.button_get_started));
        ListView kits = onboarding.findViewById(R.id.list_view);
        kits.performItemClick(kits.getChildAt(kitRow), kitRow, kitRow);
        idle();
        ListView sections = (ListView) ((ViewGroup) onboarding.findViewById(R.id.fragment_wrapper)).getChildAt(0);
        sections.performItemClick(sections.getChildAt(section), section, section);
        idle();
        return next(MainActivity.class);
    }

    public void click(View view) {
        view.performClick();
        idle();
    }

    /** The first shown view under root whose text is that text. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of that class among the activity's and their children. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object call(Object target, String name, Class<?> type, Object argument) {
        try {
            Method m = target.getClass().getDeclaredMethod(name, type);
            m.setAccessible(true);
            return m.invoke(target, argument);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
