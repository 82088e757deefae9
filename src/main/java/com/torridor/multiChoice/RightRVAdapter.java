/*
 * Shows answer rows beside a parallel list of questions and lets the user reorder the answers by
 * dragging. Each reorder is recorded as the chosen answers of the questions. Row i of the answer
 * list is read against row i of the question list, so the question list must be at least as long
 * as the answer list. onDrop is reached from the touch helper callback when a drag ends. It swaps
 * two answers, writes each moved answer's correct option into the question now at its position,
 * and rebinds every row.
 */
package com.torridor.multiChoice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import java.util.Collections;

public class RightRVAdapter extends RecyclerView.Adapter<RightRVAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    private ArrayList<Data_util> answerAl;
    private ArrayList<Data_util> questionAl;
    private Context mContext;
    /**
     * When false, a row shows the option named by its first user answer, or else its correct
     * option. When true, a row shows only its correct option. Together with isChanged, it also
     * decides whether the match check runs.
     */
    private boolean shouldShuffle;
    /**
     * Set by the first onDrop and never cleared, so after any drop the match check runs even when
     * shuffling.
     */
    private boolean isChanged;

    public RightRVAdapter(ArrayList<Data_util> questionAl, ArrayList<Data_util> answerAl, boolean shouldShuffle) {
        this.answerAl = answerAl;
        this.questionAl = questionAl;
        this.shouldShuffle = shouldShuffle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the first parent only and is reused for inflating and for colour
        // lookups.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.right_item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position of -1 is RecyclerView.NO_POSITION and is skipped.
        if (holder != null && position != -1) {
            if ((position % 2) == 0) {
                holder.rlMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray2));
            } else {
                holder.rlMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

            Data_util data_util = answerAl.get(position);

            // A recycled row starts with no tick and no answer from its previous binding.
            holder.ivTick.setVisibility(View.GONE);
            holder.tvAnswer.setText("");
            holder.ivAnswer.setImageDrawable(null);

            // The check compares assign ids of the answer and the question at the same position.
            if (isChanged || !shouldShuffle) {
                if (data_util.getAssign_question_id().equals(questionAl.get(position).getAssign_question_id())) {
                    // The size check keeps get(0) from running on an empty answer list.
                    // A correct match stays unticked too: the column is shown while the quiz runs.
                    if (data_util.getUser_ans().size() > 0 && data_util.getUser_ans().get(0).equals(data_util.getCorrect_option())) {
                        holder.ivTick.setVisibility(View.GONE);
                    }
                } else {
                    holder.ivTick.setVisibility(View.GONE);
                }
            }

            // For example, with user_ans ["3"] the row shows option 3. In shuffle mode, an empty
            // correct option leaves the row's answer blank from the reset above.
            if (!shouldShuffle) {
                if (data_util.getUser_ans().size() > 0) {
                    setAnswerAccToCorrectOpt(holder, data_util, data_util.getUser_ans().get(0));
                } else {
                    setAnswerAccToCorrectOpt(holder, data_util);
                }
            } else {
                if (data_util != null && !TextUtils.isEmpty(data_util.getCorrect_option())) {
                    setAnswerAccToCorrectOpt(holder, data_util);
                }
            }
            // The question text is read from the answer item, so it travels with the answer when
            // rows are swapped.
            holder.tvQuestion.setText(data_util.getQuestion_description());
        }
    }

    /**
     * Passes an empty id so the three-argument version falls back to the correct option.
     */
    private void setAnswerAccToCorrectOpt(ViewHolder holder, Data_util data_util) {
        setAnswerAccToCorrectOpt(holder, data_util, "");
    }

    /**
     * The id picks one of options "1" to "4". Each option shows as text when its image flag is
     * exactly "0", and otherwise as a decoded bitmap. Any other id, including an empty correct
     * option, matches no case and leaves the answer blank.
     */
    private void setAnswerAccToCorrectOpt(ViewHolder holder, Data_util data_util, String ansId) {
        if (TextUtils.isEmpty(ansId)) {
            ansId = data_util.getCorrect_option();
        }
        switch (ansId) {
            case "1":
                if (data_util.getIs_option1_image().equals("0")) {
                    holder.tvAnswer.setText(data_util.getOption1());
                } else {
                    byte[] btArr = Base64.decode(data_util.getOption1(), Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(btArr, 0, btArr.length);
                    holder.ivAnswer.setImageBitmap(bmp);
                }
                break;

            case "2":
                if (data_util.getIs_option2_image().equals("0")) {
                    holder.tvAnswer.setText(data_util.getOption2());
                } else {
                    byte[] btArr = Base64.decode(data_util.getOption2(), Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(btArr, 0, btArr.length);
                    holder.ivAnswer.setImageBitmap(bmp);
                }
                break;

            case "3":
                if (data_util.getIs_option3_image().equals("0")) {
                    holder.tvAnswer.setText(data_util.getOption3());
                } else {
                    byte[] btArr = Base64.decode(data_util.getOption3(), Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(btArr, 0, btArr.length);
                    holder.ivAnswer.setImageBitmap(bmp);
                }
                break;

            case "4":
                if (data_util.getIs_option4_image().equals("0")) {
                    holder.tvAnswer.setText(data_util.getOption4());
                } else {
                    byte[] btArr = Base64.decode(data_util.getOption4(), Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(btArr, 0, btArr.length);
                    holder.ivAnswer.setImageBitmap(bmp);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the answer list only.
        return answerAl.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return true;
    }

    @Override
    public void onDrop(int fromPosition, int toPosition) {
        // This is set before the swap, so a drop that throws still marks the adapter as changed.
        isChanged = true;
        try {
            // This swaps the two end positions and does not shift the rows between them. For
            // example, a drop from 0 to 2 turns A,B,C into C,B,A. Question 2 then gets A's correct
            // option and question 0 gets C's.
            Collections.swap(answerAl, fromPosition, toPosition);
            ArrayList<String> toAns;
            ArrayList<String> fromAns;
            // Each question gets its own fresh list, so the two questions never share one user_ans
            // list.
            toAns = new ArrayList<>();
            fromAns = new ArrayList<>();
            toAns.add(0, answerAl.get(toPosition).getCorrect_option());
            questionAl.get(toPosition).setUser_ans(toAns);
            fromAns.add(0, answerAl.get(fromPosition).getCorrect_option());
            questionAl.get(fromPosition).setUser_ans(fromAns);
            // A full refresh rebinds every row, so each one re-reads isChanged and the swapped
            // answers.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Caches the row's five views once per inflated layout for reuse on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;
        private TextView tvAnswer;
        private ImageView ivTick;
        private RelativeLayout rlMain;
        private ImageView ivAnswer;

        public ViewHolder(View itemView) {
            super(itemView);
            tvQuestion = (TextView) itemView.findViewById(R.id.tv_ques);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
            ivTick = (ImageView) itemView.findViewById(R.id.iv_tick);
            ivAnswer = (ImageView) itemView.findViewById(R.id.iv_ans_img);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rl_main);
        }
    }
}
