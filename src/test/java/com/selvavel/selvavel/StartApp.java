/*
 * Walks a new user from the splash screen through welcome, accent choice and section choice to the
 * main screen's sections and tabs, saving a PNG at each step. The test fixes the screen size and
 * density and uses native graphics, so each capture is drawn at the same size. screenshot renders
 * the activity's decor view into an ARGB bitmap and writes it under target/screens with the given
 * name.
 */
package com.selvavel.selvavel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvavel.selvavel.activity.MainActivity;
import com.selvavel.selvavel.activity.OnboardingActivity;
import com.selvavel.selvavel.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the launcher activity as a new user and goes through the first screens,
 * saving a PNG of each under target/screens/. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {
    private final Device device = new Device();

    static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, which is fine here because only its
        // existence matters.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        screenshot(device.start(SplashActivity.class), "1-splash");

        OnboardingActivity onboarding = device.next(OnboardingActivity.class);
        screenshot(onboarding, "2-welcome");
        device.click(onboarding.findViewById(R.id.button_get_started));
        screenshot(onboarding, "3-choose-accent");
        ListView kits = onboarding.findViewById(R.id.list_view);
        kits.performItemClick(kits.getChildAt(0), 0, 0);
        device.idle();
        ListView sections = (ListView) ((ViewGroup) onboarding.findViewById(R.id.fragment_wrapper)).getChildAt(0);
        screenshot(onboarding, "4-choose-section");
        sections.performItemClick(sections.getChildAt(2), 2, 2);
        device.idle();

        MainActivity main = device.next(MainActivity.class);
        screenshot(main, "5-main-accent-kits");
        ListView sectionList = main.findViewById(R.id.list_view_choose_element);
        // Each name matches a list row one further down: section 0, "free-speech", taps row 1 and
        // saves "5-section-1-free-speech", so row 0 of the list is never tapped.
        String[] names = {"free-speech", "foundations", "vowels", "consonants", "practice-text"};
        for (int section = 0; section < names.length; section++) {
            // The section list sits in a sliding layer that this toggle opens on every pass; the
            // open list is captured only on the first pass.
            device.click(main.findViewById(R.id.btn_choose_element).findViewById(R.id.wrapper_button_toggle_sliding_layer));
            if (section == 0) {
                screenshot(main, "5-section-list");
            }
            sectionList.performItemClick(sectionList.getChildAt(section + 1), section + 1, section + 1);
            device.advance(100);
            screenshot(main, "5-section-" + (section + 1) + "-" + names[section]);
        }
        // Tab 1 holds the audio files and tab 2 the store; advancing 500 ms lets each tab's
        // contents settle before the capture.
        main.getSupportActionBar().setSelectedNavigationItem(1);
        device.idle();
        device.advance(500);
        screenshot(main, "6-main-audio-files");
        main.getSupportActionBar().setSelectedNavigationItem(2);
        device.idle();
        device.advance(500);
        screenshot(main, "7-main-accent-store");
    }
}
