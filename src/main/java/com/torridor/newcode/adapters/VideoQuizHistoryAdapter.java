/*
 * Lists past attempts at one quiz, one row per response model, showing the finish date and time, a
 * coloured evaluation status and an attempt number. Tapping a row opens EvaluationActivity with
 * that attempt's responses, the whole attempt list, the material and a history flag. The material
 * given to the constructor is never read here; it is only forwarded in that bundle.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.activities.EvaluationActivity;
import com.torridor.newcode.models.VideoQuizAllResponseModel;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class VideoQuizHistoryAdapter extends RecyclerView.Adapter<VideoQuizHistoryAdapter.ViewHolder> {

    private ArrayList<VideoQuizAllResponseModel> allResponseModels;
    private Context mContext;
    /**
     * Material the attempts belong to; used only as a bundle extra for the evaluation screen.
     */
    private MeterialUtility meterialUtility;

    public VideoQuizHistoryAdapter(ArrayList<VideoQuizAllResponseModel> allResponseModels1, MeterialUtility utility){
        allResponseModels = allResponseModels1;
        meterialUtility = utility;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured from the first parent; later used for colour lookups and to start the
        // evaluation activity.
        if(mContext == null){
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_history,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(holder != null && position >= 0){
            VideoQuizAllResponseModel model = allResponseModels.get(position);
            if(model != null){
                // The same finish date is formatted twice, as day and as 12-hour clock time.
                holder.tvDate.setText(Utils.changeDateFormat(model.getFinishDate(),"dd MMM yy"));
                holder.tvTime.setText(Utils.changeDateFormat(model.getFinishDate(),"hh:mm a"));
                // Text and colour are set in both branches because rows are recycled; otherwise a
                // reused row could keep the wrong status colour.
                if(model.isEvaluated()){
                    holder.tvStatus.setText("Evaluated");
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.green_text));
                }else{
                    holder.tvStatus.setText("Yet to evaluate");
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.red_text));
                }
                // The number comes from list order, not from the model, so position 0 shows
                // "Attempt 1" and position 2 shows "Attempt 3"; reordering the list relabels
                // attempts.
                holder.tvAttemptNo.setText("Attempt " + (position +1));
            }
        }
    }

    @Override
    public int getItemCount() {
        return allResponseModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvDate;
        private TextView tvTime;
        private TextView tvAttemptNo;
        private TextView tvStatus;

        public ViewHolder(View view){
            super(view);
            findViews(view);
        }

        private void findViews(View view) {
            tvDate = view.findViewById(R.id.tv_date);
            tvTime = view.findViewById(R.id.tv_time);
            tvAttemptNo = view.findViewById(R.id.tv_attempt);
            tvStatus = view.findViewById(R.id.tv_status);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As in the other adapter, a click during a layout change can yield position
                    // -1; such a click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    VideoQuizAllResponseModel model = allResponseModels.get(getAdapterPosition());
                    Bundle bundle = new Bundle();
                    // These keys must match the ones EvaluationActivity reads; "is_from_history"
                    // is always true from this screen.
                    bundle.putSerializable("meterial_utility",meterialUtility);
                    bundle.putSerializable("res",model.getAlVideoQuizResponse());
                    // The full attempt list is sent along with the selected attempt's responses.
                    bundle.putSerializable("res_list",allResponseModels);
                    bundle.putSerializable("is_from_history",true);
                    // Started from the RecyclerView's context, which was captured in
                    // onCreateViewHolder.
                    Intent intent = new Intent(mContext, EvaluationActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
