/*
 * Fills a spinner with one row per inning, each row showing a caller-supplied label next to that
 * inning's runs/wickets and overs. The closed spinner and its drop-down list are both built by
 * getItemView, so they look the same. Labels are matched to innings by position.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.MatchInning;

import java.util.ArrayList;

public class MatchInningAdapter extends ArrayAdapter<MatchInning> {

    ArrayList<MatchInning> items = new ArrayList<>();
    ArrayList<String> labels = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    /**
     * The same list goes to the superclass and into items, so getItem and getCount read the same
     * data.
     */
    public MatchInningAdapter(Context context, int textViewResourceId, ArrayList<MatchInning> items, ArrayList<String> labels) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
        this.labels = labels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getItemView(convertView, position);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getItemView(convertView, position);

    }

    private View getItemView(View convertView, int position) {
        MatchInning obj = getItem(position);
        // A new row is inflated on every call, whatever convertView holds.
        View row = inflater.inflate(R.layout.raw_custom_spinner_item_for_commentary, null);
        TextView teamName = row.findViewById(R.id.tvName);
        TextView tvRunStatics = row.findViewById(R.id.tvRunStatics);
        TextView tvOverStatics = row.findViewById(R.id.tvOverStatics);


        // There may be fewer labels than innings; with 3 innings and 2 labels, row 2 keeps the
        // layout's default name text.
        if (position < labels.size())
            teamName.setText(String.valueOf(labels.get(position)));

        if (obj != null) {
            // For 145 runs and 6 wickets this shows "145/6", with the overs in parentheses beside
            // it.
            tvRunStatics.setText(obj.getTotalRun() + "/" + obj.getTotalWicket());
            tvOverStatics.setText("(" + obj.getOverPlayed() + ")");
        }

        return row;
    }
}
