package top.indian.flag.Lwp;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Choices shared between the screens. The echo values start at the defaults that the back paths
 * of the echo screens write back.
 */
public class Const {
    public static int musicfilepos = 0, delaypos = 0;
    public static String inGain = "0.6", outGain = "0.6", delays = "110", decays = "0.5";
    public static boolean isSaveDone = false;

    public static String removeExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // A dot at index 0 keeps the whole name, so ".mp3" stays ".mp3". "a.b.mp3" becomes "a.b".
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Drops the entry of an already deleted file from the media store: the media scanner removes
     * the entries of files that are gone.
     */
    public static void deleteFile(Context context, File file, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }
}
