/*
 * Fills a grid with one numbered cell per question in the list passed to the constructor, and
 * colors each cell by that question's recorded answer. getCount sizes the grid from the list and
 * getView reads the same list by position, so that list is the only state the two methods share.
 */
package com.torridor.quiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.quiz.Data_util;

import java.util.ArrayList;

public class CustomGridAdapter extends BaseAdapter {

    /**
     * Replaced by the caller's list in the constructor, so the grid reads the caller's list
     * directly.
     */
    ArrayList<Data_util> cardUtilities = new ArrayList<Data_util>();
    String verticalName;
    LayoutInflater inflater;

    private Context context;

    public CustomGridAdapter(Context context, ArrayList<Data_util> cardUtilities) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        this.cardUtilities = cardUtilities;

    }

    @Override
    public int getCount() {

        return cardUtilities.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns no item object, so click handlers must index their own copy of the list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View vi = view;
        // A new cell is inflated on every call and the passed-in view is not reused.
        vi = inflater.inflate(R.layout.grid_row, null);
        TextView countTxt = (TextView) vi.findViewById(R.id.count_txt);

        LinearLayout headerLinearLayout = (LinearLayout) vi.findViewById(R.id.headerLinearLayout);

        TextView verticalNameTxtView = (TextView) vi.findViewById(R.id.verticalNameTxtView);

        // Cells are numbered from one, so position 0 shows "1".
        countTxt.setText(position + 1 + "");

        LinearLayout rowLl = (LinearLayout) vi.findViewById(R.id.row_ll);

        // Skipped questions get the skip background, answered ones the green one
        if (cardUtilities != null && cardUtilities.size() > 0 && cardUtilities.get(position) != null &&
                cardUtilities.get(position).getUser_ans() != null && cardUtilities.get(position).getUser_ans().size() > 0) {
            // The first answer decides the color: ["" ] gets the skip background and ["B"] gets
            // green. A null or empty answer list sets no background, so the layout's default
            // stays.
            if (cardUtilities.get(position).getUser_ans().get(0).equalsIgnoreCase("")) {
                countTxt.setBackgroundResource(R.drawable.skip_bg);

            } else {
                countTxt.setBackgroundResource(R.drawable.rounded_corner_green_button);
            }
        }

        return vi;
    }
}
