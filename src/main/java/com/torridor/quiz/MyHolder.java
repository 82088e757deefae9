/*
 * Looks up the text, image and container views of one answered-question row once, when the row is
 * inflated, so the answers screen can fill each field directly without further lookups.
 */
package com.torridor.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;

/** Views of one answered-question row (specific_quiz_history_row): question, four options and the verdict. */
class MyHolder {

    TextView tvquestion_description, question_no_txt, tvoption1, tvoption2, tvoption3, tvoption4, answer_type;
    ImageView ques_img, opt_img1, opt_img2, opt_img3, opt_img4;
    /**
     * rl1 to rl4 are the option containers that get the green, red or white frame; l3 and l4 are
     * hidden by the answers screen whenever rl3 or rl4 is gone.
     */
    View l3, l4, rl1, rl2, rl3, rl4;

    /**
     * Every field is found with findViewById on the given row, and the casts assume the row layout
     * declares each id with that widget type.
     */
    MyHolder(View view) {
        tvquestion_description = (TextView) view.findViewById(R.id.question_description);
        question_no_txt = (TextView) view.findViewById(R.id.question_no_txt);
        tvoption1 = (TextView) view.findViewById(R.id.option1);
        tvoption2 = (TextView) view.findViewById(R.id.option2);
        tvoption3 = (TextView) view.findViewById(R.id.option3);
        tvoption4 = (TextView) view.findViewById(R.id.option4);
        answer_type = (TextView) view.findViewById(R.id.answer_type);
        ques_img = (ImageView) view.findViewById(R.id.question_img);
        opt_img1 = (ImageView) view.findViewById(R.id.option_img1);
        opt_img2 = (ImageView) view.findViewById(R.id.option_img2);
        opt_img3 = (ImageView) view.findViewById(R.id.option_img3);
        opt_img4 = (ImageView) view.findViewById(R.id.option_img4);
        l3 = view.findViewById(R.id.l3);
        l4 = view.findViewById(R.id.l4);
        rl1 = view.findViewById(R.id.rl1);
        rl2 = view.findViewById(R.id.rl2);
        rl3 = view.findViewById(R.id.rl3);
        rl4 = view.findViewById(R.id.rl4);
    }
}
