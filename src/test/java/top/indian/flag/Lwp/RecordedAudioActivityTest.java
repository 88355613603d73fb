/*
 * Tests the recording screen, reached from MainActivity by opening the second track's list and
 * choosing its fourth entry. The media player reports every source as two seconds long. The record
 * helper taps the record control twice and writes a real 1.5 s tone to the recording's path
 * between the taps. The tests then read the last ffmpeg command logged under the FFmpeg tag and
 * the static fields of MainActivity and Const that the screen sets.
 */
package top.indian.flag.Lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordedAudioActivityTest {
    private ActivityController<RecordedAudioActivity> controller;
    private RecordedAudioActivity screen;
    private final File recording = TestSupport.appFile(".Recordings/RecordedAudio.mp3");

    @Before
    public void setUp() {
        // The choices live in static fields, which persist from one test to the next in the same
        // process.
        TestSupport.resetChoices();
        // MediaInfo(2000, 0) gives every data source a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        MainActivity mixer = Robolectric.buildActivity(MainActivity.class).setup().get();
        mixer.findViewById(R.id.music2Lay).performClick();
        TestSupport.row(mixer.musicListRecycler, 3).performClick();
        // The screen is built from the intent MainActivity started, so it gets whatever extras
        // that intent carries.
        controller = Robolectric.buildActivity(RecordedAudioActivity.class, shadowOf(mixer).getNextStartedActivity()).setup();
        screen = controller.get();
    }

    /** Records with the two taps of the record control; the microphone's part is a real clip. */
    private void record() throws Exception {
        screen.findViewById(R.id.nextTV).performClick();
        // Next is refused with a toast before anything has been recorded, and again while
        // recording is running.
        assertEquals("Record the audio First", ShadowToast.getTextOfLatestToast());
        screen.recordImage.performClick();
        assertTrue(screen.recording);
        assertEquals(View.VISIBLE, screen.chronometer.getVisibility());
        screen.findViewById(R.id.nextTV).performClick();
        assertEquals("Audio is being Recorded.", ShadowToast.getTextOfLatestToast());
        // Gives the recording path real audio, a 500 Hz tone of 1.5 s, so the ffmpeg runs have
        // input to work on.
        TestSupport.tone(recording, 500, 1.5);
        screen.recordImage.performClick();
        // The second tap stops recording and shows the play and echo controls.
        assertEquals(View.VISIBLE, screen.playButton.getVisibility());
        assertEquals(View.VISIBLE, screen.echoLayout.getVisibility());
    }

    private String lastFFmpegRun() {
        List<ShadowLog.LogItem> runs = ShadowLog.getLogsForTag("FFmpeg");
        // Reads the message of the newest FFmpeg log entry, which is the command of the latest
        // run.
        return runs.get(runs.size() - 1).msg;
    }

    @Test
    public void nextWithEchoMakesEchoAudioAndHandsItOn() throws Exception {
        record();
        screen.findViewById(R.id.nextTV).performClick();
        // The echo run is asynchronous, so waitFor advances the main looper until the callback
        // finishes the screen.
        TestSupport.waitFor(screen::isFinishing);
        File echo = TestSupport.appFile(".Recordings/EchoAudio.mp3");
        // Uses the defaults from resetChoices (in-gain 0.6, out-gain 0.6, delay 110, decay 0.5)
        // and a volume of 10.0 for recordings.
        assertTrue(lastFFmpegRun().contains("-i " + recording.getPath() + " -map 0 -c:v copy -af aecho=0.6:0.6:110:0.5,volume=10.0 " + echo.getPath()));
        // The echoed file keeps roughly the tone's 1.5 s.
        assertTrue(TestSupport.duration(echo) > 1.4);
        assertEquals(echo.getPath(), MainActivity.music2Path);
        assertEquals("EchoAudio.mp3", MainActivity.music2FileName);
    }

    @Test
    public void anEchoValueChosenInTheDialogIsInThePreviewItStarts() throws Exception {
        record();
        screen.findViewById(R.id.ingain_rel).performClick();
        Dialog echoDialog = ShadowDialog.getLatestDialog();
        RecyclerView values = echoDialog.findViewById(R.id.recyclerView);
        // Row 5 is ticked as the current 0.6, and row 7 holds 0.8.
        assertTrue(TestSupport.row(values, 5).findViewById(R.id.ticked).isShown());
        TestSupport.row(values, 7).performClick();
        assertEquals("0.8", Const.inGain);
        assertEquals("0.8", ((TextView) screen.findViewById(R.id.ingain_tv)).getText().toString());
        // Picking a value at once starts a new ffmpeg preview run with the chosen in-gain.
        assertTrue(lastFFmpegRun().contains("aecho=0.8:0.6:110:0.5,volume=10.0"));
        // Playback starts only after that run ends, and it plays the echo file.
        TestSupport.waitFor(() -> screen.player.isPlaying());
        assertEquals(DataSource.toDataSource(TestSupport.appFile(".Recordings/EchoAudio.mp3").getPath()),
                shadowOf(screen.player).getDataSource());
    }

    @Test
    public void withoutEchoTheRecordingItselfIsHandedOnAndBackClearsIt() throws Exception {
        record();
        // With echo off, next hands on the raw recording and finishes immediately, without waiting
        // on the looper.
        screen.echoSwitch.setChecked(false);
        screen.findViewById(R.id.playbtn).performClick();
        assertTrue(screen.player.isPlaying());
        screen.findViewById(R.id.nextTV).performClick();
        assertEquals(recording.getPath(), MainActivity.music2Path);
        assertTrue(screen.isFinishing());

        // Back resets the decay to its default 0.5 and clears the second track's path.
        Const.decays = "0.9";
        screen.findViewById(R.id.back).performClick();
        assertNull(MainActivity.music2Path);
        assertEquals("0.5", Const.decays);
    }

    @Test
    public void leavingWhileRecordingReleasesTheMicrophoneAndThePlayer() {
        screen.recordImage.performClick();
        MediaRecorder recorder = screen.recorder;
        MediaPlayer player = screen.player;
        // Recording is still running when the screen is torn down, so teardown must release both
        // the recorder and the player.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
