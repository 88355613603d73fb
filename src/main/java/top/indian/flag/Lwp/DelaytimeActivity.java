/*
 * Lists the five silence lengths and makes a tapped one the gap that follows each round. A tap
 * copies that row's raw clip out to the app's .Silence folder if it is not there yet, points
 * MainActivity.silencePath and delayfileName at it, and records the index in Const.delaypos. The
 * adapter ticks the row whose index equals Const.delaypos, so every row is redrawn after each
 * choice. The back button only closes the screen, so the last choice stays in the static fields
 * for the mixer to read.
 */
package top.indian.flag.Lwp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Chooses the silence gap that follows each round of the shorter track.
 */
public class DelaytimeActivity extends AppCompatActivity {

    /**
     * Labels pair by index with mSongs, silence clips of the length the label says; mSongs[0] is
     * the default gap.
     */
    public static String[] names = new String[]{"1 Second", "2 Seconds", "3 Seconds", "4 Seconds", "5 Seconds"};
    /**
     * Each clip is saved under its resource id as the file name, so the same entry always maps to
     * the same file in .Silence.
     */
    public static int[] mSongs = new int[]{R.raw.silence1, R.raw.silence2, R.raw.silence3, R.raw.silence4, R.raw.silence5};

    /**
     * Kept as a field so chooseDelay can redraw the rows once a choice moves the tick.
     */
    public DelayAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_delaytime);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView delayList = (RecyclerView) findViewById(R.id.delayListRV);
        delayList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        adapter = new DelayAdapter();
        delayList.setAdapter(adapter);
    }

    /**
     * Copies the clip to .Silence when it is not there yet and makes it the gap.
     */
    private void chooseDelay(int position) {
        File silenceFolder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/.Silence");
        // Position 2, for example, names the file after R.raw.silence3's id plus ".mp3"; a file
        // already there is reused, so each clip is copied at most once into the folder.
        File silenceFile = new File(silenceFolder, mSongs[position] + ".mp3");
        if (!silenceFile.exists()) {
            // The folder is made first because Files.copy does not create missing parent folders
            // and would throw instead.
            silenceFolder.mkdirs();
            try (InputStream in = getResources().openRawResource(mSongs[position])) {
                // Files.copy without options fails when the target exists, which the exists check
                // above rules out on a repeat choice.
                Files.copy(in, silenceFile.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path, the label and the index are set together so the mixer's row, the mix and the
        // tick all name the same gap.
        MainActivity.silencePath = silenceFile.getAbsolutePath();
        MainActivity.delayfileName = names[position];
        Const.delaypos = position;
        // Every row is redrawn, not just the tapped one, so the old tick disappears as the new one
        // shows.
        adapter.notifyDataSetChanged();
    }

    public class DelayAdapter extends RecyclerView.Adapter<DelayAdapter.ItemRowHolder> {

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ItemRowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_items, null));
        }

        @Override
        public int getItemCount() {
            return mSongs.length;
        }

        @Override
        public void onBindViewHolder(ItemRowHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.titleText.setText(names[position]);
            // Odd positions get the tinted background and even ones white, so the rows alternate.
            holder.rootLayout.setBackgroundColor(getResources().getColor(position % 2 == 1 ? R.color.AquaGreenTrans : R.color.white));
            holder.tickIcon.setVisibility(Const.delaypos == position ? View.VISIBLE : View.GONE);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already chosen still runs chooseDelay, which then
                    // finds the file and only resets the same values.
                    chooseDelay(position);
                }
            });
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rootLayout;
            public TextView titleText;
            public ImageView tickIcon;

            public ItemRowHolder(View view) {
                super(view);
                rootLayout = (RelativeLayout) view.findViewById(R.id.rel);
                titleText = (TextView) view.findViewById(R.id.pretv);
                tickIcon = (ImageView) view.findViewById(R.id.ticked);
            }
        }
    }
}
