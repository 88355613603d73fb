/*
 * Lists the audio files in "<external storage>/<app name>/Merged", newest first, and offers
 * actions on each one. Names are kept without their extension in the static list ringtones, and
 * every action rebuilds the file as ringtonesDir + "/" + name + ".mp3", so the actions only reach
 * files that end in ".mp3". Tapping a row opens the file in an external player through
 * ACTION_VIEW. The "more" button opens a dialog with share, delete and rename, and each of these
 * updates both the file on disk and the list. onCreate loads the list and attaches the adapter,
 * and onResume reloads it from disk each time, so the list follows changes made while the screen
 * was hidden.
 */
package top.indian.flag.Lwp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

public class MusiclistActivity extends AppCompatActivity {


    private RelativeLayout back;
    public LinearLayout recycleRel;
    RecyclerView toneListView;
    RingAdapter ringAdapter;
    /**
     * Static, so it is shared across instances of this activity. getRingtones clears and refills
     * it, and the delete and rename handlers edit it in place by row position.
     */
    public static ArrayList<String> ringtones = new ArrayList<>();
    TextView headerText;
    boolean pendingFlag = false;
    /**
     * Written by the duplicate-name loop in the rename dialog and read right after it in the same
     * click.
     */
    public boolean nameExists = false;
    /**
     * Set by getRingtones. The play and share handlers build file paths from it.
     */
    public String ringtonesDir;
    public TextView emptyView;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss", Locale.getDefault());
    private TextView ads;
    private FrameLayout frameLayout;
    private NativeAd nativeAd;
    String lastPath;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music);

        // The permission screen is opened only above API 22, because runtime permissions start at
        // API 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            RequestPermissionsActivity.startPermissionActivity(this);
        }

        findViews();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recycleRel.setVisibility(View.VISIBLE);
        getRingtones();
        ringAdapter = new RingAdapter();
        toneListView.setHasFixedSize(true);

        Context context = getApplicationContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        toneListView.setLayoutManager(linearLayoutManager);
        toneListView.setAdapter(ringAdapter);

        // Shows the empty-state text when the Merged folder yielded no names.
        refreshRingAdapter();


    }



    /**
     * Rebuilds the static name list from the Merged folder. listFiles returns null when the folder
     * is missing or unreadable; Arrays.sort then throws a NullPointerException, which is caught,
     * leaving the list empty because it was cleared first. The comparator puts the larger
     * lastModified first, so files stamped 2000 and 1000 come out in that order, and equal times
     * keep their relative order. Each name passes through Const.removeExtension before it is
     * stored.
     */
    private void getRingtones() {
        try {
            ringtones.clear();
            ringtonesDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + getResources().getString(R.string.app_name) + "/Merged";
            File[] ringtoneFiles = new File(ringtonesDir).listFiles();
            // newest files first
            Arrays.sort(ringtoneFiles, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    if (lhs.lastModified() > rhs.lastModified()) {
                        return -1;
                    } else if (lhs.lastModified() < rhs.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }

                }
            });
            for (File ringtone : ringtoneFiles) {
                ringtones.add(Const.removeExtension(ringtone.getName()));
            }
        } catch (NullPointerException e) {
        }

    }

    private void findViews() {
        recycleRel = (LinearLayout) findViewById(R.id.recycleRel);
        toneListView = (RecyclerView) findViewById(R.id.recyleToneList);
        back = (RelativeLayout) findViewById(R.id.back);
        emptyView = (TextView) findViewById(R.id.emptyView);
    }



    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only toggles the empty-state view from the list size. Callers also call notifyDataSetChanged
     * when the rows themselves change.
     */
    public void refreshRingAdapter() {
        emptyView.setVisibility(ringtones.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * onCreate also loads the list, so on first start the folder is read twice. On later resumes
     * this picks up files added or removed elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        getRingtones();
        ringAdapter.notifyDataSetChanged();
        refreshRingAdapter();


    }


    public class RingAdapter extends RecyclerView.Adapter<RingAdapter.ItemRowHolder> {


        @Override
        public int getItemCount() {
            return ringtones.size();
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ring_item, null);
            return new ItemRowHolder(view);

        }


        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final @SuppressLint("RecyclerView") int position) {

            holder.titleText.setText(ringtones.get(position));

            // Rows in this list always show the play and "more" controls and never the tick.
            holder.playPauseLayout.setVisibility(View.VISIBLE);
            holder.tickIcon.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.VISIBLE);

            if (position % 2 == 1) {
                holder.rootLayout.setBackgroundColor(getResources().getColor(R.color.AquaGreenTrans));
            } else {
                holder.rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The logged URI is only for debugging. The intent below uses fileUri. For a
                    // name "song" the file is "<ringtonesDir>/song.mp3".
                    Uri ringtoneUri = Uri.parse("file://" + ringtonesDir + "/" + ringtones.get(position) + ".mp3");
                    Log.d("iiiiiiiiiiiiiiiiii", ringtoneUri + "");

                    File file = new File(ringtonesDir + "/" + ringtones.get(position) + ".mp3");

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);


                    Uri fileUri;
                    // From API 22 the file is exposed as a content URI through the FileProvider
                    // authority "top.indian.flag.Lwp.provider". That provider must cover the
                    // Merged folder, or getUriForFile throws. Older versions pass a plain file
                    // URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        fileUri = FileProvider.getUriForFile(getApplicationContext(), "top.indian.flag.Lwp.provider", file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }

                    intent.setDataAndType(fileUri, "audio/mp3");
                    // Grants the receiving player read access to the content URI for this intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            });


            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // The action dialog is built fresh on each tap and captures this row's bound
                    // position for all three actions.
                    final Dialog dialog = new Dialog(MusiclistActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom);

                    TextView ringtoneName = (TextView) dialog.findViewById(R.id.ringtoneName);
                    ringtoneName.setText(ringtones.get(position) + ".mp3");

                    RelativeLayout delete = dialog.findViewById(R.id.deleteRingtone);
                    RelativeLayout rename = dialog.findViewById(R.id.renameRingtone);
                    RelativeLayout share = dialog.findViewById(R.id.shareRingtone);



                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The parsed value is a plain file path, not a scheme URI. It is
                            // turned back into a File below, so the shared file is the same
                            // "<ringtonesDir>/<name>.mp3".
                            Uri uri = Uri.parse(ringtonesDir + "/" + ringtones.get(position) + ".mp3");

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("audio/*");
                            Uri fileUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                fileUri = FileProvider.getUriForFile(getApplicationContext(), "top.indian.flag.Lwp.provider", new File(String.valueOf(uri)));
                            } else {
                                fileUri = Uri.fromFile(new File(uri.toString()));
                            }


                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(shareIntent, "Share audio File"));
                            dialog.dismiss();
                        }
                    });


                    // Asks for confirmation first. The action dialog closes right away, whatever
                    // the answer. Only the positive button deletes.
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(MusiclistActivity.this);
                            deleteDialogBuilder.setTitle(getResources().getString(R.string.dlg_confm_title));
                            deleteDialogBuilder.setMessage(getResources().getString(R.string.dlg_delete_msg));
                            deleteDialogBuilder.setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    // Built from the same folder and ".mp3" suffix as
                                    // ringtonesDir, so it targets the file this row shows.
                                    File ringtoneFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                                            + getResources().getString(R.string.app_name) + "/Merged/" + ringtones.get(position) + ".mp3");
                                    ringtoneFile.delete();
                                    Const.deleteFile(MusiclistActivity.this, ringtoneFile, "audio/*");
                                    // Removes the entry at the captured position, then refreshes
                                    // both the rows and the empty-state view.
                                    ringtones.remove(position);

                                    Toast.makeText(MusiclistActivity.this, getResources().getString(R.string.success_file_delete), Toast.LENGTH_SHORT).show();
                                    notifyDataSetChanged();
                                    refreshRingAdapter();
                                }
                            });
                            deleteDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                            deleteDialogBuilder.show();

                            dialog.dismiss();
                            notifyDataSetChanged();

                        }
                    });


                    // Opens a second dialog filled with the current name, with the cursor placed
                    // at its end.
                    rename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            final Dialog d = new Dialog(MusiclistActivity.this);
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(R.layout.rename_d);

                            final EditText editText = (EditText) d.findViewById(R.id.editText);
                            editText.setText(ringtones.get(position));
                            editText.setSelection(editText.getText().length());

                            Button ok = (Button) d.findViewById(R.id.okay);
                            Button cancel = (Button) d.findViewById(R.id.cancel);

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String fName = editText.getText().toString();


                                    // A blank or whitespace-only name shows an error and keeps the
                                    // dialog open.
                                    if (fName.trim().isEmpty()) {
                                        editText.setError(getResources().getString(R.string.error_filename));
                                        return;
                                    }


                                    // Compares exact, case-sensitive text with every listed name,
                                    // including this row's own. Keeping the unchanged name is
                                    // therefore reported as taken. With names ["a","b"], typing
                                    // "b" sets the error and nameExists = true. Each non-matching
                                    // entry resets the flag to false, so after the loop it is true
                                    // only when a match caused the break.
                                    for (int i = 0; i <= ringtones.size() - 1; i++) {
                                        if (Objects.equals(fName, ringtones.get(i))) {
                                            editText.setError(getResources().getString(R.string.error_file_exist));
                                            nameExists = true;
                                            break;
                                        }
                                        nameExists = false;
                                    }

                                    if (!nameExists) {
                                        // The new file gets ".mp3" appended to the typed name in
                                        // the same Merged folder.
                                        File ringtoneFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                                + "/" + getResources().getString(R.string.app_name)
                                                + "/Merged/" + ringtones.get(position) + ".mp3");
                                        File ringtoneRename = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                                + "/" + getResources().getString(R.string.app_name)
                                                + "/Merged/" + fName + ".mp3");

                                        // The list shows the new name only when the file was renamed.
                                        if (ringtoneFile.renameTo(ringtoneRename)) {
                                            ringtones.set(position, fName);
                                        }
                                        // The rows are refreshed and the dialog closes whether or
                                        // not renameTo succeeded.
                                        refreshRingAdapter();
                                        notifyDataSetChanged();

                                        d.dismiss();
                                    }

                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d.dismiss();
                                }
                            });

                            d.show();
                        }
                    });


                    dialog.show();


                }
            });



        }

        /**
         * Caches the views of one ring_item row. The same IDs are used as in the bundled-tone
         * list.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {

            public RelativeLayout moreLayout;
            public TextView titleText;
            public RelativeLayout rootLayout, playPauseLayout;
            public ImageView tickIcon;

            public ItemRowHolder(View view) {
                super(view);

                rootLayout = (RelativeLayout) view.findViewById(R.id.rel);
                playPauseLayout = (RelativeLayout) view.findViewById(R.id.playPause);
                titleText = (TextView) view.findViewById(R.id.pretv);
                tickIcon = (ImageView) view.findViewById(R.id.ticked);
                moreLayout = (RelativeLayout) view.findViewById(R.id.more);
            }
        }
    }


}
