/*
 * Shows a fixed list of bundled tones plus a button that opens the system audio picker, and
 * records the user's choice as a playable file path in the static fields MainActivity.music1Path
 * and MainActivity.music1FileName, with the list index in Const.musicfilepos. Tapping a bundled
 * tone copies its raw resource into a hidden ".Ringtones" folder under external storage, named
 * after the app, and then plays that copy on a loop. Picking an audio file resolves its path
 * through PathUtil and closes the screen. One MediaPlayer field is shared by the list clicks, the
 * buttons and the lifecycle callbacks, and each path that replaces or leaves it releases the old
 * player first.
 */
package top.indian.flag.Lwp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MusicFilesActivity extends AppCompatActivity {

    public RelativeLayout backLayout;

    public FloatingActionButton floatingButton;

    public RecyclerView musicList;
    public RecycleAdapter adapter;
    /**
     * Holds the URI returned by the audio picker in onActivityResult.
     */
    public Uri selectedUri;
    public TextView nextText;

    public AdView adView;


    /**
     * Parallel to soundResIds: names[i] labels the tone with id soundResIds[i], and both hold 18
     * entries. getItemCount uses soundResIds.length, so this array must be at least as long.
     */
    public static String names[] = new String[]{
            "None", "Alone", "Army Wizard", "Beats Mix",
            "Disco Remix", "DJ Hakki", "DJ Mix", "DJ Remix", "Middle DJ Snake",
            "Mix", "Naagin", "New DJ Effect", "Nice Tone", "Remix", "Shenai",
            "Techno", "Tiesto", "Usher"
    };

    // 0 stands for the "None" entry, which has no bundled sound
    int soundResIds[] = new int[]{
            0, R.raw.djmusic, R.raw.djbeat, R.raw.beatsmix, R.raw.discoremix, R.raw.djhakki, R.raw.djmixx,
            R.raw.djremix, R.raw.middledjsnake, R.raw.djchatal, R.raw.nagin, R.raw.djdisco,
            R.raw.nicetone, R.raw.remix, R.raw.shenai, R.raw.djfluit, R.raw.tiesto, R.raw.usher
    };


    /**
     * Streams the raw resource into the file at path in 1 KB chunks until read returns -1 at end
     * of stream. Both streams are closed in the finally block whether the copy succeeds or fails.
     * Any IOException reaches the caller.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        InputStream in = getResources().openRawResource(id);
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
     * Deletes only the entries directly inside the directory and keeps the directory itself,
     * because the copy that follows writes into it. If the argument is not a directory, nothing
     * happens.
     */
    public void deleteDirectory(File directory) {
        if (directory.isDirectory()) {
            for (String child : directory.list()) {
                File temp = new File(directory, child);
                temp.delete();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the picker launched from the floating button. A cancelled pick
        // has a result other than RESULT_OK and changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedUri = data.getData();
            Ringtone ringtone = RingtoneManager.getRingtone(this, selectedUri);


            ringtone.getTitle(this);
            try {
                // The file name is the text after the last "/":
                // "/storage/emulated/0/Music/song.mp3" gives "song.mp3". Any exception here,
                // including one from a null path reaching substring, is only printed, and the
                // activity then stays open.
                MainActivity.music1Path = PathUtil.getPath(getApplicationContext(), data.getData());
                Log.d("aaaaaaaaaaa", MainActivity.music1Path + "");
                MainActivity.music1FileName = MainActivity.music1Path.substring(MainActivity.music1Path.lastIndexOf("/") + 1);
                // The screen closes only after both the path and the name were stored.
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();

        // reset returns the player to its idle state, so a tone paused in onPause does not resume
        // by itself. It plays again only after a new tap on a row.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops and releases the player so that no tone keeps playing after the screen is left.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    /**
     * Shared by every click handler and lifecycle method in this class. It is null whenever no
     * tone has been started, or after a player was released.
     */
    public MediaPlayer mediaPlayer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_files);

        musicList = (RecyclerView) findViewById(R.id.musicListRV);

        floatingButton = (FloatingActionButton) findViewById(R.id.fab);

        nextText = (TextView) findViewById(R.id.nextTV);
        backLayout = (RelativeLayout) findViewById(R.id.back);

        adapter = new RecycleAdapter();


        // Releases any playing tone before handing over to the audio picker, whose result arrives
        // in onActivityResult with request code 1.
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Audio"), 1);

            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                finish();
            }
        });

        // The list length is fixed by soundResIds, so the item size never changes.
        musicList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        musicList.setLayoutManager(layoutManager);
        musicList.setAdapter(adapter);

    }


    public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ItemRowHolder> {


        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_items, null);
            return new ItemRowHolder(view);

        }


        @Override
        public int getItemCount() {
            return soundResIds.length;
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, @SuppressLint("RecyclerView") final int position) {


            holder.titleText.setText(names[position]);


            // Odd rows get the translucent aqua background and even rows get white.
            if (position % 2 == 1) {
                holder.rootLayout.setBackgroundColor(getResources().getColor(R.color.AquaGreenTrans));
            } else {
                holder.rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // The tick appears only on the row whose index equals Const.musicfilepos. The
            // notifyDataSetChanged call after each click moves it to the new choice.
            if (Const.musicfilepos == position) {
                holder.tickIcon.setVisibility(View.VISIBLE);
            } else {
                holder.tickIcon.setVisibility(View.GONE);
            }

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The target file is named after the numeric resource id, so each bundled tone
                    // has its own file name under .Ringtones. For the "None" row the id is 0, and
                    // this path is cleared again further down.
                    MainActivity.music1Path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/.Ringtones" + File.separator + soundResIds[position] + ".mp3";
                    MainActivity.music1FileName = names[position];

                    // A file is copied only for a real tone whose copy is not already on disk. The
                    // app folder is created before ".Ringtones" because mkdir does not create
                    // missing parent folders.
                    if (soundResIds[position] != 0 && !checkPathAvailability(MainActivity.music1Path)) {
                        new File(Environment.getExternalStorageDirectory()
                                + "/" + getString(R.string.app_name)).mkdir();
                        new File(Environment.getExternalStorageDirectory()
                                + "/" + getString(R.string.app_name) + "/.Ringtones").mkdir();



                        File ringtoneFolder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/.Ringtones");
                        // Empties the folder first, so after a successful copy it holds just the
                        // tone being copied. Choosing a different tone later copies again.
                        if (ringtoneFolder.exists())
                            deleteDirectory(ringtoneFolder);

                        String musicFileName = soundResIds[position] + ".mp3";


                        try {
                            CopyRAWtoSDCard(soundResIds[position], ringtoneFolder.getAbsolutePath() + File.separator + musicFileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Without its copy the tone can't play, so the choice goes back to
                            // "None".
                            MainActivity.music1Path = null;
                            MainActivity.music1FileName = null;
                            Const.musicfilepos = 0;
                            notifyDataSetChanged();
                            return;
                        }
                    }


                    // Releases the previous player before a new one is built, so only one tone
                    // plays at a time.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    mediaPlayer = new MediaPlayer();
                    // Playback starts from the prepared callback, not directly after the prepare
                    // call.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                        }
                    });
                    // A failure to open or prepare the file is only logged. The selection below is
                    // still recorded.
                    try {
                        mediaPlayer.setDataSource(MainActivity.music1Path);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Starting the player again when a tone completes makes it loop until it is
                    // stopped or released.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mediaPlayer != null) {

                                mediaPlayer.start();
                            }
                        }
                    });

                    // The chosen index is saved before the check. Index 0 ("None") clears the path
                    // and name so that no music is selected.
                    Const.musicfilepos = position;
                    if (Const.musicfilepos == 0) {

                        MainActivity.music1Path = null;
                        MainActivity.music1FileName = null;
                    }
                    notifyDataSetChanged();

                }
            });

        }

        /**
         * Reports whether a file already exists at the path. The click handler uses this to avoid
         * copying the same tone again.
         */
        private boolean checkPathAvailability(String path) {
            File toneFile = new File(path);
            if (toneFile.exists()) {
                return true;
            } else {
                return false;
            }

        }


        /**
         * Caches the views of one recycle_items row, looked up once when the row is inflated.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {

            public RelativeLayout moreLayout;
            public TextView titleText;
            public RelativeLayout rootLayout, playPauseLayout;
            public ImageView tickIcon;

            public ItemRowHolder(View view) {
                super(view);

                rootLayout = (RelativeLayout) view.findViewById(R.id.rel);
                playPauseLayout = (RelativeLayout) view.findViewById(R.id.playPause);
                titleText = (TextView) view.findViewById(R.id.pretv);
                moreLayout = (RelativeLayout) view.findViewById(R.id.more);
                tickIcon = (ImageView) view.findViewById(R.id.ticked);
            }
        }
    }


}
