/*
 * Drives MusiclistActivity over three empty mp3 files in the Merged folder whose modification
 * times are a minute apart, so the expected order of the list is known. setUp builds one activity
 * that most tests share. Rows are reached through TestSupport.row and dialogs through
 * ShadowDialog's latest dialog. Each test checks the static ringtones list, the files on disk and
 * the intents the activity starts. Rename and delete both begin at a row's more button, and the
 * action chosen there opens a further dialog, so the latest dialog is read again after each click.
 */
package top.indian.flag.Lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusiclistActivityTest {
    private MusiclistActivity list;

    @Before
    public void setUp() throws Exception {
        // Base time in milliseconds. Each pass adds 60_000 before use, so old, middle and new get
        // one, two and three minutes after it, and new is the most recent.
        long time = 1_700_000_000_000L;
        for (String name : new String[]{"old", "middle", "new"}) {
            File file = TestSupport.appFile("Merged/" + name + ".mp3");
            // The folder may not exist on a fresh run, and createNewFile fails without it. The
            // files stay empty because only their names and times are read here.
            file.getParentFile().mkdirs();
            file.createNewFile();
            file.setLastModified(time += 60_000);
        }
        // Built only after the files exist, so the listing made during setup sees all three.
        list = Robolectric.buildActivity(MusiclistActivity.class).setup().get();
    }

    private View row(int position) {
        // Lays the list out first, so the row at the position has a view even before it is drawn.
        return TestSupport.row(list.toneListView, position);
    }

    private EditText rename(int position, String name) {
        // The more button opens a menu dialog. Its rename choice opens a second dialog, which is
        // why getLatestDialog is called again before typing.
        row(position).findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.renameRingtone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText editText = dialog.findViewById(R.id.editText);
        editText.setText(name);
        dialog.findViewById(R.id.okay).performClick();
        // The field is returned so callers can read the error it got, since a refused name leaves
        // the dialog open.
        return editText;
    }

    @Test
    public void listsNewestFirstAndAsksForMissingPermissions() {
        // Newest modification time comes first, and names are listed without the .mp3 ending.
        assertEquals(Arrays.asList("new", "middle", "old"), MusiclistActivity.ringtones);
        assertEquals("middle", ((TextView) row(1).findViewById(R.id.pretv)).getText().toString());
        assertEquals(View.GONE, list.emptyView.getVisibility());
        // With nothing granted yet, creating the list started RequestPermissionsActivity, and this
        // takes that intent from the started-activity queue.
        Intent ask = shadowOf(list).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), ask.getComponent().getClassName());
        RequestPermissionsActivity permissions = Robolectric.buildActivity(RequestPermissionsActivity.class, ask).setup().get();
        List<String> asked = Arrays.asList(shadowOf(permissions).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.RECORD_AUDIO));
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // An empty result, with no permissions and no grants, still finishes the asking screen.
        permissions.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(permissions.isFinishing());
        shadowOf(list.getApplication()).grantPermissions(asked.toArray(new String[0]));
        // Drains the queue, so the check on the second activity below sees only what that activity
        // starts.
        while (shadowOf(list).getNextStartedActivity() != null) {
        }
        MusiclistActivity granted = Robolectric.buildActivity(MusiclistActivity.class).setup().get();
        // Once every asked permission is held, a fresh list starts nothing.
        assertEquals(null, shadowOf(granted).getNextStartedActivity());

        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void showsTheEmptyViewWithoutAMergedFolder() {
        // File.delete removes a directory only when it is empty, so the files go first.
        for (File file : TestSupport.appFile("Merged").listFiles()) {
            file.delete();
        }
        TestSupport.appFile("Merged").delete();
        MusiclistActivity empty = Robolectric.buildActivity(MusiclistActivity.class).setup().get();
        assertTrue(MusiclistActivity.ringtones.isEmpty());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
    }

    @Test
    public void renamesOnlyToANewNonBlankName() {
        // Row 0 is new. Renaming it to another file's name, or to its own name, both give the
        // file-exists error.
        EditText editText = rename(0, "middle");
        assertEquals(list.getString(R.string.error_file_exist), editText.getError().toString());
        editText = rename(0, "new");
        assertEquals(list.getString(R.string.error_file_exist), editText.getError().toString());
        // A blank name gives the filename error, keeps the dialog open and creates no file.
        editText = rename(0, " ");
        assertEquals(list.getString(R.string.error_filename), editText.getError().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(TestSupport.appFile("Merged/ .mp3").exists());
        assertTrue(TestSupport.appFile("Merged/new.mp3").exists());

        // A fresh name closes the dialog, moves the file and updates the row's label.
        rename(0, "newest");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(TestSupport.appFile("Merged/new.mp3").exists());
        assertTrue(TestSupport.appFile("Merged/newest.mp3").exists());
        assertEquals("newest", ((TextView) row(0).findViewById(R.id.pretv)).getText().toString());
    }

    @Test
    public void deleteRemovesFileRowAndMediaStoreEntry() {
        // The File is taken before the delete so its path can be checked against the media scanner
        // afterwards.
        File middle = TestSupport.appFile("Merged/middle.mp3");
        row(1).findViewById(R.id.more).performClick();
        assertEquals("middle.mp3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ringtoneName)).getText().toString());
        // Delete opens a confirming AlertDialog, and its positive button carries out the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteRingtone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the confirmation left queued on the main looper before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(middle.exists());
        assertEquals(Arrays.asList("new", "old"), MusiclistActivity.ringtones);
        assertEquals(2, list.toneListView.getAdapter().getItemCount());
        assertEquals(list.getString(R.string.success_file_delete), ShadowToast.getTextOfLatestToast());
        // The removed path was passed to the media scanner, so its MediaStore entry gets
        // refreshed.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(middle.getAbsolutePath()));
    }

    @Test
    public void aRowOpensAndShareSendsTheProvidersContentUri() {
        // Discards the permission request started on create, so the next read is the intent from
        // the row.
        shadowOf(list).getNextStartedActivity();
        // Row 2 is old, the oldest file.
        row(2).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/mp3", view.getType());
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        // The file is exposed through the app's provider authority as a content URI, with read
        // permission granted to the receiver.
        assertEquals("top.indian.flag.Lwp.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/old.mp3"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row(2).findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareRingtone).performClick();
        // Share starts a chooser that wraps an ACTION_SEND intent whose stream is the same URI
        // that viewing used.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
