/*
 * Turns typed text into speech, with speech rate and pitch set from seek bars and an optional
 * ffmpeg aecho filter whose four parameters live in Const and are edited in EchoParamActivity.
 * Next synthesizes the text to a fixed mp3 in a hidden folder on external storage. When echo is
 * on, ffmpeg filters that mp3 into a second file. The resulting path is stored in
 * MainActivity.music2Path and music2FileName before the activity finishes. Speak previews the
 * text: with echo it takes the same synthesis and filter path but plays the result, and without
 * echo it speaks directly. The playPreview and echoEnabled flags decide what the asynchronous TTS
 * and ffmpeg callbacks do.
 */
package top.indian.flag.Lwp;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class TextToSpeechActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the values outlast this activity. The seek bars store value × 10 in the range
     * 0–20, which covers 0.0 to 2.0 in steps of 0.1.
     */
    public static float pitch = 1, speechRate = 1;
    public TextToSpeech tts;
    public RelativeLayout backLayout, ingainLayout, outgainLayout, delayLayout, decayLayout;
    public TextView nextText, ingainText, outgainText, delayText, decayText;
    public Button speakButton;
    public EditText speechText;
    public AdView adView;
    public SeekBar pitchSeekBar, speechRateSeekBar;
    /**
     * Built from Const when the field is initialised, then rebuilt in onResume and on both back
     * paths. With the reset values it reads aecho=0.6:0.6:110:0.5.
     */
    public String text, echoPath, ffmpegFilter = "aecho=" + Const.inGain + ":" + Const.outGain + ":" + Const.delays + ":" + Const.decays;
    public SwitchCompat echoSwitch;
    public LinearLayout echoParamsLayout;
    public MediaPlayer mediaPlayer;
    public File audioFile;
    /**
     * playPreview is set by Speak and chooses playback over hand-off in the callbacks. echoEnabled
     * mirrors the switch, which is checked at start.
     */
    public boolean playPreview = false, echoEnabled = true;

    private boolean checkPathAvailability(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Binds the views, creates the first MediaPlayer, makes this activity the click handler for
     * all seven clickable views, and shows the current Const echo values.
     */
    private void findViews() {
        backLayout = findViewById(R.id.back);
        nextText = findViewById(R.id.nextTV);
        speechText = findViewById(R.id.speech_text);
        speechRateSeekBar = findViewById(R.id.speechRateSB);
        pitchSeekBar = findViewById(R.id.pitchSB);
        speakButton = findViewById(R.id.speakbtn);
        ingainLayout = findViewById(R.id.ingain_rel);
        ingainText = findViewById(R.id.ingain_tv);
        outgainLayout = findViewById(R.id.outgain_rel);
        outgainText = findViewById(R.id.outgain_tv);
        delayLayout = findViewById(R.id.delay_rel);
        delayText = findViewById(R.id.delay_tv);
        decayLayout = findViewById(R.id.decay_rel);
        decayText = findViewById(R.id.decay_tv);
        echoSwitch = findViewById(R.id.echoswitch);
        echoParamsLayout = findViewById(R.id.echoParams);
        mediaPlayer = new MediaPlayer();
        backLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        ingainLayout.setOnClickListener(this);
        outgainLayout.setOnClickListener(this);
        delayLayout.setOnClickListener(this);
        decayLayout.setOnClickListener(this);
        ingainText.setText(Const.inGain);
        outgainText.setText(Const.outGain);
        delayText.setText(Const.delays);
        decayText.setText(Const.decays);
    }

    private void saveProcess() {

        // Whitespace-only input is rejected, but the text itself is stored untrimmed.
        if (speechText.getText().toString().trim().isEmpty()) {
            speechText.setError(getString(R.string.error_text));
            return;
        }

        text = speechText.getText().toString();
        File saveFolder = new File(Environment.getExternalStorageDirectory(), "/" + getResources().getString(R.string.app_name) + "/.TextToSpeech");
        if (!saveFolder.exists())
            saveFolder.mkdirs();

        // The file name is fixed, so every synthesis targets the same path in the folder created
        // above.
        audioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/.TextToSpeech/", "SpeechAudio.mp3");
        CDialog.showLoading(this);
        // The listener is replaced on every save. Once installed, it also receives the utterances
        // of a later direct speak() call, because they use the same utterance id.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
                Log.d("speechTest", "started");
            }

            @Override
            public void onDone(String s) {


                // Echo has priority for both preview and hand-off. AddEchoSpeech sets echoPath
                // before it returns, so music2Path points at the echo file before ffmpeg has
                // finished writing it.
                if(echoEnabled) {
                    Log.d("speechTest", "elseee");
                    AddEchoSpeech();
                    MainActivity.music2Path = echoPath;
                    MainActivity.music2FileName = MainActivity.music2Path.substring(MainActivity.music2Path.lastIndexOf("/") + 1);

                }else if(!playPreview){
                    Log.d("speechTest", "ifff");
                    MainActivity.music2Path = audioFile.getAbsolutePath();
                    MainActivity.music2FileName = MainActivity.music2Path.substring(MainActivity.music2Path.lastIndexOf("/") + 1);
                    CDialog.hideLoading();
                    // The engine and player are freed before finish(), because this path never
                    // reaches the ffmpeg callback.
                    tts.shutdown();
                    mediaPlayer.release();
                    finish();
                }
                Log.d("speechTest", "done");
            }

            @Override
            public void onError(String s) {
                Log.d("speechTest", "error");
                // On a synthesis error only the loading dialog is removed. No path is set and the
                // activity stays open.
                CDialog.hideLoading();

            }
        });
        // The utterance id passed here is the string the listener callbacks receive.
        tts.synthesizeToFile(text, null, audioFile, "utteranceId");
    }

    /**
     * Runs ffmpeg asynchronously over audioFile, which must already hold the synthesized speech.
     * What happens next is decided in the callback.
     */
    public void AddEchoSpeech() {
        echoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/.TextToSpeech/EchoTextToSpeech.mp3";
        // An earlier output is deleted, so this run writes a fresh file at the same fixed path.
        if (checkPathAvailability(echoPath)) {
            File echo = new File(echoPath);
            echo.delete();
        }
        String audio = audioFile.getAbsolutePath();
        // Maps every stream of input 0, copies any video stream unchanged, and applies the echo
        // chain followed by a volume gain. For example: aecho=0.6:0.6:110:0.5,volume=6.5.
        String[] command = {"-i", audio, "-map", "0", "-c:v", "copy", "-af", ffmpegFilter + ",volume=" + 6.5, echoPath};
        ExecuteCallback executorCallback = new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                CDialog.hideLoading();


                // Preview: the old player is released and a new one plays the echo file. The flag
                // is then cleared, so the next callback takes the hand-off path.
                if (playPreview) {
                    try {
                        mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(echoPath);
                        mediaPlayer.prepare();
                        mediaPlayer.start();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    playPreview = false;
                } else {
                    // Hand-off: the engine and player are freed and the activity finishes. The
                    // path set in onDone is kept only when ffmpeg returned 0.
                    tts.shutdown();
                    mediaPlayer.release();
                    // A failed run leaves no echo file to hand on.
                    if (returnCode != 0) {
                        MainActivity.music2Path = null;
                        MainActivity.music2FileName = null;
                    }
                    finish();
                }

                // This runs after either branch, even after finish(), because finish() only
                // schedules the teardown. It scans the app folder so new files show up in the
                // media store.
                MakeSureFileWasCreatedThenMakeAvailable(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name)));
            }
        };
        FFmpeg.executeAsync(command, executorCallback);
    }

    public void MakeSureFileWasCreatedThenMakeAvailable(File file) {
        // Scans one path with no MIME types. The completion listener does nothing.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScan());
    }

    @Override
    public void onBackPressed() {

        // Leaving this screen resets the echo parameters to their defaults and rebuilds the filter
        // to match.
        Const.inGain = "0.6";
        Const.outGain = "0.6";
        Const.delays = "110";
        Const.decays = "0.5";
        ffmpegFilter = "aecho=" + Const.inGain + ":" + Const.outGain + ":" + Const.delays + ":" + Const.decays;

        tts.stop();
        tts.shutdown();
        mediaPlayer.stop();
        mediaPlayer.release();
        // Clears the hand-off so the caller sees no speech file after a back press.
        MainActivity.music2Path = null;
        MainActivity.music2FileName = null;
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tts);

        findViews();


        Log.d("ffmpegTesting", ffmpegFilter + "");
        // The engine starts asynchronously. UK English is set only when initialisation does not
        // report ERROR.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                Log.d("ttsStatus", status + "");
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.UK);
                }
            }
        });
        // The new engine gets the rate and pitch that the seek bars show.
        tts.setSpeechRate(speechRate);
        tts.setPitch(pitch);
        speechRateSeekBar.setMax(20);
        // For example, a rate of 1.0 puts the thumb at 10, the middle of 0–20.
        speechRateSeekBar.setProgress((int) (speechRate * 10));
        speechRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 15 gives 1.5 and progress 0 gives 0.0. The value is applied to the
                // engine at once.
                speechRate = ((float) progress / 10);
                tts.setSpeechRate(speechRate);
            }
        });
        pitchSeekBar.setMax(20);
        pitchSeekBar.setProgress((int) (pitch * 10));
        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pitch = ((float) progress / 10);
                tts.setPitch(pitch);
            }
        });
        // This is set before the listener is attached, so it does not fire and echoEnabled keeps
        // its initial true.
        echoSwitch.setChecked(true);
        echoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any playing preview is stopped and the player reset whenever echo is toggled.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                echoEnabled = isChecked;
                echoParamsLayout.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
            }

        });
    }
    @Override
    public void onResume(){
        // Runs on return from EchoParamActivity, so the labels and ffmpegFilter pick up any
        // parameter edited there.
        ingainText.setText(Const.inGain);
        outgainText.setText(Const.outGain);
        delayText.setText(Const.delays);
        decayText.setText(Const.decays);
        ffmpegFilter = "aecho=" + Const.inGain + ":" + Const.outGain + ":" + Const.delays + ":" + Const.decays;

        mediaPlayer.stop();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same reset and clearing as onBackPressed, but the player is null-checked and reset
            // before it is released.
            case R.id.back:
                Const.inGain = "0.6";
                Const.outGain = "0.6";
                Const.delays = "110";
                Const.decays = "0.5";
                ffmpegFilter = "aecho=" + Const.inGain + ":" + Const.outGain + ":" + Const.delays + ":" + Const.decays;
                tts.stop();
                tts.shutdown();
                if(mediaPlayer!=null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                MainActivity.music2Path = null;
                MainActivity.music2FileName = null;
                finish();
                break;
            case R.id.nextTV:
                // Live speech is stopped, and playPreview is cleared so the save ends in hand-off
                // instead of playback.
                if (tts.isSpeaking()) {
                    tts.stop();
                }
                if (!speechText.getText().toString().trim().isEmpty()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                    playPreview = false;
                    saveProcess();
                } else
                    speechText.setError(getString(R.string.error_text));
                break;
            case R.id.speakbtn:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                if (tts.isSpeaking()) {
                    tts.stop();
                }
                // Set before the branch, so an echo save plays its result instead of handing off.
                playPreview = true;
                if (!speechText.getText().toString().trim().isEmpty()) {
                // Echo previews go through file synthesis and ffmpeg. Without echo, the text is
                // spoken live and nothing is written.
                if(echoEnabled){
                saveProcess();}
                else{
                    text = speechText.getText().toString();
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "utteranceId");
                }
                } else
                    speechText.setError(getString(R.string.error_text));
                break;
            // Each parameter row stops playback and opens EchoParamActivity with its own "pp"
            // value: 1 for in-gain, 2 for out-gain, 3 for delay, 4 for decay.
            case R.id.ingain_rel:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                Intent ingainIntent = new Intent(this, EchoParamActivity.class);
                ingainIntent.putExtra("pp", 1);
                startActivity(ingainIntent);
                break;
            case R.id.outgain_rel:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                Intent outgainIntent = new Intent(this, EchoParamActivity.class);
                outgainIntent.putExtra("pp", 2);
                startActivity(outgainIntent);
                break;
            case R.id.delay_rel:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                Intent delayIntent = new Intent(this, EchoParamActivity.class);
                delayIntent.putExtra("pp", 3);
                startActivity(delayIntent);
                break;
            case R.id.decay_rel:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                Intent decayIntent = new Intent(this, EchoParamActivity.class);
                decayIntent.putExtra("pp", 4);
                startActivity(decayIntent);
                break;

        }
    }

    /**
     * Receives the result of the media scan and ignores it.
     */
    public class MediaScan implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String s, Uri uri) {
        }
    }

}
