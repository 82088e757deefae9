/*
 * Shows one quiz capsule: the question text, an OptionsAdapter of answers, and overlays for
 * correct, error and prompt. The adapter calls back with the chosen 1-based answer, which is
 * stored on the capsule, and the matching overlay is shown while the other is hidden. Button taps
 * go to the hosting activity through PromptClickListener, taken from the context in onAttach.
 * Proceed also tells the host whether this page is the last one.
 */
package com.torridor.newcode.capsule.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.capsule.adapter.OptionsAdapter;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.capsule.utils.TextSetter;

import java.util.ArrayList;

public class CapsuleQuizFragment extends CapsuleBaseFragment implements OptionsAdapter.OnOptionSelected, View.OnClickListener {
  public static int correct = 0;
  public static int incorrect = 0;

  @BindView(R.id.text_capsule_ques)
  TextView tvQuizQues;
  @BindView(R.id.list_answer)
  RecyclerView ansList;
  @BindView(R.id.correctLayout)
  ConstraintLayout correctLayout;
  @BindView(R.id.errorLayout)
  ConstraintLayout errorLayout;
  @BindView(R.id.promptLayout)
  ConstraintLayout promptLayout;
  @BindView(R.id.closePrompt)
  ImageButton btnPromptDismiss;
  @BindView(R.id.close)
  ImageButton btnCancel;
  @BindView(R.id.proceed)
  ImageButton btnProceed;

  ArrayList<String> mOptionsList;
  String mQuestionText;
  boolean correctVisible = false;
  boolean errorVisible = false;
  boolean promptVisible = false;
  OptionsAdapter adapter;
  PromptClickListener mListener;
  int position;
  int size;

  public static CapsuleQuizFragment newInstance(Capsule capsule, int position, int size) {
    Bundle args = new Bundle();
    args.putParcelable("capsule", capsule);
    args.putInt("position", position);
    args.putInt("size", size);
    CapsuleQuizFragment fragment = new CapsuleQuizFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // When the host does not implement the interface, the cast fails, the message is logged and
      // mListener stays null.
      mListener = (PromptClickListener) context;
    } catch (ClassCastException e) {
      Log.e("QuizFragment",e.getMessage());
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so bundle and capsule are already set. The adapter is built once
    // per fragment instance and reused when the view is recreated. A non-numeric correct option
    // makes parseInt throw.
    position = bundle.getInt("position");
    size = bundle.getInt("size");
    mOptionsList = capsule.getAnswers();
    mQuestionText = capsule.getDescription();
    adapter = new OptionsAdapter(mOptionsList, this, Integer.parseInt(capsule.getCorrectOption()), capsule.getUserAns());
  }

  @Override
  public void init() {
    TextSetter.setText(tvQuizQues, mQuestionText);
    // Both result overlays start hidden, whatever the earlier flags held.
    hideViews();
    ansList.setLayoutManager(new LinearLayoutManager(getContext()));
    ansList.setAdapter(adapter);
    btnProceed.setOnClickListener(this);
    btnCancel.setOnClickListener(this);
    btnPromptDismiss.setOnClickListener(this);
  }

  @Override
  public int getLayoutID() {
    return R.layout.item_capsule_quiz;
  }

  @Override
  public int getVideoViewID() {
    return 0;
  }

  public void showPrompt() {
    promptLayout.setVisibility(View.VISIBLE);
    promptVisible = true;
  }

  public void hidePrompt() {
    promptLayout.setVisibility(View.INVISIBLE);
    promptVisible = false;
  }

  @Override
  public void onCorrectOptionSelected(String userAns) {
    capsule.setUserAns(userAns);
    Log.e("selectedFragment", userAns);
    hidePrompt();
    // With neither overlay shown, correct appears. With error shown, the two swap. If correct is
    // already shown, nothing changes.
    if (!correctVisible && !errorVisible) {
      correctLayout.setVisibility(View.VISIBLE);
      correctVisible = true;
    } else if (!correctVisible) {
      correctVisible = true;
      errorVisible = false;
      errorLayout.setVisibility(View.INVISIBLE);
      correctLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onWrongOptionSelected(String userAns) {
    capsule.setUserAns(userAns);
    hidePrompt();
    // Mirrors onCorrectOptionSelected: error is shown, or it replaces correct, and is left alone
    // if already visible.
    if (!correctVisible && !errorVisible) {
      errorVisible = true;
      errorLayout.setVisibility(View.VISIBLE);
    } else if (!errorVisible) {
      errorVisible = true;
      correctVisible = false;
      errorLayout.setVisibility(View.VISIBLE);
      correctLayout.setVisibility(View.INVISIBLE);
    }
  }

  public void hideViews() {
    errorVisible = false;
    correctVisible = false;
    errorLayout.setVisibility(View.INVISIBLE);
    correctLayout.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onClick(View v) {
    if (v == btnCancel) {
      // The error layout is handed to the host, and only the flag is cleared here.
      mListener.onCancelClicked(errorLayout);
      errorVisible = false;
    }
    if (v == btnProceed) {
      // Example: size 5 and position 4 send 1 for the last page; positions 0 to 3 send 0.
      if (position == size - 1)
        mListener.onNextClicked(1);
      else
        mListener.onNextClicked(0);
    }
    if (v == btnPromptDismiss) {
      promptLayout.setVisibility(View.INVISIBLE);
      promptVisible = false;
    }
  }

  public interface PromptClickListener {
    /**
     * isLast is 1 on the last page and 0 otherwise.
     */
    void onNextClicked(int isLast);

    void onCancelClicked(ConstraintLayout currentLayout);
  }
}
