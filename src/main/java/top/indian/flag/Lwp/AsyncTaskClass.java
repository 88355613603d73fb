package top.indian.flag.Lwp;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Saves the mix that MainActivity's Play plays as <app_name>/Merged/<name>.mp3. Creating it starts
 * the work, which FFmpeg does in the background: the shorter track, each round followed by the
 * silence clip, is repeated the given number of times over the longer track, and the mix ends with
 * the longer track.
 */
public class AsyncTaskClass {

    public AsyncTaskClass(final Context context, int repetitions, boolean music2Longer, final String name) {
        String longer = music2Longer ? MainActivity.music2Path : MainActivity.music1Path;
        String shorter = music2Longer ? MainActivity.music1Path : MainActivity.music2Path;
        File mergedFolder = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name) + "/Merged");
        mergedFolder.mkdirs();
        final String outputPath = new File(mergedFolder, name + ".mp3").getAbsolutePath();

        // -y overwrites a mix that already has this name without asking. Input 0 is the longer
        // track, and that is what amix's duration=first refers to.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("-y", "-i", longer));
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < repetitions; i++) {
            command.addAll(Arrays.asList("-i", shorter, "-i", MainActivity.silencePath));
            // Round i uses input 2i+1 (the shorter track) and input 2i+2 (the silence). With 2
            // repetitions the labels run [1:a][2:a][3:a][4:a].
            filter.append("[").append(2 * i + 1).append(":a][").append(2 * i + 2).append(":a]");
        }
        // concat takes 2 × repetitions labelled inputs, so this filter needs repetitions of at
        // least 1. duration=first makes the mix exactly as long as the longer track.
        filter.append("concat=n=").append(2 * repetitions).append(":v=0:a=1[rounds];[0:a][rounds]amix=inputs=2:duration=first");
        command.addAll(Arrays.asList("-filter_complex", filter.toString(), outputPath));

        FFmpeg.executeAsync(command.toArray(new String[0]), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // Only a return code of 0 gets the file scanned into the media store.
                if (returnCode == 0) {
                    MediaScannerConnection.scanFile(context, new String[]{outputPath}, null, null);
                    Toast.makeText(context, "Saved " + name + ".mp3", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Could not save " + name + ".mp3", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
