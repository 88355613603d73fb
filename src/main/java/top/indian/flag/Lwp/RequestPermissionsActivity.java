/*
 * Asks for whichever of the three permissions are not yet granted, then closes.
 * startPermissionActivity opens this screen only when missingPermissions finds at least one
 * ungranted permission. onCreate computes the same list again and requests it. The result closes
 * the screen whatever the user chose.
 */
package top.indian.flag.Lwp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Asks for the runtime permissions that the app uses and that are not granted yet, then closes.
 */
public class RequestPermissionsActivity extends Activity {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * Checks each permission in declaration order and returns the ungranted ones; an empty list
     * means all three are granted.
     */
    private static ArrayList<String> missingPermissions(Context context) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static void startPermissionActivity(Activity activity) {
        if (!missingPermissions(activity).isEmpty()) {
            activity.startActivity(new Intent(activity, RequestPermissionsActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is never read back: onRequestPermissionsResult finishes on any code.
        requestPermissions(missingPermissions(this).toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }
}
