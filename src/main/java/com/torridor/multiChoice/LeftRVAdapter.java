/*
 * Binds a list of quiz questions into RecyclerView rows, one row per list entry in list order.
 * Each bind colours the row by whether its position is even or odd. It then shows the question
 * either as text or as a bitmap decoded from Base64. The constructor keeps the caller's list
 * itself, so the row count and contents follow that list on each rebind.
 */
package com.torridor.multiChoice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.quiz.Data_util;

import java.util.ArrayList;

public class LeftRVAdapter extends RecyclerView.Adapter<LeftRVAdapter.ViewHolder> {

    private ArrayList<Data_util> questionAl;
    private Context mContext;

    public LeftRVAdapter(ArrayList<Data_util> questionAl) {
        this.questionAl = questionAl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent at each create, and onBindViewHolder uses it for
        // colour lookups. RecyclerView always creates a holder before binding it.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.left_item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(holder != null){

            // Rows alternate colours: positions 0 and 2 get gray2, and positions 1 and 3 get
            // white.
            if((position % 2) == 0){
                holder.rlMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray2));
            }else {
                holder.rlMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

            Data_util data_util = questionAl.get(position);
            // Only a flag of "0" (ignoring case) shows text. Any other value treats the
            // description as Base64 image data.
            if(data_util.getIs_question_image().equalsIgnoreCase("0")){
                // This stores the row's height from its last measure. A view that has not yet been
                // laid out reports 0.
                data_util.setHeight( holder.itemView.getMeasuredHeight() );
                holder.ivQuestion.setVisibility(View.GONE);
                holder.tvQuestion.setVisibility(View.VISIBLE);
                holder.tvQuestion.setText(data_util.getQuestion_description());
            }else {
                holder.ivQuestion.setVisibility(View.VISIBLE);
                holder.tvQuestion.setVisibility(View.GONE);
                // If the bytes are not an image, decodeByteArray returns null and the ImageView
                // shows nothing.
                byte[] btArr = Base64.decode(data_util.getQuestion_description(), Base64.DEFAULT);
                Bitmap bmp = BitmapFactory.decodeByteArray(btArr, 0, btArr.length);
                holder.ivQuestion.setImageBitmap(bmp);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return questionAl.size();
    }

    /**
     * Finds the row's three views once per inflated layout, so each bind can reuse them without
     * searching.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivQuestion;
        private TextView tvQuestion;
        private RelativeLayout rlMain;

        public ViewHolder(View itemView) {
            super(itemView);
            ivQuestion = (ImageView)itemView.findViewById(R.id.iv_ques_img);
            tvQuestion = (TextView)itemView.findViewById(R.id.tv_ques);
            rlMain = (RelativeLayout)itemView.findViewById(R.id.rl_main);
        }
    }
}
