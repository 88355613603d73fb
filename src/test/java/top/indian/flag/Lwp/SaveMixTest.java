/*
 * Checks saving a mix from MainActivity. Two real tones, 440 Hz for 6 s and 2000 Hz for 2 s, are
 * set as the two tracks through the static path fields before the activity is built. Each file's
 * measured duration is then registered with the metadata shadow, so duration queries through
 * MediaMetadataRetriever return real values. silencePath is read only after the build, because the
 * activity sets it.
 */
package top.indian.flag.Lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveMixTest {
    private MainActivity mixer;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetChoices();
        File longer = TestSupport.tone(TestSupport.appFile("test/long.mp3"), 440, 6);
        File shorter = TestSupport.tone(TestSupport.appFile("test/short.mp3"), 2000, 2);
        MainActivity.music1Path = longer.getPath();
        MainActivity.music2Path = shorter.getPath();
        mixer = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String path : new String[]{longer.getPath(), shorter.getPath(), MainActivity.silencePath}) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    Math.round(TestSupport.duration(new File(path)) * 1000) + "");
        }
    }

    private Dialog saveAs(String name) {
        mixer.findViewById(R.id.save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(mixer.getString(R.string.save), ((TextView) dialog.findViewById(R.id.heading)).getText().toString());
        EditText editText = dialog.findViewById(R.id.editText);
        // The save dialog proposes a default name starting with Djmusic- before it is overwritten.
        assertTrue(editText.getText().toString().startsWith("Djmusic-"));
        editText.setText(name);
        dialog.findViewById(R.id.okay).performClick();
        return dialog;
    }

    @Test
    public void savedMixIsAsLongAsTheLongerTrackHoldsBothAndIsListed() throws Exception {
        // Surrounding spaces are trimmed, so the saved file is MyMix.mp3.
        Dialog dialog = saveAs("  MyMix ");
        assertFalse(dialog.isShowing());
        // Saving runs in the background, and the toast marks its end.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saved MyMix.mp3", ShadowToast.getTextOfLatestToast());

        File mix = TestSupport.appFile("Merged/MyMix.mp3");
        // The mix takes the longer track's length of 6 s, within 0.3 s.
        assertEquals(6.0, TestSupport.duration(mix), 0.3);
        assertTrue(TestSupport.bandVolume(mix, 440) > -40);
        assertTrue(TestSupport.bandVolume(mix, 2000) > -40);
        // Checks the band filter on the 6 s tone alone: it has nothing near 2000 Hz, so the loud
        // 2000 Hz band in the mix must come from the short track.
        assertTrue(TestSupport.bandVolume(TestSupport.appFile("test/long.mp3"), 2000) < -60);

        // A fresh list rereads the Merged folder and now shows the new mix.
        Robolectric.buildActivity(MusiclistActivity.class).setup();
        assertTrue(MusiclistActivity.ringtones.contains("MyMix"));
    }

    @Test
    public void aBlankNameKeepsTheDialogOpenAndWritesNothing() throws Exception {
        Dialog dialog = saveAs("   ");
        assertTrue(dialog.isShowing());
        assertEquals(mixer.getString(R.string.error_name), ((EditText) dialog.findViewById(R.id.editText)).getError().toString());
        // Gives any background work time to run before checking that not even the Merged folder
        // was made.
        Thread.sleep(500);
        assertFalse(TestSupport.appFile("Merged").exists());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
