package top.indian.flag.Lwp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathUtil {

    /**
     * The file path behind a picked audio: a file Uri holds it, a media store Uri names the entry
     * whose data column holds it. A Uri without such an entry throws.
     */
    public static String getPath(Context context, Uri uri) {
        // Comparing in this order also handles a null scheme, which then goes to the media store
        // query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // The cursor is closed on return and on throw.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        }
    }
}
