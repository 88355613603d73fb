/*
 * Checks the built-in tone list and the media-store pick, which both set the first track. setUp
 * gives every media source a 3 s length so tapped tones can play without real audio. The second
 * test registers MediaStoreEntry for the "media" authority, so a picked content Uri resolves to a
 * known path through its data column. Both tests read the outcome from MainActivity's static
 * fields.
 */
package top.indian.flag.Lwp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MusicFilesActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetChoices();
        // A provider applies to every data source, so no path has to be registered one by one.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void tappingTwoTonesTicksCopiesAndLoopsTheSecondAndTheMixerShowsIt() throws Exception {
        ActivityController<MainActivity> mixer = Robolectric.buildActivity(MainActivity.class).setup();
        mixer.get().findViewById(R.id.music1Lay).performClick();
        Intent open = shadowOf(mixer.get()).getNextStartedActivity();
        MusicFilesActivity tones = Robolectric.buildActivity(MusicFilesActivity.class, open).setup().get();

        // Two taps in a row check that only the last tone ends up chosen, copied, playing and
        // ticked; the idle lets queued work run first.
        TestSupport.row(tones.musicList, 1).performClick();
        TestSupport.row(tones.musicList, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The copy sits in .Ringtones under the raw resource id, the same naming the gap clips
        // use.
        String path = TestSupport.appFile(".Ringtones/" + R.raw.djbeat + ".mp3").getPath();
        assertEquals(path, MainActivity.music1Path);
        assertEquals("Army Wizard", MainActivity.music1FileName);
        // The copy must match the raw resource byte for byte.
        try (InputStream raw = tones.getResources().openRawResource(R.raw.djbeat)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(new File(path).toPath()));
        }
        // The other tone must have no copy.
        assertFalse(TestSupport.appFile(".Ringtones/" + R.raw.djmusic + ".mp3").exists());
        assertTrue(tones.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(tones.mediaPlayer).getDataSource());
        assertEquals(View.GONE, TestSupport.row(tones.musicList, 1).findViewById(R.id.ticked).getVisibility());
        assertEquals(View.VISIBLE, TestSupport.row(tones.musicList, 2).findViewById(R.id.ticked).getVisibility());

        // Back closes the list, and the mixer is expected to show the tone's name after a pause
        // and resume.
        tones.findViewById(R.id.back).performClick();
        assertTrue(tones.isFinishing());
        mixer.pause().resume();
        assertEquals("Army Wizard", ((TextView) mixer.get().findViewById(R.id.music1)).getText().toString());

        // Row 0 is expected to clear both the path and the name of the first track.
        TestSupport.row(tones.musicList, 0).performClick();
        assertEquals(null, MainActivity.music1Path);
        assertEquals(null, MainActivity.music1FileName);
    }

    @Test
    public void pickedMediaStoreAudioBecomesTheFirstTrackAndACancelledPickChangesNothing() {
        String picked = "/sdcard/Music/song.mp3";
        // Any query on the "media" authority now returns one row whose data column holds the
        // picked path.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreEntry(picked));
        MusicFilesActivity tones = Robolectric.buildActivity(MusicFilesActivity.class).setup().get();
        // The floating button is expected to start a chooser that wraps an ACTION_PICK on external
        // audio.
        tones.floatingButton.performClick();
        Intent chooser = shadowOf(tones).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A cancelled result must leave the track unset and the screen open.
        shadowOf(tones).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(null, MainActivity.music1Path);
        assertFalse(tones.isFinishing());

        // MediaStoreEntry ignores the Uri it is asked about, so any id resolves to the picked
        // path.
        Uri entry = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(tones).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(entry));
        assertEquals(picked, MainActivity.music1Path);
        // "song.mp3" rather than the "song" title shows that the name is taken from the path, not
        // from the TITLE column.
        assertEquals("song.mp3", MainActivity.music1FileName);
        assertTrue(tones.isFinishing());
    }

    /** The media store's entry of one audio file. */
    static class MediaStoreEntry extends ContentProvider {
        private final String path;

        MediaStoreEntry(String path) {
            this.path = path;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // DATA is the column PathUtil reads; TITLE holds a different value so the test can
            // tell which column the name came from.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE});
            cursor.addRow(new Object[]{path, "song"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        /**
         * Writes change nothing: insert returns no Uri and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
