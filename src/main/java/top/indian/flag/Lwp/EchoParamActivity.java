/*
 * Shows the choices for one echo value and stores the tapped one. onCreate reads pp, titles the
 * screen and builds values, either a generated delay range or the in_out_gain array resource.
 * currentValue and storeValue dispatch on the same pp cases, so the tick and the stored value
 * always refer to the same Const field. A row is ticked when its text equals the stored value, so
 * a stored value that is not in the list ticks nothing.
 */
package top.indian.flag.Lwp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The screen form of RecordedAudioActivity.EchoDialog, for TextToSpeechActivity. Extra "pp" names
 * the echo value: 1 in-gain, 2 out-gain, 3 delay, any other decay. A tap stores the value in Const
 * and closes the screen.
 */
public class EchoParamActivity extends AppCompatActivity {
    /**
     * Which echo value this screen edits; set in onCreate before values is built, and read by
     * currentValue and storeValue.
     */
    public int pp;
    public String[] values;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_echo);
        // A missing extra gives 4, which every switch below sends to the decay case.
        pp = getIntent().getIntExtra("pp", 4);
        // Values 1 to 3 index titles at pp - 1, so pp 2 shows out_gain; any other pp shows decay,
        // matching the default branches.
        int[] titles = {R.string.in_gain, R.string.out_gain, R.string.delay};
        ((TextView) findViewById(R.id.txtEchoName)).setText(pp >= 1 && pp <= 3 ? titles[pp - 1] : R.string.decay);
        if (pp == 3) {
            // 100 to 1900 in steps of 10, as in EchoDialog
            values = new String[181];
            // Entry i is 100 + 10 * i: i = 0 gives "100" and i = 180 gives "1900".
            for (int i = 0; i < values.length; i++) {
                values[i] = (100 + 10 * i) + "";
            }
        } else {
            // The gains and the decay share this one list of choices.
            values = getResources().getStringArray(R.array.in_out_gain);
        }
        RecyclerView paramsRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        paramsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        paramsRecycler.setAdapter(new EchoParamsAdapter());
    }

    /**
     * Mirrors storeValue case by case; if the two drifted apart, the tick would read a different
     * field than a tap writes.
     */
    private String currentValue() {
        switch (pp) {
            case 1: return Const.inGain;
            case 2: return Const.outGain;
            case 3: return Const.delays;
            default: return Const.decays;
        }
    }

    private void storeValue(String value) {
        switch (pp) {
            case 1: Const.inGain = value; break;
            case 2: Const.outGain = value; break;
            case 3: Const.delays = value; break;
            default: Const.decays = value;
        }
    }

    public class EchoParamsAdapter extends RecyclerView.Adapter<EchoParamsAdapter.ItemRowHolder> {
        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_items, null));
        }

        @Override
        public int getItemCount() {
            return values.length;
        }

        @Override
        public void onBindViewHolder(ItemRowHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.valueText.setText(values[position]);
            // Compared as text, so a stored "0.6" ticks only an entry written exactly "0.6", not
            // "0.60".
            holder.tickedImage.setVisibility(currentValue().equals(values[position]) ? View.VISIBLE : View.GONE);
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The value is stored before finish, so it is already in Const when the
                    // calling screen comes back.
                    storeValue(values[position]);
                    finish();
                }
            });
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rowLayout;
            public TextView valueText;
            public ImageView tickedImage;

            public ItemRowHolder(View itemView) {
                super(itemView);
                rowLayout = itemView.findViewById(R.id.rel);
                valueText = itemView.findViewById(R.id.pretv);
                tickedImage = itemView.findViewById(R.id.ticked);
            }
        }
    }
}
