/*
 * The first test launches whatever activity the manifest declares as launcher, expects it to be
 * SplashScreen, and waits until it finishes. It then follows the home intent to FirstActivity and
 * checks where its two buttons lead. The second test sends HomeWatcher close-system-dialogs
 * broadcasts with three different reasons and records which listener callbacks fire.
 */
package top.indian.flag.Lwp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherSplashRunsToHundredPercentThenHomeOpensMixerAndSavedList() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is taken from the launch intent, so the test follows the manifest rather than
        // naming the splash class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        SplashScreen splash = (SplashScreen) Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.tv1)).getText().toString());
        // The logo is 40% of the screen height, truncated by the int cast; for example, 800 px
        // gives 320.
        assertEquals((int) (splash.displayMetrics.heightPixels * 0.40), splash.logoView.getLayoutParams().height);

        // The progress advances with main-looper time, which waitFor keeps moving until the splash
        // finishes.
        TestSupport.waitFor(splash::isFinishing);
        assertEquals("100 %", splash.progress_status.getText().toString());
        assertEquals(100, splash.progressBar.getProgress());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, home).setup().get();
        first.findViewById(R.id.mixer).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        first.findViewById(R.id.myRingtones).performClick();
        assertEquals(MusiclistActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeWatcherTellsHomeKeyFromRecents() {
        List<String> pressed = new ArrayList<>();
        HomeWatcher watcher = new HomeWatcher(app);
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                pressed.add("home");
            }

            @Override
            public void onRecentAppPressed() {
                pressed.add("recents");
            }
        });
        watcher.startWatch();
        // Only homekey and recentapps map to callbacks, so voiceinteraction adds nothing to the
        // recorded list.
        for (String reason : new String[]{"homekey", "recentapps", "voiceinteraction"}) {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            // Broadcasts are delivered on the main looper, so it is idled after each one to keep
            // the order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("home", "recents"), pressed);
    }
}
