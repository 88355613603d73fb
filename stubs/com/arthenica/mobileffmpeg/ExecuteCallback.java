/*
 * Stand-in for the callback type of the mobile-ffmpeg Android library (not served for this host):
 * FFmpeg.executeAsync calls it on the main thread when the run ends.
 */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
