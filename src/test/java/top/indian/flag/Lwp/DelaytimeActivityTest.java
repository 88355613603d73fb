/*
 * Drives the mixer and the gap screen together under Robolectric to check that a chosen gap is
 * copied, reaches the shared state and shows on the mixer's row.
 */
package top.indian.flag.Lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DelaytimeActivityTest {

    @Before
    public void setUp() {
        // The choices live in static fields that outlive a single activity, so each test starts
        // from reset values.
        TestSupport.resetChoices();
    }

    @Test
    public void mixerStartsWithTheDefaultGapAndAChosenGapIsCopiedAndShown() throws Exception {
        ActivityController<MainActivity> mixer = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the mixer is expected to copy the first clip as the default gap, named after its
        // resource id.
        File defaultGap = TestSupport.appFile(".Silence/" + DelaytimeActivity.mSongs[0] + ".mp3");
        assertTrue(defaultGap.exists());
        assertEquals(defaultGap.getPath(), MainActivity.silencePath);
        TextView delayText = mixer.get().findViewById(R.id.delaytime);
        assertEquals(DelaytimeActivity.names[0], delayText.getText().toString());

        mixer.get().findViewById(R.id.delayLay).performClick();
        Intent open = shadowOf(mixer.get()).getNextStartedActivity();
        DelaytimeActivity gaps = Robolectric.buildActivity(DelaytimeActivity.class, open).setup().get();
        // Row 2 is the "3 Seconds" entry.
        TestSupport.row(gaps.findViewById(R.id.delayListRV), 2).performClick();

        File chosen = TestSupport.appFile(".Silence/" + DelaytimeActivity.mSongs[2] + ".mp3");
        assertEquals(chosen.getPath(), MainActivity.silencePath);
        // The copied clip should last 3 seconds, give or take 0.2.
        assertEquals(3.0, TestSupport.duration(chosen), 0.2);
        assertEquals(2, Const.delaypos);
        // Only the chosen row carries the tick; row 0, the default, loses it.
        assertEquals(View.VISIBLE, TestSupport.row(gaps.findViewById(R.id.delayListRV), 2).findViewById(R.id.ticked).getVisibility());
        assertEquals(View.GONE, TestSupport.row(gaps.findViewById(R.id.delayListRV), 0).findViewById(R.id.ticked).getVisibility());

        gaps.findViewById(R.id.back).performClick();
        assertTrue(gaps.isFinishing());
        // The test expects the mixer's row to show the new label once the mixer is paused and
        // resumed.
        mixer.pause().resume();
        assertEquals(DelaytimeActivity.names[2], delayText.getText().toString());
    }
}
