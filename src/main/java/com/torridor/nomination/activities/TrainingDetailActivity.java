/*
 * Shows one training passed in the start intent: its name as the title and a label-value list of
 * its fields, built as HTML and rendered into a TextView. getStartIntent and onCreate share the
 * extra key, and the model travels as a Serializable extra.
 */
package com.torridor.nomination.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.nomination.models.TrainingModel;

/** The details of one training (Serializable extra "training"). */
public class TrainingDetailActivity extends BaseActivity {

    private static final String KEY_TRAINING = "training";

    public static Intent getStartIntent(Context context, TrainingModel training) {
        Intent intent = new Intent(context, TrainingDetailActivity.class);
        intent.putExtra(KEY_TRAINING, training);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_detail);
        // The activity must be started through getStartIntent, because every line below reads
        // fields of this extra.
        TrainingModel training = (TrainingModel) getIntent().getSerializableExtra(KEY_TRAINING);
        ((TextView) findViewById(R.id.title)).setText(training.getTrainingName());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String details = line("Training", training.getTrainingName()) + line("Description", training.getTrainingDesc())
                + line("Agenda", training.getTrainingAgenda()) + line("Competency", training.getCompetencyName())
                + line("Proficiency", training.getProficiencyName()) + line("Module", training.getModuleName())
                + line("Type", training.getTrainingType()) + line("Status", training.getTrainingStatus())
                + line("Mandatory", training.getIsMandatory()) + line("Days", training.getNoOfDays())
                + line("Start", join(training.getStartDate(), training.getStartTime()))
                + line("End", join(training.getEndDate(), training.getEndTime()))
                + line("Venue", training.getVenue()) + line("Location", training.getLocation())
                + line("City", training.getCity()) + line("Zone", training.getZone()) + line("Region", training.getRegion());
        ((TextView) findViewById(R.id.tv_details)).setText(Html.fromHtml(details));
    }

    /**
     * Joins a date and time with one space and writes null parts as empty; two nulls give " ",
     * which line() trims to empty and shows as N/A.
     */
    private static String join(Object first, Object second) {
        return (first == null ? "" : String.valueOf(first)) + " " + (second == null ? "" : String.valueOf(second));
    }

    /**
     * Values are HTML-escaped so text with < or & shows as typed, while labels are not escaped;
     * null or blank shows N/A, so ("Zone", "North") gives <b>Zone : </b>North<br/>.
     */
    private static String line(String label, String value) {
        return "<b>" + label + " : </b>" + (value == null || value.trim().isEmpty() ? "N/A" : TextUtils.htmlEncode(value)) + "<br/>";
    }
}
