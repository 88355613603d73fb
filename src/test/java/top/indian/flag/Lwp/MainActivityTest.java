/*
 * Checks the mixer screen under Robolectric with fake media. clip registers one length for a path
 * with both the shadow media player and the shadow metadata retriever, so playback timing and
 * length readings follow the test's numbers without real audio files. Each test sets the static
 * track paths before building the activity and then advances the main looper to move through
 * playback and callbacks.
 */
package top.indian.flag.Lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        // The track paths and positions are static, so each test starts from reset values.
        TestSupport.resetChoices();
    }

    /**
     * The player gets a media info of durationMs with no preparation delay, and the retriever gets
     * the same number as its duration metadata, such as 3000 for a 3 second clip.
     */
    private void clip(String path, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs + "");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openingShowsHeadingEmptyRowsTheBlankAdAndTheMusicVolume() {
        MainActivity mixer = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(mixer.getString(R.string.ringtone_list), text(mixer, R.id.headingMain));
        assertEquals("None", text(mixer, R.id.music1));
        assertEquals("None", text(mixer, R.id.music2));

        // The frame is expected to hold one native ad view whose body and advertiser are hidden
        // but keep their space, while the icon takes none.
        FrameLayout adFrame = mixer.findViewById(R.id.ACAdmob);
        assertEquals(1, adFrame.getChildCount());
        UnifiedNativeAdView ad = (UnifiedNativeAdView) adFrame.getChildAt(0);
        assertEquals(View.INVISIBLE, ad.getBodyView().getVisibility());
        assertEquals(View.GONE, ad.getIconView().getVisibility());
        assertEquals(View.INVISIBLE, ad.getAdvertiserView().getVisibility());

        AudioManager audio = (AudioManager) mixer.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = mixer.findViewById(R.id.volumeSB);
        // The seek bar spans the music stream's whole range, and moving it to 3 is expected to set
        // the stream volume to 3.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        volume.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void playLoopsTheShorterTrackWithTheGapUntilTheLongerOneEnds() {
        MainActivity.music1Path = "/music/long.mp3";
        MainActivity.music2Path = "/music/short.mp3";
        // Track 1 lasts 8 s and track 2 lasts 3 s, so track 2 is the shorter one that repeats.
        clip(MainActivity.music1Path, 8000);
        clip(MainActivity.music2Path, 3000);
        MainActivity mixer = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gap can only be registered after setup, since silencePath is first set when the
        // mixer opens.
        clip(MainActivity.silencePath, 1000);

        mixer.findViewById(R.id.play).performClick();
        assertTrue(mixer.player1.isPlaying());
        assertTrue(mixer.player2.isPlaying());
        assertFalse(mixer.silencePlayer.isPlaying());

        // After 3.1 s the 3 s track has ended, so the gap plays in its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(mixer.silencePlayer.isPlaying());
        assertFalse(mixer.player2.isPlaying());
        // One more second ends the 1 s gap, and the short track starts again at 4.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(mixer.player2.isPlaying());
        assertTrue(mixer.player1.isPlaying());

        // By 8.1 s the 8 s track has ended, and all three players are expected to be released and
        // set to null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(mixer.player1);
        assertNull(mixer.player2);
        assertNull(mixer.silencePlayer);
    }

    @Test
    public void playAndSaveWithoutTheSecondTrackShowTheDialog() {
        MainActivity.music1Path = "/music/long.mp3";
        MainActivity mixer = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both buttons are expected to give the same warning when the second track is missing.
        for (int control : new int[]{R.id.play, R.id.save}) {
            // Reset so getLatestAlertDialog cannot return the dialog left by the previous button.
            ShadowAlertDialog.reset();
            mixer.findViewById(control).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(mixer.getString(R.string.music_path_empty), shadowOf(dialog).getMessage().toString());
            assertEquals(mixer.getString(R.string.okay), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        }
    }

    @Test
    public void aGapThatCannotBeCopiedLeavesPlayWithoutAGap() throws Exception {
        MainActivity.music1Path = "/music/long.mp3";
        MainActivity.music2Path = "/music/short.mp3";
        clip(MainActivity.music1Path, 8000);
        clip(MainActivity.music2Path, 3000);
        // A plain file named .Silence sits where the folder must go, so the folder cannot be made
        // and the default gap cannot be copied.
        TestSupport.appFile(".Silence").getParentFile().mkdirs();
        TestSupport.appFile(".Silence").createNewFile();
        MainActivity mixer = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(MainActivity.silencePath);
        assertEquals("None", text(mixer, R.id.delaytime));
        mixer.findViewById(R.id.play).performClick();
        // With no gap, Play is expected to refuse with the same message as for a missing track.
        assertEquals(mixer.getString(R.string.music_path_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backClosesThePickerFirstThenClearsEveryChoice() {
        MainActivity.music1Path = "/music/long.mp3";
        MainActivity.music1FileName = "long.mp3";
        MainActivity.music2Path = "/music/short.mp3";
        MainActivity.music2FileName = "short.mp3";
        Const.musicfilepos = 3;
        MainActivity mixer = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after setup, so the back button below has a non-zero position to clear.
        Const.delaypos = 2;

        mixer.findViewById(R.id.music2Lay).performClick();
        assertEquals(View.VISIBLE, mixer.pickerLayout.getVisibility());
        assertEquals(mixer.getString(R.string.select_music2), text(mixer, R.id.headingMain));
        // While the picker is open, back is expected only to close it and restore the heading,
        // keeping the track and the screen.
        mixer.onBackPressed();
        assertEquals(View.GONE, mixer.pickerLayout.getVisibility());
        assertEquals(mixer.getString(R.string.ringtone_list), text(mixer, R.id.headingMain));
        assertEquals("/music/short.mp3", MainActivity.music2Path);
        assertFalse(mixer.isFinishing());

        // The on-screen back button is expected to clear both tracks, the gap, both positions and
        // all three rows, then finish.
        mixer.findViewById(R.id.back).performClick();
        assertNull(MainActivity.music1Path);
        assertNull(MainActivity.music2Path);
        assertNull(MainActivity.silencePath);
        assertEquals(0, Const.musicfilepos);
        assertEquals(0, Const.delaypos);
        for (int row : new int[]{R.id.music1, R.id.music2, R.id.delaytime}) {
            assertEquals("None", text(mixer, row));
        }
        assertTrue(mixer.isFinishing());
    }

    /**
     * Opens the second track's picker, taps row 2, which is expected to start a chooser, answers
     * it with a file Uri for the path, and idles the looper so the preview dialog can appear.
     */
    private Dialog pickFile(MainActivity mixer, String path) {
        mixer.findViewById(R.id.music2Lay).performClick();
        TestSupport.row(mixer.musicListRecycler, 2).performClick();
        Intent chooser = shadowOf(mixer).getNextStartedActivity();
        shadowOf(mixer).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPickedFilePreviewsWithItsNameAndLengthDoneKeepsItCancelDoesNot() {
        clip("/music/seven.mp3", 7000);
        clip("/music/ten.mp3", 10000);
        MainActivity mixer = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog preview = pickFile(mixer, "/music/seven.mp3");
        assertEquals("seven.mp3", ((TextView) preview.findViewById(R.id.audio_heading)).getText().toString());
        // The 7000 ms clip shows as 00:07, and the seek bar's max is its length in milliseconds.
        assertEquals("00:07", ((TextView) preview.findViewById(R.id.endTime)).getText().toString());
        assertEquals(7000, ((SeekBar) preview.findViewById(R.id.mediaSeekBar)).getMax());
        assertTrue(mixer.previewPlayer.isPlaying());
        // Play in the preview toggles the player: the first tap pauses it, the second resumes it.
        preview.findViewById(R.id.loutPlay).performClick();
        assertFalse(mixer.previewPlayer.isPlaying());
        preview.findViewById(R.id.loutPlay).performClick();
        assertTrue(mixer.previewPlayer.isPlaying());
        SeekBar bar = preview.findViewById(R.id.mediaSeekBar);
        // Calling the listener with fromUser true, as a drag would, is expected to seek the player
        // to 4500 ms and show 00:04, the whole seconds of that position.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 4500, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4500, mixer.previewPlayer.getCurrentPosition());
        assertEquals("00:04", ((TextView) preview.findViewById(R.id.startTime)).getText().toString());
        // Done is expected to store the picked path and show its file name in the row.
        preview.findViewById(R.id.btnDone).performClick();
        assertEquals("/music/seven.mp3", MainActivity.music2Path);
        assertEquals("seven.mp3", text(mixer, R.id.music2));

        preview = pickFile(mixer, "/music/ten.mp3");
        assertEquals("00:10", ((TextView) preview.findViewById(R.id.endTime)).getText().toString());
        // After Cancel the dialog closes, nothing is left scheduled on the main looper 200 ms
        // later, and the earlier choice stays.
        preview.findViewById(R.id.btnCancel).performClick();
        assertFalse(preview.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertEquals("/music/seven.mp3", MainActivity.music2Path);
        assertEquals("seven.mp3", text(mixer, R.id.music2));

        mixer.findViewById(R.id.music2Lay).performClick();
        // Row 0 clears the track, and the row shows the first chooseAudioAction label.
        TestSupport.row(mixer.musicListRecycler, 0).performClick();
        assertNull(MainActivity.music2Path);
        assertEquals(mixer.chooseAudioAction[0], text(mixer, R.id.music2));
    }
}
