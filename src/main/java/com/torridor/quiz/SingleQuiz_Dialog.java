package com.torridor.quiz;

import android.os.Bundle;

import com.torridor.R;

/** The quiz player for a promotional quiz, shown as a dialog over the screen it was opened from. */
public class SingleQuiz_Dialog extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.SingleQuizDialogTheme);
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
    }
}
