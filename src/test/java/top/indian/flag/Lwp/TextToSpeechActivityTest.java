/*
 * Tests the text-to-speech screen, reached from MainActivity's second-track list at its second
 * entry. Echo settings are chosen in EchoParamActivity and read back from Const when the screen
 * resumes. Speech is checked through the TextToSpeech shadow, whose utterance listener the tests
 * call by hand. Before onDone fires, a real 660 Hz tone is written where the spoken file is
 * expected, so the echo run has audio to work on.
 */
package top.indian.flag.Lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextToSpeechActivityTest {
    private ActivityController<TextToSpeechActivity> speech;

    @Before
    public void setUp() {
        TestSupport.resetChoices();
        // Set to 300 only to show, at the assert below, that choosing this entry resets the delay
        // to 110.
        Const.delays = "300";
        MainActivity mixer = Robolectric.buildActivity(MainActivity.class).setup().get();
        mixer.findViewById(R.id.music2Lay).performClick();
        TestSupport.row(mixer.musicListRecycler, 1).performClick();
        assertEquals("110", Const.delays);
        speech = Robolectric.buildActivity(TextToSpeechActivity.class, shadowOf(mixer).getNextStartedActivity()).setup();
    }

    @Test
    public void nextWithEchoMakesAnEchoedFileWithTheDelayChosenInEchoParamActivity() throws Exception {
        TextToSpeechActivity screen = speech.get();
        screen.findViewById(R.id.delay_rel).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivity();
        // The delay row starts EchoParamActivity with the extra pp set to 3.
        assertEquals(3, choose.getIntExtra("pp", 0));
        EchoParamActivity param = Robolectric.buildActivity(EchoParamActivity.class, choose).setup().get();
        assertEquals(181, param.values.length);
        // Row 1 is ticked as the current 110, and row 40 holds 500.
        assertTrue(TestSupport.row(param.findViewById(R.id.recyclerView), 1).findViewById(R.id.ticked).isShown());
        TestSupport.row(param.findViewById(R.id.recyclerView), 40).performClick();
        assertEquals("500", Const.delays);
        assertTrue(param.isFinishing());
        // Pausing and resuming makes the screen read Const.delays back into its label.
        speech.pause().resume();
        assertEquals("500", ((TextView) screen.findViewById(R.id.delay_tv)).getText().toString());

        screen.speechText.setText("Hello there");
        screen.findViewById(R.id.nextTV).performClick();
        // A loading dialog stays up while the speech is synthesized to a file.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File spoken = TestSupport.appFile(".TextToSpeech/SpeechAudio.mp3");
        assertEquals("Hello there", shadowOf(screen.tts).getLastSynthesizeToFileText());
        TestSupport.tone(spoken, 660, 1.5);
        // Reporting the utterance done starts the echo run on the file just written.
        shadowOf(screen.tts).getUtteranceProgressListener().onDone("utteranceId");

        TestSupport.waitFor(screen::isFinishing);
        File echo = TestSupport.appFile(".TextToSpeech/EchoTextToSpeech.mp3");
        assertEquals(echo.getPath(), MainActivity.music2Path);
        assertEquals("EchoTextToSpeech.mp3", MainActivity.music2FileName);
        assertTrue(TestSupport.duration(echo) > 1.4);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<ShadowLog.LogItem> runs = ShadowLog.getLogsForTag("FFmpeg");
        // Text-to-speech echo uses volume 6.5, compared with 10.0 for recordings, along with the
        // chosen delay of 500.
        assertTrue(runs.get(runs.size() - 1).msg.contains("-af aecho=0.6:0.6:500:0.5,volume=6.5 " + echo.getPath()));
    }

    @Test
    public void nextWithoutEchoHandsOnTheSpokenFileAndBlankTextWritesNothing() {
        TextToSpeechActivity screen = speech.get();
        // Blank text is refused by both next and speak: the field gets an error, nothing is
        // synthesized or spoken, and no file is written.
        screen.speechText.setText("  ");
        screen.findViewById(R.id.nextTV).performClick();
        screen.findViewById(R.id.speakbtn).performClick();
        assertEquals(screen.getString(R.string.error_text), screen.speechText.getError().toString());
        assertNull(shadowOf(screen.tts).getLastSynthesizeToFileText());
        assertNull(shadowOf(screen.tts).getLastSpokenText());
        assertFalse(TestSupport.appFile(".TextToSpeech/SpeechAudio.mp3").exists());

        ((SeekBar) screen.findViewById(R.id.pitchSB)).setProgress(15);
        // The pitch is the progress divided by 10, so progress 15 gives 1.5.
        assertEquals(1.5f, TextToSpeechActivity.pitch, 0.001);
        screen.echoSwitch.setChecked(false);
        screen.speechText.setText("Hi");
        screen.findViewById(R.id.speakbtn).performClick();
        assertEquals("Hi", shadowOf(screen.tts).getLastSpokenText());

        screen.findViewById(R.id.nextTV).performClick();
        // Without echo, onDone hands the spoken file on and finishes the screen at once, without
        // running ffmpeg.
        shadowOf(screen.tts).getUtteranceProgressListener().onDone("utteranceId");
        assertEquals(TestSupport.appFile(".TextToSpeech/SpeechAudio.mp3").getPath(), MainActivity.music2Path);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedSynthesisClosesTheLoadingDialog() {
        TextToSpeechActivity screen = speech.get();
        screen.speechText.setText("Hi");
        screen.findViewById(R.id.nextTV).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A failed synthesis closes the loading dialog.
        shadowOf(screen.tts).getUtteranceProgressListener().onError("utteranceId");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReopenedScreenSpeaksWithTheRateAndPitchItShows() {
        // Static values from an earlier screen must show on the seek bar and also reach the
        // engine.
        TextToSpeechActivity.speechRate = 0.5f;
        TextToSpeechActivity.pitch = 1.5f;
        TextToSpeechActivity screen = Robolectric.buildActivity(TextToSpeechActivity.class).setup().get();
        // A rate of 0.5 appears as progress 5, and the engine's private parameters hold the rate
        // and pitch times 100, that is 50 and 150.
        assertEquals(5, ((SeekBar) screen.findViewById(R.id.speechRateSB)).getProgress());
        Bundle params = ReflectionHelpers.getField(screen.tts, "mParams");
        assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
    }

    @Test
    public void backResetsTheEchoDefaultsAndClearsTheSecondTrack() {
        MainActivity.music2Path = "/music/short.mp3";
        Const.inGain = "0.9";
        // Back resets the echo gain to its default 0.6 and clears the second track's path, even
        // though a path was set before.
        speech.get().findViewById(R.id.back).performClick();
        assertEquals("0.6", Const.inGain);
        assertNull(MainActivity.music2Path);
        assertTrue(speech.get().isFinishing());
    }
}
