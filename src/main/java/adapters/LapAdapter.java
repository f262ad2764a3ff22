/*
 * Shows the stopwatch's laps in a RecyclerView: each row inflated from item_lap gets a LapHolder,
 * whose two text views are filled from the laps list when the row is bound.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbetor.galaxys9plusdigitalclockwidget.R;

import java.util.ArrayList;

import models.Lap;

/**
 * The stopwatch's laps; each row shows the lap's number and its time.
 */
public final class LapAdapter extends RecyclerView.Adapter<LapAdapter.LapHolder> {
    /**
     * Callers change this list directly and must then notify the adapter, since RecyclerView only
     * rebinds rows it is told have changed.
     */
    public final ArrayList<Lap> laps = new ArrayList<>();

    public static final class LapHolder extends RecyclerView.ViewHolder {
        public final TextView number;
        public final TextView time;

        public LapHolder(View row) {
            super(row);
            number = row.findViewById(R.id.text_lap_number);
            time = row.findViewById(R.id.text_lap_time);
        }
    }

    @Override
    public final LapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LapHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lap, parent, false));
    }

    @Override
    public final void onBindViewHolder(LapHolder holder, int position) {
        // The number comes from the row position, not the Lap, so index 0 shows 1 and numbering
        // follows list order.
        holder.number.setText(String.valueOf(position + 1));
        holder.time.setText(laps.get(position).toString());
    }

    @Override
    public final int getItemCount() {
        return laps.size();
    }
}
