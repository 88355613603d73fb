/*
 * Shows a full-screen launch screen whose progress bar counts from 0 to 100 on a background
 * thread, then opens FirstActivity and finishes. Counting starts 800 ms after onCreate and waits
 * sleepMillis between steps. Each step posts its view update to the main-thread handler, and
 * startPending makes sure the hand-off happens once. A HomeWatcher listener ends the process if
 * home or recents is pressed before the count reaches 100. A 45-second CountDownTimer is created
 * and published through the static fields, but this class never starts it.
 */
package top.indian.flag.Lwp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import me.grantland.widget.AutofitTextView;

public class SplashScreen extends AppCompatActivity {
    /**
     * Static so other classes can read it: false on every tick, true once the 45 s timer finishes.
     */
    public static boolean timeCompleted;
    public static CountDownTimer mCountDownTimer;
    public ProgressBar progressBar;
    DisplayMetrics displayMetrics;
    ImageView logoView;
    AutofitTextView titleView;
    int sleepMillis;
    int progress = 0;
    public TextView progress_status;
    public Handler handler = new Handler();
    /**
     * Cleared on the first update that sees 100, so FirstActivity is started and finish() is
     * called only once.
     */
    boolean startPending = true;
    private CountDownTimer timer;
    private BitmapShader shader;
    private Bitmap ShadeBitmap;
    private HomeWatcher homeWatcher;

    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main1);
        // Runs 45000 ms in total with a tick every 50 ms. It is stored in both the static and the
        // instance field.
        mCountDownTimer = timer = new CountDownTimer(45000, 50) {
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }

            public void onFinish() {
                timeCompleted = true;
            }
        };
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        // The pause between the 100 steps sets the length: about 100 × 40 ms = 4 s with an active
        // or connecting network, 100 × 20 ms = 2 s without one, plus the 800 ms start delay.
        sleepMillis = isConnected ? 40 : 20;

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        titleView = (AutofitTextView) findViewById(R.id.tv1);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "f1.ttf"));
        ShadeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        // The icon bitmap, mirrored in both directions, is used as the paint shader, so the title
        // glyphs are filled with the image instead of a flat colour.
        shader = new BitmapShader(ShadeBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        titleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        titleView.getPaint().setShader(shader);
        HomeWatcher newhomeWatcher = new HomeWatcher(this);


        logoView = (ImageView) findViewById(R.id.iv1);
        ViewGroup.LayoutParams ImageViewParams = logoView.getLayoutParams();
        // The logo takes 40% of the screen height; for example 1920 px gives 768 px.
        ImageViewParams.height = (int) (displayMetrics.heightPixels * 0.40);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progress_status = (TextView) findViewById(R.id.progress_status);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Background work here
                final Thread thread = new Thread(new Runnable() {
                    public void run() {
                        // This runs on a worker thread. Views are only touched inside the posted
                        // runnables, which run on the main thread through handler.
                        while (progress < 100) {
                            progress += 1;
                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(progress);
                                    progress_status.setText(progress + " %");
                                    // Posted runnables read the shared progress when they run, so
                                    // more than one may see 100. The flag stops a second launch.
                                    if (progress == 100 && startPending) {
                                        startPending = false;
                                        Intent intent = new Intent(SplashScreen.this, FirstActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                }
                            });
                            try {
                                Thread.sleep(sleepMillis);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                });
                thread.start();
            }
        }, 800);

        newhomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                // Leaving the app while the splash is still counting ends the whole process.
                if (progress < 100) System.exit(0);

            }

            @Override
            public void onRecentAppPressed() {
                if (progress < 100) System.exit(0);

            }
        });

        newhomeWatcher.startWatch();
    }

    /**
     * Back is swallowed, so the splash cannot be dismissed before it hands off.
     */
    @Override
    public void onBackPressed() {

    }

}
