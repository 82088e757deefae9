/*
 * Shows a score table with one row per vertical followed by one totals row. Each vertical row
 * shows the name, the question count, the correct count and an integer percentage. The extra row
 * comes from getItemCount returning the list size plus one. Any position at or past the size
 * recorded at construction is drawn as the totals row.
 */
package com.torridor.quiz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.quiz.model.Vertical;

import java.util.ArrayList;

public class VerticalQuizResultAdapter extends RecyclerView.Adapter<VerticalQuizResultAdapter.ViewHolder> {

    private Context mContext;

    private ArrayList<Vertical> verticalArrayList;

    /**
     * Taken once in the constructor, so positions at or past this count become the totals row even
     * if the list grows later.
     */
    int verticalSize = 0;

    public VerticalQuizResultAdapter(Context context, ArrayList<Vertical> verticalArrayList) {

        this.verticalArrayList = verticalArrayList;
        this.mContext = context;

        verticalSize = verticalArrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(mContext == null){
            mContext = parent.getContext();
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.vertical_score_list_layout, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(holder != null && position != -1 && position < verticalSize) {

            Vertical vertical = verticalArrayList.get(position);

            holder.verText.setText(vertical.getName().toString());
            holder.totalText.setText(vertical.getTotalNumQuiz() + "");
            holder.scoreText.setText(vertical.getCorrectScore() + "");
            // Integer math rounds down: 7 correct of 9 gives 700 / 9 = 77, shown as "77 %". A
            // vertical with zero questions gets a blank percentage instead of a division by zero.
            if(vertical.getTotalNumQuiz() != 0){
                holder.perText.setText(((vertical.getCorrectScore()*100)/(vertical.getTotalNumQuiz())) + " %");
            }else{
                holder.perText.setText("");
            }


        }else{
            // Last row shows the totals over all verticals
            holder.verText.setText("Total");
            int totalQuiz = 0;
            int totalScore = 0;


            for (Vertical vertical : verticalArrayList){
                totalQuiz = totalQuiz + vertical.getTotalNumQuiz();
                totalScore = totalScore + vertical.getCorrectScore();
            }

            holder.totalText.setText(totalQuiz+"");
            holder.scoreText.setText(totalScore+"");
            holder.perText.setText("");

        }

    }

    @Override
    public int getItemCount() {
        // The extra one is the totals row.
        return verticalArrayList.size()+1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView verText;
        public TextView totalText;
        public TextView scoreText;
        public TextView perText;


        public ViewHolder(View view) {
            super(view);

            verText = (TextView) view.findViewById(R.id.verText);
            totalText = (TextView) view.findViewById(R.id.totalText);
            scoreText = (TextView) view.findViewById(R.id.scoreText);
            perText = (TextView) view.findViewById(R.id.perText);

        }
    }


}
