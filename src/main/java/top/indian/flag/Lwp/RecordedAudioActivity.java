/*
 * Records microphone audio into a file whose path arrives in the intent extra "path", optionally
 * runs it through an FFmpeg echo filter, and hands the chosen file to MainActivity through its
 * static music2Path and music2FileName fields. The four echo parameters live as static strings in
 * Const; EchoDialog writes them, and echoFilter is rebuilt from them in onResume, on back and
 * after each pick. A record tap starts MediaRecorder and a second tap stops it. Next works only
 * once a recording is stopped. With echo on, Next and play both call AddEchoInAudio, whose
 * callback either plays outputPath or finishes the screen, depending on playAfterEcho.
 */
package top.indian.flag.Lwp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One listener serves every clickable view; onClick dispatches on the view id.
 */
public class RecordedAudioActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout backLayout,inGainLayout,echoLayout,decayLayout,outGainLayout,delayLayout;

    public TextView nextText,inGainText,outGainText,delayText,decayText;
    public LinearLayout echoParamsLayout;
    public SwitchCompat echoSwitch;
    public Button playButton;
    /**
     * Built when the activity is constructed, in the form "aecho=in:out:delays:decays". With the
     * defaults that back restores, it reads "aecho=0.6:0.6:110:0.5".
     */
    public String echoFilter = "aecho="+ Const.inGain+":"+Const.outGain+":"+Const.delays+":"+Const.decays;

    /**
     * Created in findViews. Before each playback it is released and replaced, and elsewhere it is
     * only stopped and reset.
     */
    public MediaPlayer player;
    /**
     * Set while a recording runs, and set back to null whenever a recording is stopped or
     * abandoned.
     */
    public MediaRecorder recorder;

    /**
     * Scale used to turn dp margins into pixels. At density 2.0, the 15 dp margin becomes 30 px.
     */
    public float density;

    /**
     * recordedPath stays null until the first record tap reads it from the intent, and Next uses
     * that to refuse. outputPath is one fixed file, <external
     * storage>/<app_name>/.Recordings/EchoAudio.mp3, which every FFmpeg run overwrites because of
     * -y.
     */
    public String recordedPath,outputPath;

    public View lineView,playView;

    /**
     * previewAudio sets this so the FFmpeg callback plays the result instead of finishing; the
     * callback clears it after playback.
     */
    public boolean playAfterEcho = false;

    public AdView adBanner;

    /**
     * Must run after setContentView, since every lookup targets the inflated layout. It also
     * creates the first player and fixes outputPath for the life of the activity.
     */
    private void findViews() {

        backLayout = findViewById(R.id.back);
        nextText = findViewById(R.id.nextTV);

        inGainLayout = findViewById(R.id.ingain_rel);
        inGainText = findViewById(R.id.ingain_tv);

        outGainLayout = findViewById(R.id.outgain_rel);
        outGainText = findViewById(R.id.outgain_tv);

        delayLayout = findViewById(R.id.delay_rel);
        delayText = findViewById(R.id.delay_tv);

        decayLayout = findViewById(R.id.decay_rel);
        decayText = findViewById(R.id.decay_tv);

        playButton = findViewById(R.id.playbtn);

        lineView = findViewById(R.id.viewLine);
        playView = findViewById(R.id.viewPlay);

        echoLayout = findViewById(R.id.loutEcho);

        recordImage = findViewById(R.id.record_audio);
        chronometer = findViewById(R.id.chronometerTimer);

        // Starts the timer display from zero; the record tap resets the base again when a
        // recording actually starts.
        chronometer.setBase(SystemClock.elapsedRealtime());
        player = new MediaPlayer();

        echoSwitch = findViewById(R.id.echoswitch);
        echoParamsLayout = findViewById(R.id.echoParams);

        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/.Recordings/EchoAudio.mp3";

        backLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        inGainLayout.setOnClickListener(this);
        outGainLayout.setOnClickListener(this);
        delayLayout.setOnClickListener(this);
        decayLayout.setOnClickListener(this);
        recordImage.setOnClickListener(this);

        // Const fields are static, so these labels show whatever values were last chosen or reset,
        // even from an earlier visit to this screen.
        inGainText.setText(Const.inGain);

        outGainText.setText(Const.outGain);

        delayText.setText(Const.delays);

        decayText.setText(Const.decays);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recorded_audio);

        // Read once here and used later in setParamstoStop for margin conversion.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;

        findViews();

        // This runs before the listener below is attached, so it does not change echoParamsLayout;
        // that keeps its layout-defined visibility.
        echoSwitch.setChecked(echoEnabled);

        echoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any running preview is stopped on toggle, since it reflects the previous echo
                // setting.
                if (player != null){
                    player.stop();
                    player.reset();
                }
                echoEnabled = isChecked;
                if (echoEnabled){
                    echoParamsLayout.setVisibility(View.VISIBLE);
                }else {
                    echoParamsLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Decides whether Next and play go through FFmpeg or use the raw recording. It starts true, so
     * echo is on by default.
     */
    public boolean echoEnabled = true;

    // Applies the echo filter with FFmpeg, then either plays the result as a preview or closes the screen.
    public void AddEchoInAudio(){
        // -map 0 takes every input stream and -c:v copy passes any video unchanged. Audio gets the
        // echo followed by a 10x volume boost, for example "aecho=0.6:0.6:110:0.5,volume=10.0".
        String[] ffmpegCommand = {"-y","-i", recordedPath, "-map", "0", "-c:v", "copy", "-af", echoFilter+",volume=10.0", outputPath};
        // Runs off the UI thread and returns at once. The loading dialog shown by the caller is
        // hidden in the callback; a failed run hands no path on.
        FFmpeg.executeAsync(ffmpegCommand, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {

                // Hides the dialog from either caller: previewAudio or the Next button.
                CDialog.hideLoading();
                if (playAfterEcho){
                    try {
                        // A new player is made for the filtered file; the previous one is released
                        // first.
                        player.release();
                        player = new MediaPlayer();
                        player.setDataSource(outputPath);
                        Log.d("ffmpegExecuting", "finished>>"+outputPath );
                        player.prepare();
                        player.start();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    playAfterEcho = false;
                } else {
                    CDialog.hideLoading();
                    // Next set music2Path to outputPath before starting FFmpeg, so a nonzero
                    // return code clears that selection. A code of 0 keeps it.
                    if (returnCode != 0) {
                        MainActivity.music2Path = null;
                        MainActivity.music2FileName = null;
                    }
                    finish();
                }
                // Runs after both branches, including after finish(), and asks the media scanner
                // to index the app's folder on external storage.
                MakeSureFileWasCreatedThenMakeAvailable(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getString(R.string.app_name)));

            }
        });

    }

    /**
     * Uses the application context so the scan is not bound to this activity. The MediaScan
     * listener ignores the result.
     */
    public void MakeSureFileWasCreatedThenMakeAvailable(File file){
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScan());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back discards everything: it resets the echo parameters to their defaults, clears
            // MainActivity's selection and abandons any running recording. recorder.stop() can
            // throw RuntimeException, for example when almost nothing was captured, so it is
            // caught and cleanup continues.
            case R.id.back:
                if (player != null) {
                    player.stop();
                    player.reset();
                }
                Const.inGain = "0.6";
                Const.outGain = "0.6";
                Const.delays = "110";
                Const.decays = "0.5";
                echoFilter = "aecho="+Const.inGain+":"+Const.outGain+":"+Const.delays+":"+Const.decays;

                MainActivity.music2Path = null;
                MainActivity.music2FileName = null;

                if (recorder != null) {
                    try {
                        recorder.stop();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                }
                finish();
                break;

            case R.id.nextTV:
                // recordedPath is set as soon as recording starts, so while recording this falls
                // to the else branch and shows "Audio is being Recorded." rather than the
                // first-record message.
                if (!recording && recordedPath!= null){
                    if (player != null) {
                        player.stop();
                        player.reset();
                    }
                    if (echoEnabled) {
                        CDialog.showLoading(this);
                        // The file name is the text after the last '/';
                        // ".../.Recordings/EchoAudio.mp3" gives "EchoAudio.mp3". The path is set
                        // before FFmpeg runs so the callback can clear it on failure.
                        MainActivity.music2Path = outputPath;
                        MainActivity.music2FileName = MainActivity.music2Path.substring(MainActivity.music2Path.lastIndexOf("/")+1);
                        AddEchoInAudio();

                    } else {
                        // Without echo, the raw recording is handed over and the screen closes at
                        // once.
                        MainActivity.music2Path = recordedPath;
                        MainActivity.music2FileName = MainActivity.music2Path.substring(MainActivity.music2Path.lastIndexOf("/")+1);
                        finish();
                    }

                }else {
                    if (recordedPath == null){
                        Toast.makeText(getApplicationContext(), "Record the audio First", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Audio is being Recorded.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.playbtn:
                previewAudio();
                break;

            // Each parameter row stops playback and opens the picker with a code: 4 for decay, 3
            // for delay, 1 for in gain and 2 for out gain.
            case R.id.decay_rel:
                if (player != null){
                    player.stop();
                    player.reset();
                }
                EchoDialog echoDialog4 = new EchoDialog(this, 4);
                echoDialog4.setEcho();
                break;

            case R.id.delay_rel:
                if (player != null){
                    player.stop();
                    player.reset();
                }
                EchoDialog echoDialog3 = new EchoDialog(this, 3);
                echoDialog3.setEcho();
                break;

            case R.id.ingain_rel:
                if (player != null){
                    player.stop();
                    player.reset();
                }
                EchoDialog echoDialog1 = new EchoDialog(this, 1);
                echoDialog1.setEcho();
                break;

            case R.id.outgain_rel:
                if (player != null){
                    player.stop();
                    player.reset();
                }
                EchoDialog echoDialog2 = new EchoDialog(this, 2);
                echoDialog2.setEcho();
                break;
            case R.id.record_audio:
                if (player != null){
                    player.stop();
                    player.reset();
                }
                if (!recording) {

                    // The path is read again on every recording start, and an existing entry at
                    // that path goes to deleteDirectory first.
                    recordedPath = getIntent().getStringExtra("path");
                    Log.d("recordedPath", ""+recordedPath);
                    File file = new File(new File(recordedPath).getAbsolutePath());
                    if (file.exists()){
                        deleteDirectory(file);
                    }
                    // Records AAC at 128 kbps and 44.1 kHz inside a 3GPP container.
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    recorder.setAudioEncodingBitRate(128000);
                    recorder.setAudioSamplingRate(44100);
                    recorder.setOutputFile(recordedPath);

                    // If prepare or start fails, the recorder is dropped and break leaves both the
                    // UI and recording unchanged.
                    try {
                        recorder.prepare();
                        recorder.start();
                        recording = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        recorder.release();
                        recorder = null;
                        break;
                    }
                    // The recording look is applied only after start succeeded.
                    setparameterstoRecord();

                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();

                }
                else {
                    try{
                    // stop throws when almost nothing was recorded. The exception is swallowed,
                    // and recorder is released and dropped either way.
                    recorder.stop();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    recorder.release();
                    // The recording flag, the timer and the UI all return to the idle state.
                    recording = false;

                    recorder = null;
                    chronometer.stop();
                    setParamstoStop();
                }
                break;
        }
    }

    /**
     * For a directory, deletes its direct children only. Deleting a non-empty subdirectory fails,
     * and the returned false is ignored.
     */
    private void deleteDirectory(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (String child : fileOrDirectory.list())
                new File(fileOrDirectory, child).delete();
    }

    public ImageView recordImage;
    public Chronometer chronometer;

    /**
     * Toggled by the record button. It chooses between the start and stop branches and blocks Next
     * while true.
     */
    public boolean recording = false;

    /**
     * Replaces the params with fresh centred ones, which drops the ALIGN_PARENT_LEFT rule that
     * setparameterstoRecord added. Margins are 15 dp at the sides and 12 dp at top and bottom.
     */
    private void setParamstoStop() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            layoutParams.setMargins((int) (15 * density), (int) (12 * density), (int) (15 * density), (int) (12 * density));

            recordImage.setLayoutParams(layoutParams);

            // From API 21, the drawable is resolved against the app theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                recordImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_record, getApplicationContext().getTheme()));
            } else {
                recordImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_record));
            }

            chronometer.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            playView.setVisibility(View.VISIBLE);
            echoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds left alignment to the existing params and hides play and echo controls, so they cannot
     * act on a file still being written.
     */
    private void setparameterstoRecord() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)recordImage.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            recordImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop));
            chronometer.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
            echoLayout.setVisibility(View.GONE);

    }

    /**
     * With echo on, playback happens later in the FFmpeg callback, via playAfterEcho, from
     * outputPath. With echo off, the raw recording plays right away, because prepare() is
     * synchronous.
     */
    public void previewAudio() {
        if (player != null){
            player.stop();
            player.reset();
        }
        Log.d("recordedPath", ""+recordedPath);
        if (echoEnabled) {
            CDialog.showLoading(this);
            playAfterEcho = true;
            AddEchoInAudio();
        }else {
            Log.d("recordedPath", "IN ELSE:>>"+recordedPath);

            // Each preview gets its own player; the old one is released before the new one is
            // made.
            player.release();
            player = new MediaPlayer();
            try {
                player.setDataSource(recordedPath);
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Frees both media objects. A stop failure on a short recording is caught so release still
     * runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null){
            player.stop();
            player.reset();
            player.release();
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
        }
    }

    /**
     * Playback stops when the screen leaves the foreground. The player object stays for reuse.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null){
            player.stop();
            player.reset();
        }
    }

    /**
     * Runs after onCreate and on every return to the screen, so the labels and echoFilter always
     * match the static Const values.
     */
    @Override
    public void onResume() {

        inGainText.setText(Const.inGain);

        outGainText.setText(Const.outGain);

        delayText.setText(Const.delays);

        decayText.setText(Const.decays);

        echoFilter = "aecho="+ Const.inGain+":"+Const.outGain+":"+Const.delays+":"+Const.decays;

        super.onResume();
    }

    /**
     * Does the same cleanup as the back button, so the system back key also resets parameters and
     * clears MainActivity's selection.
     */
    @Override
    public void onBackPressed() {
        Const.inGain = "0.6";
        Const.outGain = "0.6";
        Const.delays = "110";
        Const.decays = "0.5";
        echoFilter = "aecho="+Const.inGain+":"+Const.outGain+":"+Const.delays+":"+Const.decays;

        if (player != null) {
            player.stop();
            player.reset();
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        MainActivity.music2Path = null;
        MainActivity.music2FileName = null;
        super.onBackPressed();
    }

    /**
     * Passed to scanFile. It does nothing with the scanned path or URI.
     */
    public class MediaScan implements MediaScannerConnection.OnScanCompletedListener{

        @Override
        public void onScanCompleted(String path, Uri uri) {

        }
    }

    /**
     * An inner class, so it reaches the activity's labels, echoFilter, player and previewAudio.
     * titleValue chooses the parameter: 1 in gain, 2 out gain, 3 delay, and any other value decay.
     */
    public class EchoDialog {

        public Activity activity;
        public Dialog echoDialog;
        public EchoParamsAdapter paramsAdapter;

        public RecyclerView paramsRecycler;

        /**
         * Delay choices, filled by setEcho as "100" through "1900" in steps of 10, which is 181
         * entries. Only titleValue 3 reads it.
         */
        public ArrayList<String> values = new ArrayList<>();

        public int titleValue = -1;

        public TextView txtEchoName;

        public EchoDialog(Activity activity, int titleValue){
            this.activity = activity;
            this.titleValue = titleValue;
        }

        public void setEcho(){

            echoDialog = new Dialog(activity);
            echoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            echoDialog.setContentView(R.layout.dialog_echo);

            txtEchoName = echoDialog.findViewById(R.id.txtEchoName);
            paramsRecycler = echoDialog.findViewById(R.id.recyclerView);

            // Appends on every setEcho call; onClick builds a new EchoDialog per tap, so the list
            // is filled once per instance.
            for (int i = 100; i <= 1900; i+=10){
                values.add(i+"");
            }
            if (titleValue == 1){
                txtEchoName.setText(activity.getResources().getString(R.string.in_gain));
            }else if (titleValue == 2){
                txtEchoName.setText(activity.getResources().getString(R.string.out_gain));
            }else if (titleValue == 3){
                txtEchoName.setText(activity.getResources().getString(R.string.delay));
            }else {
                txtEchoName.setText(activity.getResources().getString(R.string.decay));
            }
            // Row count, labels and ticks all come from titleValue and the Const fields.
            paramsAdapter = new EchoParamsAdapter();

            paramsRecycler.setHasFixedSize(true);

            paramsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));
            paramsRecycler.setAdapter(paramsAdapter);

            echoDialog.show();

        }


        public class EchoParamsAdapter extends RecyclerView.Adapter<EchoParamsAdapter.ItemRowHolder> {
            @Override
            public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated with a null parent, so the root's layout params from the XML are not
                // applied.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_items,null);
                return new ItemRowHolder(v);
            }

            @Override
            public int getItemCount() {
               // Gain and decay rows come from the in_out_gain string array, and delay rows come
               // from values.
               if (titleValue == 1 || titleValue == 2 || titleValue == 4){
                   return activity.getResources().getStringArray(R.array.in_out_gain).length;
               }
                return values.size();
            }

            @Override
            public void onBindViewHolder(ItemRowHolder holder, @SuppressLint("RecyclerView") int position) {
                if (titleValue == 1 || titleValue == 2 || titleValue == 4){
                    holder.valueText.setText(activity.getResources().getStringArray(R.array.in_out_gain)[position]);
                }else {
                    holder.valueText.setText(values.get(position));
                }

                // A row is ticked when its text exactly equals the current Const string. The
                // default "110" ticks the "110" delay row, but "110.0" would tick nothing.
                if (titleValue == 1){
                    if (Const.inGain.equals(holder.valueText.getText().toString())){
                        holder.tickedImage.setVisibility(View.VISIBLE);
                    }else {
                        holder.tickedImage.setVisibility(View.GONE);
                    }
                }
                else if (titleValue == 2){
                    if (Const.outGain.equals(holder.valueText.getText().toString())){
                        holder.tickedImage.setVisibility(View.VISIBLE);
                    }else {
                        holder.tickedImage.setVisibility(View.GONE);
                    }
                }
                else if (titleValue == 3){
                    if (Const.delays.equals(holder.valueText.getText().toString())){
                        holder.tickedImage.setVisibility(View.VISIBLE);
                    }else {
                        holder.tickedImage.setVisibility(View.GONE);
                    }
                }
                else {
                    if (Const.decays.equals(holder.valueText.getText().toString())){
                        holder.tickedImage.setVisibility(View.VISIBLE);
                    }else {
                        holder.tickedImage.setVisibility(View.GONE);
                    }
                }
                // Stores the tapped text in the matching Const field, closes the dialog, updates
                // the screen's label, rebuilds echoFilter and previews with the new setting.
                holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (titleValue == 1){
                            Const.inGain = holder.valueText.getText().toString();
                            echoDialog.dismiss();
                            inGainText.setText(Const.inGain);
                        }
                        else if (titleValue == 2){
                            Const.outGain = holder.valueText.getText().toString();
                            echoDialog.dismiss();
                            outGainText.setText(Const.outGain);
                        }
                        else if (titleValue == 3){
                            Const.delays = holder.valueText.getText().toString();
                            echoDialog.dismiss();
                            delayText.setText(Const.delays);
                        }
                        else {
                            Const.decays = holder.valueText.getText().toString();
                            echoDialog.dismiss();
                            decayText.setText(Const.decays);
                        }
                        // Any player that already exists is stopped at once after the preview
                        // starts; a new player created by the FFmpeg callback still plays.
                        echoFilter = "aecho="+Const.inGain+":"+Const.outGain+":"+Const.delays+":"+Const.decays;
                        previewAudio();

                        if (player!= null){
                            player.stop();
                        }
                    }
                });
            }

            /**
             * The row's img view is hidden in every row.
             */
            public class ItemRowHolder extends RecyclerView.ViewHolder {
                public TextView valueText;
                public ImageView imageView,tickedImage;
                public RelativeLayout rowLayout,playPauseLayout;

                public ItemRowHolder(View itemView) {
                    super(itemView);

                    rowLayout = itemView.findViewById(R.id.rel);
                    playPauseLayout = itemView.findViewById(R.id.playPause);
                    valueText = itemView.findViewById(R.id.pretv);
                    tickedImage= itemView.findViewById(R.id.ticked);
                    imageView = itemView.findViewById(R.id.img);
                    imageView.setVisibility(View.GONE);

                }
            }
        }
    }
}
