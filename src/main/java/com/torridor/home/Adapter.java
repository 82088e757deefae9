/*
 * Binds a caller-owned list of quiz responses to ListView rows, one row per entry in list order.
 * Each row gets its one-based attempt number, a percentage score, a coloured pass or fail word,
 * and a star image shown only on the response flagged as highest.
 */
package com.torridor.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.utility.Quiz_Response_Util;

import java.util.ArrayList;

/** Rows of a quiz's attempt history: attempt number, score, pass or fail, and a star on the best attempt. */
public class Adapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * The caller's list itself is kept, not a copy, so its order decides the attempt numbers.
     */
    private final ArrayList<Quiz_Response_Util> mList;

    public Adapter(Context context, ArrayList<Quiz_Response_Util> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row comes back with the previous row's texts and star visibility, which the
        // lines below overwrite.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.quiz_history_list_row, parent, false);
        Quiz_Response_Util response = mList.get(position);
        ((TextView) view.findViewById(R.id.attempt_txt)).setText("Attempt " + (position + 1));
        ((TextView) view.findViewById(R.id.result_txt)).setText("Score: " + response.getResult() + "%");
        TextView status = (TextView) view.findViewById(R.id.status_txt);
        // Null or empty shows no status. Any other value that is not "pass", ignoring case, counts
        // as Fail: "PASS" gives Pass, "failed" gives Fail.
        if (TextUtils.isEmpty(response.getIsPass())) {
            status.setText("");
        } else if (response.getIsPass().equalsIgnoreCase("pass")) {
            status.setText("Pass");
            status.setTextColor(Color.rgb(46, 125, 50));
        } else {
            status.setText("Fail");
            status.setTextColor(Color.RED);
        }
        // INVISIBLE keeps the image's space, so starred and plain rows line up.
        view.findViewById(R.id.highest_img).setVisibility(response.isIshighest() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
