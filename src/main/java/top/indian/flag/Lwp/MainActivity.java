/*
 * Lets the user choose a first track, a second audio source and a silence gap, then either play
 * them together or pass them with a file name to AsyncTaskClass. The selections live in static
 * fields, so they outlive each instance of the activity. onResume copies them back into the
 * labels, and the back action clears them. onCreate reads the ad id before findViews, which binds
 * the views, creates the three MediaPlayer objects and the adapter, and starts the native ad load.
 * During playback the longer track plays once while the shorter one takes turns with the silence
 * file until the longer ends, and getRepetitionNumberandFile counts those turns for saving.
 * MusicListAdapter offers the ways to get the second audio, and AudioPlayerDialog previews a
 * picked file before it becomes music2Path.
 */
package top.indian.flag.Lwp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * One click listener serves all six views wired in findViews, and onClick dispatches on the view
 * id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Set to the current instance in findViews and public, so any class can reach this activity
     * through it while it is set. The lint warning about an activity held in a static field is
     * suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainActivity mainActivity = null;
    /**
     * A fixed file under the app's .Recordings folder, built in findViews. It becomes music2Path
     * on a successful result for request code 0, and it is the path handed to
     * RecordedAudioActivity.
     */
    public String recordingPath;
    /**
     * These are static so the selections survive the activity being recreated. Play and Save both
     * need music1Path, music2Path and silencePath to be non-null. onCreate sets silencePath and
     * delayfileName from the first delay entry, and both back paths null all of them.
     */
    public static String music1Path, music2Path, delayfileName, silencePath;
    /**
     * The part of each path after its last slash, shown in the labels. onResume shows
     * R.string.none for any of them that is null.
     */
    public static String music1FileName,music2FileName;
    public RelativeLayout music1Layout,music2Layout,delayLayout,backLayout,pickerLayout;
    public TextView music1Text,music2Text,delayTimeText,headingText;
    public RecyclerView musicListRecycler;
    public MusicListAdapter musicListAdapter;
    /**
     * Row labels from the postfix string array. Its length is the adapter's item count, and only
     * row indexes 0 to 3 have click actions.
     */
    public String[] chooseAudioAction;
    /**
     * Index of the picker row that shows the tick. Row 0 clears the second audio, and failed
     * picks, cancelled recordings and a missing second track all move the tick back to it.
     */
    public int selectedAction = 0;
    public SeekBar volumeSeekBar;
    /**
     * Recreated on each Play. A completion handler that releases them also sets these fields to
     * null, so later code checks for null before stopping or releasing.
     */
    public MediaPlayer player1,player2,silencePlayer;
    public ImageView saveButton, playButton;
    public AdView adView;
    private String nativeadid;
    /**
     * Written by getRepetitionNumberandFile. It is true only when the second track is strictly
     * longer than the first, and Save passes it to AsyncTaskClass.
     */
    public boolean music2Longer = false;
    /**
     * Player for the preview dialog. Cancel and Done release it and set it to null, and that null
     * also ends the 100 ms seek bar updater.
     */
    public MediaPlayer previewPlayer = null;
    /**
     * True while the preview is paused or has finished. The updater then leaves the seek bar where
     * it is, so a user drag is not overwritten.
     */
    public boolean previewPaused = false;
    /**
     * Duration and position of the preview in milliseconds, filled in by the prepared callback.
     */
    public double durationMs;
    public double positionMs;
    int i;
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Copies a raw resource into a file in chunks of up to 1024 bytes. read returns -1 at the end
     * of the stream, which ends the loop. The finally block closes both streams even if a read or
     * write throws, and any IOException goes to the caller.
     */
    private void CopyRAWtoSDCard(int rid, String outFilePath) throws IOException {
        // The output file is opened first, so it is created or truncated before the resource is
        // opened.
        FileOutputStream out = new FileOutputStream(outFilePath);
        InputStream in = getResources().openRawResource(rid);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * True when anything exists at the path. onCreate uses it so the silence file is copied only
     * once.
     */
    private boolean checkPathAvailability(String silencePath) {
        File check = new File(silencePath);
        return check.exists();
    }

    /**
     * Deletes each direct entry of a directory but keeps the directory itself, and a path that is
     * not a directory is left alone. File.delete returns false for a subdirectory that still has
     * content, so nested entries stay.
     */
    private void deleteDirectory(File file) {
        if (file.isDirectory()) {
            for (String child : file.list()) {
                new File(file, child).delete();
            }
        }
    }

    /**
     * Shows a preview that can't be cancelled by touch or Back, so only Cancel and Done close it.
     * Done makes the file the second track, while Cancel leaves the selection unchanged. The seek
     * bar range and progress are in milliseconds, so seekTo and getCurrentPosition use its values
     * directly.
     */
    public void AudioPlayerDialog(final String absoluteFilePath) {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.audio_play_dialog);
        dialog.setCancelable(false);
        try {
            // Dialog.getWindow is marked as possibly null. The catch lets the dialog still show,
            // on its default background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button done = (Button) dialog.findViewById(R.id.btnDone);
        final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.mediaSeekBar);
        final TextView startTime = (TextView) dialog.findViewById(R.id.startTime);
        final TextView endTime = (TextView) dialog.findViewById(R.id.endTime);
        final TextView header = (TextView) dialog.findViewById(R.id.audio_heading);
        final ImageView imgPause = (ImageView) dialog.findViewById(R.id.imgPause);
        final LinearLayout loutPlay = (LinearLayout) dialog.findViewById(R.id.loutPlay);

        // Each dialog makes a new player and stores it in the shared field. The listeners below
        // read that field when they run rather than holding their own reference.
        previewPlayer = new MediaPlayer();
        imgPause.setImageResource(R.drawable.ic_play);
        loutPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows ic_play while the preview plays and ic_pause while it is paused,
                // so it reflects the current state rather than the next action.
                if (previewPlayer.isPlaying()) {
                    previewPlayer.pause();
                    previewPaused = true;
                    imgPause.setImageResource(R.drawable.ic_pause);
                } else {
                    previewPlayer.start();
                    previewPaused = false;
                    imgPause.setImageResource(R.drawable.ic_play);
                }


            }
        });

        previewPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as preparation finishes, and the header shows only the
                // file name after the last slash.
                previewPlayer.start();
                previewPaused = false;
                header.setText(absoluteFilePath.substring(absoluteFilePath.lastIndexOf("/") + 1));
                durationMs = previewPlayer.getDuration();

                positionMs = previewPlayer.getCurrentPosition();
                // Single-digit seconds get a leading zero. Example: 7000 ms shows "00:07", and
                // 42000 ms is replaced below by "00:42", 75000 ms by "01:15".
                endTime.setText(String.format("%02d:0%d", TimeUnit.MILLISECONDS.toMinutes((long) durationMs),
                        TimeUnit.MILLISECONDS.toSeconds((long) (durationMs)) % 60));
                if(durationMs % 60000 >= 10000) {
                    endTime.setText(String.format("%02d:%d", TimeUnit.MILLISECONDS.toMinutes((long) durationMs),
                            TimeUnit.MILLISECONDS.toSeconds((long) (durationMs)) % 60));
                }
                // Progress and max share the millisecond scale. A 75000 ms file gives a max of
                // 75000, so dragging to 30000 seeks to the 30-second mark.
                seekBar.setMax((int) durationMs);
            }
        });

        // prepare runs synchronously. If it throws, the prepared callback does not run, so the
        // header, end time and seek range stay unset while the dialog still opens.
        try {
            previewPlayer.setDataSource(absoluteFilePath);
            previewPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // At the end the preview pauses and the bar returns to 0. That setProgress call is not
        // from the user, so the seek listener does not call seekTo.
        previewPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (previewPlayer != null) {
                    previewPlayer.pause();
                    previewPaused = true;
                    imgPause.setImageResource(R.drawable.ic_pause);
                }
                seekBar.setProgress(0);

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the preview without touching music2Path. The player is reset
                // and released before being dropped.
                if (previewPlayer != null) {
                    previewPlayer.stop();
                    previewPlayer.reset();
                    previewPlayer.release();
                    previewPlayer = null;
                }
                dialog.dismiss();
            }
        });

        // The handler is created on the calling thread's Looper, so every re-posted run of the
        // updater happens on that thread.
        final Handler handler = new Handler();
        // When called on the UI thread, this runs at once and then re-posts itself every 100 ms
        // until Cancel or Done has cleared previewPlayer.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checking the field on each run ends the loop once Cancel or Done sets it to
                // null, so no update touches a released player.
                if (previewPlayer != null) {
                    if (!previewPaused) {
                        int mCurrentPosition = previewPlayer.getCurrentPosition();
                        seekBar.setProgress(mCurrentPosition);
                        Log.d("durationPlayer", ">>curr_pos: " + mCurrentPosition);
                    }
                    handler.postDelayed(this, 100); // Runs again after 0.1 second
                }                    // to update the seek bar with the playback position
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the updater's own setProgress calls from seeking the
                // player back to the position it just read.
                if (previewPlayer != null && fromUser) {
                    previewPlayer.seekTo(progress);
                }
                Log.d("durationPlayer", ">>Seekbar on progress changed. " + progress);
                // Progress is in milliseconds. Example: 12345 becomes 12 and shows "00:12", while
                // 4500 becomes 4 and shows "00:04", and 75000 shows "01:15".
                int curr_pos = progress / 1000;
                startTime.setText(String.format("%02d:0%d", curr_pos / 60, curr_pos % 60));
                if (curr_pos % 60 >= 10) {
                    startTime.setText(String.format("%02d:%d", curr_pos / 60, curr_pos % 60));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Done takes the previewed path as the second track and updates its label before the
        // player is released.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                music2Path = absoluteFilePath;
                Log.d("bbbbbbbb","pathact"+music2Path);
                music2FileName = music2Path.substring(music2Path.lastIndexOf("/")+1);
                music2Text.setText(music2FileName);
                if (previewPlayer != null) {
                    previewPlayer.stop();
                    previewPlayer.reset();
                    previewPlayer.release();
                    previewPlayer = null;
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void noOp(){}

    /**
     * Builds the screen and the picker list, ties the volume bar to the music stream, and makes
     * sure the silence file for the default delay exists on external storage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read before findViews, because findViews calls refreshAd, which builds the ad loader
        // with this id.
        nativeadid = getResources().getString(R.string.nativeid);
        findViews();
        headingText.setText(getString(R.string.ringtone_list));
        // Loaded before setAdapter below, since the adapter's getItemCount and onBindViewHolder
        // read this array.
        chooseAudioAction = getResources().getStringArray(R.array.postfix);
        //musicListRecycler lists the ways to choose the second music
        musicListRecycler.setHasFixedSize(true);
        musicListRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        musicListRecycler.setAdapter(musicListAdapter);

        //volume seekbar
        try
        {
            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if(audioManager != null)
            {
                // The bar's range matches the volume steps of the music stream, so each progress
                // value is a valid index. The first setProgress runs before the listener is
                // attached, so it does not change the volume.
                volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }

            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // With flags set to 0, the volume changes without the system volume panel.
                    // There is no fromUser check, so any progress change sets the stream volume.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        catch(Exception e)
        {
            e.printStackTrace();
        }

        // The silence file is named after the first entry of DelaytimeActivity.mSongs, which the
        // copy below also uses as the raw resource id. The copy is made only when the file does
        // not already exist.
        silencePath = Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name) +"/.Silence" + File.separator + DelaytimeActivity.mSongs[0] + ".mp3";
        // The first delay entry is the default selection, matching the silence file chosen above.
        delayfileName = DelaytimeActivity.names[0];
        if(!checkPathAvailability(silencePath)){
            // mkdir creates one level only, so the app folder is made before its .Silence child.
            File sdIconStorageDir = new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name));
            if (!sdIconStorageDir.exists()) {
                sdIconStorageDir.mkdir();
            }
            File sdStorageDir = new File(Environment.getExternalStorageDirectory() + "/"+getString(R.string.app_name) +"/.Silence");

            // create the storage directory if it does not exist
            if (!sdStorageDir.exists()) {
                sdStorageDir.mkdir();
            }
            String fileName = DelaytimeActivity.mSongs[0] + ".mp3";
            try{
                CopyRAWtoSDCard(DelaytimeActivity.mSongs[0], sdStorageDir.getAbsolutePath() + File.separator + fileName);
            } catch (IOException e) {
                e.printStackTrace();
                // Without its copy there is no gap to play or save.
                silencePath = null;
                delayfileName = null;
            }
        }
    }

    /**
     * With the picker open, Back only closes it and stops the players without releasing them.
     * Otherwise it clears every shared selection, zeroes Const.musicfilepos and Const.delaypos,
     * releases the players and finishes. Clearing the static fields matters because they would
     * otherwise carry over to the next launch in the same process.
     */
    @Override
    public void onBackPressed()
    {
        if(pickerLayout.getVisibility() == View.VISIBLE)
        {
            pickerLayout.setVisibility(View.GONE);
            headingText.setText(getString(R.string.ringtone_list));
            if(player1 != null)
                player1.stop();

            if(player2 != null)
                player2.stop();

            if(silencePlayer != null)
                silencePlayer.stop();
        }

        else
        {
            music1Path = null; music2Path = null; music1FileName = null; music2FileName=null; silencePath = null ;delayfileName = null;
            Const.musicfilepos = 0; Const.delaypos = 0;
            delayTimeText.setText(R.string.none);
            music1Text.setText(R.string.none);music2Text.setText(R.string.none);
            if(player1 != null) {
                player1.stop();
                player1.reset();
                player1.release();
            }
            if(player2 != null) {
                player2.stop();
                player2.reset();
                player2.release();
            }
            if(silencePlayer != null) {
                silencePlayer.stop();
                silencePlayer.reset();
                silencePlayer.release();
            }

            finish();
        }
    }

    /**
     * Re-reads the static selections into the labels each time the activity comes to the front,
     * and closes the picker. A null name is first set as text and then replaced by the none
     * string, and a missing second track moves the tick back to row 0.
     */
    @Override
    public void onResume() {
        pickerLayout.setVisibility(View.GONE);
        headingText.setText(getString(R.string.ringtone_list));

        music1Text.setText(music1FileName);
        music2Text.setText(music2FileName);
        delayTimeText.setText(delayfileName);

        if(music1FileName == null) {
            music1Text.setText(R.string.none);
        }

        if (music2FileName == null) {
            music2Text.setText(R.string.none);
            selectedAction = 0;
        }
        if(delayfileName == null) {
            delayTimeText.setText(R.string.none);
        }
        super.onResume();
    }

    /**
     * Each choice that leaves the screen or opens the picker first stops and resets the players.
     * Reset returns them to the idle state, so nothing keeps sounding behind the next screen.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
           // Stopping and resetting before MusicFilesActivity opens keeps the old mix silent while
           // the first track is chosen.
           case R.id.music1Lay: if(player1 != null)
                               { player1.stop();player1.reset();}
                               if(player2 != null)
                               { player2.stop();player2.reset();}
                               if(silencePlayer != null)
                               { silencePlayer.stop();silencePlayer.reset();}
                                startActivity(new Intent(this,MusicFilesActivity.class));
                                break;

            case R.id.music2Lay:if(player1 != null)
                               { player1.stop();player1.reset();}
                                if(player2 != null)
                               { player2.stop();player2.reset();}
                                if(silencePlayer != null)
                               { silencePlayer.stop();silencePlayer.reset();}
                                // Opening the picker rebinds every row so the tick follows
                                // selectedAction, which the row clicks change without notifying
                                // the adapter.
                                pickerLayout.setVisibility(View.VISIBLE);
                                headingText.setText(getString(R.string.select_music2));
                                musicListAdapter.notifyDataSetChanged();
                                break;

            // The same stop and reset runs before DelaytimeActivity opens.
            case R.id.delayLay: if(player1 != null)
                               { player1.stop();player1.reset();}
                                if(player2 != null)
                               { player2.stop();player2.reset();}
                                if(silencePlayer != null)
                               { silencePlayer.stop();silencePlayer.reset();}
                                startActivity(new Intent(this,DelaytimeActivity.class));
                                break;

            // Does the same as onBackPressed: it closes the picker when it is open, and otherwise
            // clears the shared selections and finishes.
            case R.id.back: if(pickerLayout.getVisibility() == View.VISIBLE)
                            {
                                pickerLayout.setVisibility(View.GONE);
                                if(player1 != null)
                                    player1.stop();

                                if(player2 != null)
                                    player2.stop();

                                if(silencePlayer != null)
                                    silencePlayer.stop();
                                headingText.setText(getString(R.string.ringtone_list));
                            }

                            else {
                                music1Path = null;
                                music2Path = null;
                                music1FileName = null;
                                music2FileName = null;
                                silencePath = null ;delayfileName=null;
                                Const.musicfilepos = 0;
                                Const.delaypos = 0;
                                delayTimeText.setText(R.string.none);
                                music1Text.setText(R.string.none);
                                music2Text.setText(R.string.none);
                                if(player1 != null) {
                                    player1.stop();
                                    player1.reset();
                                    player1.release();
                                }
                                if(player2 != null) {
                                    player2.stop();
                                    player2.reset();
                                    player2.release();
                                }
                                if(silencePlayer != null) {
                                    silencePlayer.stop();
                                    silencePlayer.reset();
                                    silencePlayer.release();
                                }

                  finish();
              }
              break;

            // Play releases the previous players and makes fresh ones, so each tap starts both
            // tracks from the beginning.
            case R.id.play     :
            if(player1 != null) {
                player1.stop();player1.reset();player1.release();
            }
            if(player2 != null) {
                player2.stop(); player2.reset(); player2.release();
            }
            if(silencePlayer != null) {
                silencePlayer.stop(); silencePlayer.reset(); silencePlayer.release();
            }
                                player1 = new MediaPlayer();
                                player2 = new MediaPlayer();
                                silencePlayer = new MediaPlayer();
                                if(music1Path != null && music2Path != null && silencePath != null)
                                {
                                    // Besides logging, this call sets music2Longer. It throws
                                    // NumberFormatException if any of the three files yields no
                                    // duration metadata.
                                    Log.d("repetition", ": "+getRepetitionNumberandFile());
                                     try
                                     {
                                         // The second track starts before the first is even
                                         // prepared. The silence player is only prepared here, and
                                         // a completion callback below starts it.
                                         player1.setDataSource(music1Path);
                                         player2.setDataSource(music2Path);
                                         silencePlayer.setDataSource(silencePath);
                                         player2.prepare();
                                         player2.start();
                                         player1.prepare();
                                         player1.start();
                                         silencePlayer.prepare();
                                     }
                                     catch (IOException e)
                                     {
                                         e.printStackTrace();
                                         // A track that can't be opened stops the tracks already
                                         // started, and nothing is looped.
                                         player1.reset();
                                         player2.reset();
                                         break;
                                     }
                                     // Ties take the else branch, where the first track loops.
                                     // Example with a 60000 ms first track, a 20000 ms second
                                     // track and 5000 ms of silence: the second plays from 0 to 20
                                     // s, silence from 20 to 25 s, the second from 25 to 45 s,
                                     // silence from 45 to 50 s, and the second again from 50 s
                                     // until the first ends at 60 s and everything is released.
                                     if(player1.getDuration()>player2.getDuration()) {
                                         // The shorter track and the silence start each other in
                                         // turn, which forms the loop.
                                         player2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                             @Override
                                             public void onCompletion(MediaPlayer mp) {
                                                 silencePlayer.start();
                                             }
                                         });
                                         silencePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                             @Override
                                             public void onCompletion(MediaPlayer mp) {
                                                 player2.start();
                                             }
                                         });
                                         // When the longer track ends, the loop is torn down. Each
                                         // player is released and its field set to null, so a
                                         // later Play or back action skips it.
                                         player1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                             @Override
                                             public void onCompletion(MediaPlayer mp) {

                                                 player2.stop();
                                                 player2.reset();
                                                 player2.release();
                                                 player2 =null;
                                                 silencePlayer.stop();
                                                 silencePlayer.reset();
                                                 silencePlayer.release();
                                                 silencePlayer =null;
                                                 player1.reset();
                                                 player1.release();
                                                 player1 =null;
                                             }
                                         });
                                     }
                                     else
                                     {
                                         // Mirrors the branch above with the roles swapped: the
                                         // first track loops with the silence, and the end of the
                                         // second track releases everything.
                                         player1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                             @Override
                                             public void onCompletion(MediaPlayer mp) {
                                                 silencePlayer.start();
                                             }
                                         });

                                         silencePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                             @Override
                                             public void onCompletion(MediaPlayer mp) {
                                                 player1.start();
                                             }
                                         });

                                         player2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                             @Override
                                             public void onCompletion(MediaPlayer mp) {
                                                 player1.stop();
                                                 player1.reset();
                                                 player1.release();
                                                 player1=null;
                                                 silencePlayer.stop();
                                                 silencePlayer.reset();
                                                 silencePlayer.release();
                                                 silencePlayer=null;
                                                 player2.reset();
                                                 player2.release();
                                                 player2=null;
                                             }
                                         });
                                     }
                                }
                                else
                                {
                                    // Any missing path shows this dialog instead. Its button adds
                                    // no action, because AlertDialog closes itself when a button
                                    // is tapped.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle(getResources().getString(R.string.dlg_confm_title));
                                    builder.setMessage(getResources().getString(R.string.music_path_empty));
                                    builder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    });
                                    builder.show();
                                }
                                break;

            case R.id.save      :
                if(music2Path != null && music1Path != null && silencePath != null) {
                    // Computed now, before the players are reset, and captured for the OK handler.
                    // The call also sets music2Longer, which OK passes on.
                    final int repetitionNumberandFile2 = getRepetitionNumberandFile();
                    if(player1 != null) {
                        player1.stop();
                        player1.reset();
                    }
                    if(player2 != null) {
                        player2.stop();
                        player2.reset();
                    }
                    if(silencePlayer != null) {
                        silencePlayer.stop();
                        silencePlayer.reset();
                    }
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.rename_d);
                    final EditText editText = (EditText) dialog.findViewById(R.id.editText);
                    TextView heading = (TextView) dialog.findViewById(R.id.heading);
                    heading.setText(R.string.save);
                    // The default name includes the current time in milliseconds, and the cursor
                    // is placed at its end.
                    editText.setText("Djmusic-" + System.currentTimeMillis());
                    editText.setSelection(editText.getText().length());
                    Button ok = (Button) dialog.findViewById(R.id.okay);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A blank or whitespace-only name shows an error and keeps the dialog
                            // open. Otherwise the trimmed name is used.
                            if (editText.getText().toString().trim().isEmpty()) {
                                editText.setError(getString(R.string.error_name));
                            } else {
                                dialog.dismiss();
                                // AsyncTaskClass receives the application context, the repeat
                                // count, which track is longer and the name. Const.isSaveDone is
                                // set right after its constructor returns.
                                new AsyncTaskClass(getApplicationContext(),repetitionNumberandFile2,music2Longer,editText.getText().toString().trim());
                                Const.isSaveDone=true;
                            }
                        }
                    });
                    Button cancel = (Button) dialog.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.dlg_confm_title));
                    builder.setMessage(getResources().getString(R.string.music_path_empty));
                    builder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
                break;
        }
    }

    /**
     * Closes the picker on every result, then handles request code 1 from the audio picker and
     * request code 0 for the recording file. Any other code only closes the picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent appData) {
        super.onActivityResult(requestCode, resultCode, appData);
        pickerLayout.setVisibility(View.GONE);
        Log.d("appdata: "+requestCode,"appdata1: "+appData);
        Log.d("appdata2: "+resultCode,"appdata2: "+appData);
        // Request code 1 comes from the audio picker in MusicListAdapter. A null result, such as
        // when the user backs out, leaves the selection unchanged.
        if (requestCode == 1)
        {
            if(appData != null)
            {
                try
                {
                    // PathUtil turns the chosen URI into a path for the preview. music2Path
                    // changes only if Done is tapped in that dialog.
                    AudioPlayerDialog(PathUtil.getPath(getApplicationContext(),appData.getData()));
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, whether from the path lookup or from building the dialog,
                    // moves the tick back to row 0.
                    selectedAction = 0;
                }
            }
        }

        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the fixed recording file becomes the second track, and
                // RecordedAudioActivity opens with the same path.
                music2Path = recordingPath;
                music2FileName = recordingPath.substring(music2Path.lastIndexOf("/")+1);
                music2Text.setText(music2FileName);
                Intent intent1 = new Intent(MainActivity.this, RecordedAudioActivity.class);
                intent1.putExtra("path", recordingPath);
                startActivity(intent1);
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel moves the tick back to row 0 and leaves any earlier second track in
                // place. Other result codes change nothing.
                selectedAction=0;
                Toast.makeText(MainActivity.this, "No audio is recorded.",Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Besides binding the views, this starts the ad load, creates the players and the adapter,
     * stores this instance in mainActivity and creates the .Recordings folder. onCreate uses the
     * views and the adapter right after it returns.
     */
    private void findViews()
    {
        music1Layout = (RelativeLayout) findViewById(R.id.music1Lay);
        music2Layout = (RelativeLayout) findViewById(R.id.music2Lay);
        delayLayout = (RelativeLayout) findViewById(R.id.delayLay);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        music1Text = (TextView) findViewById(R.id.music1);
        music2Text = (TextView) findViewById(R.id.music2);
        delayTimeText = (TextView)findViewById(R.id.delaytime);
        headingText = (TextView) findViewById(R.id.headingMain);
        pickerLayout = (RelativeLayout) findViewById(R.id.preReLay);
        saveButton=(ImageView)findViewById(R.id.save);
        playButton = (ImageView)findViewById(R.id.play);
        volumeSeekBar = (SeekBar)findViewById(R.id.volumeSB);
        musicListRecycler = (RecyclerView) findViewById(R.id.musiclistRecyclerView);
        refreshAd();
        player1 = new MediaPlayer();
        player2 = new MediaPlayer();
        silencePlayer = new MediaPlayer();
        musicListAdapter = new MusicListAdapter();
        mainActivity = this;

        File m = Environment.getExternalStorageDirectory();

        File f = new File(m, "/" + getResources().getString(R.string.app_name) + "/.Recordings");
        // mkdirs creates the app folder and .Recordings together when neither exists.
        if (!f.exists())
            f.mkdirs();
        // The file name is always the same, inside the folder created just above.
        recordingPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getResources().getString(R.string.app_name) + "/.Recordings/" + "RecordedAudio.mp3";


        // All six views share this activity's onClick, which switches on the view id.
        music1Layout.setOnClickListener(this);
        music2Layout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        delayLayout.setOnClickListener(this);
    }

    /**
     * Reads the duration metadata, in milliseconds, and releases the retriever before parsing.
     * When the file has no duration, the value is null and parseInt throws NumberFormatException
     * to the caller.
     */
    private int getAudioPathDuration(String path) {

        Log.d("pathofm1andm2", "m1: "+music1Path);
        Log.d("pathofm1andm2", "m2: "+music2Path);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(duration);
    }

    /**
     * The longer track sets the length, and the count is how many shorter-plus-silence cycles fit
     * in it by integer division, plus one for the partial cycle. Example: 60000, 20000 and 5000 ms
     * give 60000 / 25000 = 2, plus 1 makes 3, with music2Longer false. An exact fit still adds
     * one: 50000 over 25000 gives 3. Equal tracks count as the first being longer.
     */
    private int getRepetitionNumberandFile(){
        int durationofmusic1 = getAudioPathDuration(music1Path);
        int durationofmusic2 = getAudioPathDuration(music2Path);
        int durationofsilence = getAudioPathDuration(silencePath);
        if (durationofmusic1 >= durationofmusic2) {
            int repetitions = (durationofmusic1 / (durationofmusic2 + durationofsilence)) + 1;
            music2Longer = false;
            return repetitions;
        }else {
            int repetitions = (durationofmusic2 / (durationofmusic1 + durationofsilence)) + 1;
            music2Longer = true;
            return repetitions;
        }
    }

    /**
     * Lists the ways to get the second audio, one row for each chooseAudioAction entry, and runs
     * the action for the tapped row.
     */
    public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ItemRowHolder>
    {
        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new ItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_items, null));
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(ItemRowHolder holder, final int i)
        {
            // The play and pause controls in the row layout are not used here, so they are always
            // hidden.
            holder.playPauseLayout.setVisibility(View.GONE);
            holder.itemText.setText(chooseAudioAction[i]);
            // Only the row whose index equals selectedAction shows the tick.
            holder.tickedIcon.setVisibility(selectedAction == i ? View.VISIBLE : View.GONE);

            // Odd rows get the AquaGreenTrans color and even rows white, so the colors alternate
            // down the list.
            if (i % 2==1) {
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.AquaGreenTrans));
            }else{
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }

            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row 0 clears the second audio and closes the picker at once. The other rows
                    // leave it open, and onActivityResult or onResume closes it when the user
                    // comes back.
                    if(i == 0)
                    {
                        pickerLayout.setVisibility(View.GONE);
                        selectedAction = 0;
                        music2Path=null;
                        music2FileName=null;
                        music2Text.setText(chooseAudioAction[0]);
                    }

                    else if(i == 1)
                    {
                        selectedAction = 1;
                        // Rows 1 and 3 set the same gain, delay and decay strings in Const before
                        // opening their activity.
                        Const.inGain="0.6";
                        Const.outGain="0.6"; Const.delays="110"; Const.decays="0.5";
                        startActivity(new Intent(getApplicationContext(),TextToSpeechActivity.class));
                    }
                    else if (i == 2)
                    {
                        selectedAction = 2;
                        // The chooser's result returns to onActivityResult with request code 1.
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(Intent.createChooser(intent,"Select Audio"), 1);
                    }

                    else if(i == 3)
                    {
                        selectedAction = 3;
                        Const.inGain="0.6";
                        Const.outGain="0.6"; Const.delays="110"; Const.decays="0.5";
                        Intent intent = new Intent(getApplicationContext(),RecordedAudioActivity.class);
                        intent.putExtra("path",recordingPath);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return chooseAudioAction.length;
        }

        /**
         * Holds the four views of a row, so binding does not search the layout again.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder
        {
            public RelativeLayout rowLayout,playPauseLayout;
            public TextView itemText;
            public ImageView tickedIcon;

            public ItemRowHolder(View itemView)
            {
                super(itemView);
                rowLayout = (RelativeLayout) itemView.findViewById(R.id.rel);
                playPauseLayout = (RelativeLayout) itemView.findViewById(R.id.playPause);
                itemText = (TextView) itemView.findViewById(R.id.pretv);
                tickedIcon = (ImageView) itemView.findViewById(R.id.ticked);
            }
        }
    }

    /**
     * Requests one native ad whose video starts muted. The loaded-ad callback replaces whatever ad
     * is in the ACAdmob frame. The listener overrides nothing, so a failed load leaves the frame
     * unchanged.
     */
    private void refreshAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, nativeadid);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                boolean isDestroyed = false;

                // isDestroyed exists only from API 17, so on older devices only the finishing and
                // configuration checks apply.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isDestroyed = isDestroyed();
                }

                // An ad that arrives after the activity is finishing or being recreated is
                // destroyed and not shown.
                if (isDestroyed || MainActivity.this.isFinishing() || MainActivity.this.isChangingConfigurations()) {
                    unifiedNativeAd.destroy();
                    return;
                }
                UnifiedNativeAd nativeAd = MainActivity.this.nativeAd;
                // The previous ad is destroyed before the field is replaced.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                MainActivity.this.nativeAd = unifiedNativeAd;

                // The frame's old views are removed before the new one is added, so it holds at
                // most one ad.
                FrameLayout frameLayout = (FrameLayout) MainActivity.this.findViewById(R.id.ACAdmob);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) MainActivity.this.getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);

                MainActivity.this.populateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdListener adListener = new AdListener() {
        };

        builder.withAdListener(adListener);
        // The load runs asynchronously, and the callback above fires when an ad arrives.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Optional assets that are missing are hidden. Most become View.INVISIBLE, which keeps their
     * space in the layout, while the icon becomes View.GONE, which collapses it.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Each asset view is registered with the ad view before setNativeAd, so the SDK knows
        // which view shows which asset. The headline and media are filled without null checks,
        // while the other assets are checked below.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView( adView.findViewById(R.id.ad_headline));
        adView.setBodyView( adView.findViewById(R.id.ad_body));
        adView.setCallToActionView( adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView( adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView( adView.findViewById(R.id.ad_price));
        adView.setStarRatingView( adView.findViewById(R.id.ad_stars));
        adView.setStoreView( adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView( adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());


        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Only ads with video content get lifecycle callbacks.
        if (vc.hasVideoContent()) {

            // The VideoController calls methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                // Overrides only onVideoEnd, and only to call the superclass, so video end has no
                // extra effect.
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /** The Native ad. */
    UnifiedNativeAd nativeAd;

}
