/*
 * Home screen whose two buttons share one click handler that picks the screen to open by the
 * clicked view's id.
 */
package top.indian.flag.Lwp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home screen: opens the mixer or the list of saved mixes.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        findViewById(R.id.mixer).setOnClickListener(this);
        findViewById(R.id.myRingtones).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the mixer button opens the saved-mix list, so another view
        // registered with this handler would open that list too.
        startActivity(new Intent(this, v.getId() == R.id.mixer ? MainActivity.class : MusiclistActivity.class));
    }
}
