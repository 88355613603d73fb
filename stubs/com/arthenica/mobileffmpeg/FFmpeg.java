/*
 * Replacement for the mobile-ffmpeg Android library, which is not served for this host: it runs
 * the machine's ffmpeg program (Debian's) with the given arguments on a background thread and calls
 * the callback on the main thread with the program's exit code, as the library did.
 */
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong lastExecutionId = new AtomicLong();

    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = lastExecutionId.incrementAndGet();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Log.d("FFmpeg", "ffmpeg " + TextUtils.join(" ", arguments));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int returnCode = execute(arguments);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.apply(executionId, returnCode);
                    }
                });
            }
        }).start();
        return executionId;
    }

    private static int execute(String[] arguments) {
        ArrayList<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-loglevel", "error"));
        command.addAll(Arrays.asList(arguments));
        try {
            // Runs a separate ffmpeg process with inherited output, unlike the library, which runs
            // ffmpeg inside the app.
            Process process = new ProcessBuilder(command).inheritIO().start();
            return process.waitFor();
        } catch (IOException e) {
            Log.e("FFmpeg", "ffmpeg did not start", e);
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 255;
        }
    }
}
