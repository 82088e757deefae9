/*
 * Shows answer feedback in a bottom sheet, styled as correct or incorrect by an integer prompt
 * code. The host context is cast to the click listener in onAttach, and the code is read from the
 * "prompt" argument in onCreate. onCreateView then binds the views, builds a DataModel for that
 * code and applies its texts, colours and drawables. The button hands the same code back to the
 * host.
 */
package com.torridor.newcode.quiz.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.quiz.model.DataModel;

public class PromptBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set from the host context in onAttach; if the host does not implement the interface, the
     * exception is printed and this stays null.
     */
    OnPromptButtonClickListener mListener;

    @BindView(R.id.imagePrompt)
    ImageView imgPrompt;

    @BindView(R.id.textTitle)
    TextView txtTitle;

    @BindView(R.id.textDesc)
    TextView txtDesc;

    @BindView(R.id.btnPrompt)
    Button btnPrompt;

    /**
     * 0 selects the incorrect-answer styling and 1 the correct one; a missing key reads as 0 from
     * Bundle.getInt.
     */
    int prompt;

    Bundle bundle;

    @Override
    public void onClick(View v) {
        // Returns the code this sheet was built with, so the host can tell which of the two
        // prompts was acted on.
        mListener.onButtonClicked(prompt);
    }

    public interface OnPromptButtonClickListener {
         void onButtonClicked(int prompt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();

        // The catch covers a missing arguments bundle, in which case prompt keeps its default 0.
        try {
            prompt = bundle.getInt("prompt");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnPromptButtonClickListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater oinflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = oinflater.inflate(R.layout.fragment_quiz_prompt, container, false);
        // Must run before any @BindView field is used, since they are null until bound.
        ButterKnife.bind(this, rootView);
        DataModel model = setData(prompt);
        txtTitle.setText(model.getTitle());
        // Color.parseColor needs a string such as "#RRGGBB" and throws IllegalArgumentException
        // for an unparseable one.
        txtTitle.setTextColor(Color.parseColor(model.getTextColor()));
        txtDesc.setText(model.getDesc());
        txtDesc.setTextColor(Color.parseColor(model.getTextColor()));
        btnPrompt.setBackground(ContextCompat.getDrawable(getContext(),model.getBtn()));
        btnPrompt.setTextColor(Color.WHITE);
        imgPrompt.setBackgroundResource(model.getDrawable());
        rootView.setBackgroundColor(Color.parseColor(model.getBgColor()));
        btnPrompt.setOnClickListener(this);
        return rootView;
    }

    /**
     * Maps the code to content; for example 1 gives the congrats title, the green text and
     * background strings, the tick icon and the correct-button background, while any value other
     * than 0 or 1 gives an empty DataModel.
     */
    private DataModel setData(int prompt) {
        switch (prompt) {
            case 0:
                return new DataModel("Oops! Not the correct answer", "This is the wrong answer",
                        getString(R.string.red_text), getString(R.string.red_bg), R.drawable.ic_close_red, R.drawable.bg_incorrect_btn);
            case 1:
                return new DataModel("Congrats! You've chosen the correct answer", "This is the correct answer",
                        getString(R.string.green_text), getString(R.string.green_bg), R.drawable.ic_tick_green, R.drawable.bg_correct_btn);
            default:
                return new DataModel();
        }
    }
}
