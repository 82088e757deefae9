/*
 * Shows a completion screen with a styled congratulations message and a fixed image, and closes
 * itself when the finish button is clicked.
 */
package com.torridor.newcode.capsule.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.CustomView.Custom_Progress;
import com.torridor.R;

public class ResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.progressBarResult)
    Custom_Progress progressBar;

    @BindView(R.id.textView2)
    TextView message;

    @BindView(R.id.imgCapsuleResult)
    ImageView ivResult;

    @BindView(R.id.finish)
    Button btnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capsule_result);
        ButterKnife.bind(this);
        // setMessage builds the styled text and puts it into the bound TextView.
        setMessage(message);
        ivResult.setImageResource(R.drawable.complete);
        btnFinish.setOnClickListener(this);
    }

    public void setMessage(TextView message) {
        this.message = message;
        String congrats = "Congratulations \n You have completed the Module";
        SpannableString ss1 = new SpannableString(congrats);
        // Characters 0 to 15 are exactly "Congratulations", which is shown 1.2 times larger and in
        // the fixed colour; the newline and the rest of the text keep the default style.
        ss1.setSpan(new RelativeSizeSpan(1.2f), 0, 15, 0); // set size
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B2B")), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(ss1);
    }

    @Override
    public void onClick(View view) {
        // Only the finish button has this listener, so tapping it closes the screen.
        finish();
    }

    @Override
    public String getToolbarTitle() {
        return "Result";
    }
}
