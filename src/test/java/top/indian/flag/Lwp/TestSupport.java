package top.indian.flag.Lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the tests: real clips made with the machine's ffmpeg, and waiting on the main looper. */
final class TestSupport {
    private TestSupport() {
    }

    /** The app keeps its choices in static fields; a new process starts with these. */
    static void resetChoices() {
        MainActivity.music1Path = MainActivity.music2Path = MainActivity.silencePath = null;
        MainActivity.music1FileName = MainActivity.music2FileName = MainActivity.delayfileName = null;
        Const.musicfilepos = Const.delaypos = 0;
        Const.inGain = "0.6";
        Const.outGain = "0.6";
        Const.delays = "110";
        Const.decays = "0.5";
    }

    /** The row view at the position, after laying the list out tall enough to hold it. */
    static View row(RecyclerView list, int position) {
        // 480 x 20000 px is tall enough for every row these tests use. A row left out of the
        // layout has no holder, and itemView then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static File appFile(String path) {
        return new File(Environment.getExternalStorageDirectory(), "Ringtone Mixer/" + path);
    }

    /** Runs a program to its end and returns what it printed. */
    static String run(String... command) throws Exception {
        // Stderr is merged into stdout so one read drains all output and the program cannot block
        // on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // A nonzero exit fails the test with the program's output as the message.
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    /** Writes a sine tone of the given frequency and length as an mp3. */
    static File tone(File file, int frequency, double seconds) throws Exception {
        file.getParentFile().mkdirs();
        // -y overwrites an existing file, and the lavfi sine source makes a mono tone.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=" + frequency + ":duration=" + seconds,
                "-ac", "1", file.getAbsolutePath());
        return file;
    }

    static double duration(File file) throws Exception {
        // csv=p=0 prints only the number, such as 6.000000.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                file.getAbsolutePath()));
    }

    /** Mean volume in dB of the file's sound around the given frequency. */
    static double bandVolume(File file, int frequency) throws Exception {
        // The same band-pass of Q 4 runs three times so other frequencies are damped far below
        // this band.
        String band = "bandpass=f=" + frequency + ":width_type=q:w=4,";
        String output = run("ffmpeg", "-hide_banner", "-nostats", "-i", file.getAbsolutePath(), "-af",
                band + band + band + "volumedetect", "-f", "null", "-");
        // 12 is the length of "mean_volume:", and the number runs up to "dB".
        String mean = output.substring(output.indexOf("mean_volume:") + 12);
        return Double.parseDouble(mean.substring(0, mean.indexOf("dB")).trim());
    }

    /** Lets the main looper's clock run, as on a device, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 60 s of wall time.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Sleeping as well as advancing the clock lets ffmpeg threads finish and post to the
            // looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
