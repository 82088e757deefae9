/*
 * Lists each vertical with its skipped and attempted counts and a grid of its questions. Binding a
 * row filters the shared question list in WebServices.questionUtility down to that vertical's
 * questions. It writes the counts back onto the Vertical object and gives the filtered list to a
 * new CustomGridAdapter. Tapping a grid cell reports that question's bank id and its index within
 * the vertical to the listener. The listener is the context given to the constructor.
 */
package com.torridor.quiz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torridor.CustomView.ExpandableHeightGridView;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.model.Vertical;

import java.util.ArrayList;

public class VerticalWiseQuizAdapter extends RecyclerView.Adapter<VerticalWiseQuizAdapter.ViewHolder>{

    private Context mContext;
    /**
     * Static, so it holds the grid adapter of whichever row was bound most recently, not of any
     * particular row.
     */
    public static CustomGridAdapter customGridAdapter;

    private OnVerticalClickListener mListener;

    public interface OnVerticalClickListener {
        /**
         * position is the index inside one vertical's filtered list, not inside the full question
         * list.
         */
        void onVerticalClick(String questionId, int position);
    }

    private ArrayList<Data_util> dataUtilArrayList;
    private ArrayList<Vertical> verticalArrayList;

    public VerticalWiseQuizAdapter(Context mContext, ArrayList<Vertical> vertical, ArrayList<Data_util> dataUtilArrayList) {
        this.dataUtilArrayList = dataUtilArrayList;
        this.verticalArrayList = vertical;

        this.mContext = mContext;
        // The context must implement OnVerticalClickListener, or this cast throws
        // ClassCastException at construction.
        this.mListener = (OnVerticalClickListener) mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.vertical_wise_list_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if(holder == null || position == -1){
            return;
        }

        Vertical vertical = verticalArrayList.get(position);

        setDataIntoGridView(vertical.getName(), holder, vertical);

    }

    private void setDataIntoGridView(final String name, final ViewHolder holder, final Vertical vertical) {

        // Built fresh on each bind, and it shadows the field of the same name. The click listener
        // below captures this list, so grid positions map to this vertical's questions only.
        final ArrayList<Data_util> dataUtilArrayList = new ArrayList<>();

        int skipped = 0;
        int attempted = 0;

        for(Data_util data_util : WebServices.questionUtility.getData_utils()){
            // Names are matched ignoring case, so "Maths" and "maths" fall into the same vertical.
            if(name.equalsIgnoreCase(data_util.getVertical())){

                // Any non-empty answer list counts as attempted, including one holding only an
                // empty string. The grid cell colors that case with the skip background.
                if(data_util.getUser_ans() !=null && data_util.getUser_ans().size() >0){
                    attempted ++;
                }else {
                    skipped ++;
                }

                dataUtilArrayList.add(data_util);
            }
        }

        vertical.setSkipQuiz(skipped);
        vertical.setAttQuiz(attempted);

        holder.verTxtView.setText(vertical.getName() + "\n"
                + "  (Skipped: " + vertical.getSkipQuiz() + "\t Attempted: " + vertical.getAttQuiz() + ")");

        // Expanded mode lets the grid take its full height inside the scrolling list instead of
        // scrolling on its own.
        holder.gridView.setExpanded(true);
        customGridAdapter = new CustomGridAdapter(mContext, dataUtilArrayList);
        holder.gridView.setAdapter(customGridAdapter);

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onVerticalClick(dataUtilArrayList.get(position).getQuestion_bank_id(), position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return verticalArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView verTxtView;
        private ExpandableHeightGridView gridView;


        public ViewHolder(View view) {
            super(view);

            verTxtView = (TextView) view.findViewById(R.id.verTxtView);
            gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridView);

        }
    }

}
