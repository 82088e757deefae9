/*
 * Lists a question's answer texts as radio rows and reports each tap to a listener as correct or
 * wrong. The checked row comes from the local tap first, otherwise from the stored earlier answer.
 * A tap drops that stored answer and redraws every row, so only the tapped row stays checked.
 */
package com.torridor.newcode.capsule.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.capsule.utils.TextSetter;

import java.util.ArrayList;

/**
 * Shows answer options as radio rows. selected holds a 0-based position; userAns and the answer
 * handed to the listener are 1-based, like correctOption.
 */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.AnswersViewHolder> {
  private ArrayList<String> mList;
  private OnOptionSelected mListener;
  private int correctOption;
  private String userAns;
  /**
   * Null until the first tap; after that it holds the tapped row's index as a string.
   */
  private String selected = null;

  public OptionsAdapter(ArrayList<String> list, OnOptionSelected listener, int correctOption, String userAns) {
    mList = list;
    mListener = listener;
    this.correctOption = correctOption;
    this.userAns = userAns;
  }

  @Override
  public AnswersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_options, parent, false);
    return new AnswersViewHolder(view);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public void onBindViewHolder(AnswersViewHolder holder, int position) {
    TextSetter.setText(holder.textOptions, mList.get(position));
    // A local tap wins over the stored answer. Otherwise userAns "3" checks row index 2; an empty
    // value or the text "null" checks nothing. A non-numeric userAns makes parseInt throw.
    if (!TextUtils.isEmpty(selected) && position == Integer.parseInt(selected)) {
      holder.radioButton.setChecked(true);
    } else if (!TextUtils.isEmpty(userAns) && !userAns.equalsIgnoreCase("null") && position == Integer.parseInt(userAns) - 1) {
      holder.radioButton.setChecked(true);
    } else {
      holder.radioButton.setChecked(false);
    }

  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  public interface OnOptionSelected {
    void onCorrectOptionSelected(String userAns);

    void onWrongOptionSelected(String userAns);
  }

  public class AnswersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView textOptions;
    RadioButton radioButton;

    public AnswersViewHolder(View itemView) {
      super(itemView);
      textOptions = (TextView) itemView.findViewById(android.R.id.text1);
      radioButton = (RadioButton) itemView.findViewById(R.id.radioButton3);
      textOptions.setOnClickListener(this);
      radioButton.setOnClickListener(this);
      // The text, the radio button and the whole row share one handler, so a tap anywhere on the
      // row selects it.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Example: correctOption 2 and a tap on row 1 give selected "1", which matches "1", so the
      // listener gets "2" as correct. Clearing userAns stops the older answer from keeping a
      // second row checked.
      selected = String.valueOf(getAdapterPosition());
      if (selected.equalsIgnoreCase(String.valueOf(correctOption - 1))) {
        if (userAns != null) {
          userAns = null;
        }
        mListener.onCorrectOptionSelected(String.valueOf(getAdapterPosition() + 1));
      } else {
        if (userAns != null) {
          userAns = null;
        }
        mListener.onWrongOptionSelected(String.valueOf(getAdapterPosition() + 1));
      }
      // Every row is rebound so the previously checked row is unchecked.
      notifyDataSetChanged();
    }
  }
}
