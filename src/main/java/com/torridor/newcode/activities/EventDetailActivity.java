/*
 * Renders an event's fields as label-value lines in one TextView. It builds an HTML string with
 * line and parses it with Html.fromHtml. The KEY_EVENT extra is required, since the title and
 * details both read from it without a null check.
 */
package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.models.EventModel;

/** The details of one event (Serializable extra "KEY_EVENT"). */
public class EventDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        EventModel event = (EventModel) getIntent().getSerializableExtra("KEY_EVENT");
        ((TextView) findViewById(R.id.title)).setText(event.getName());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String details = line("Programme", event.getName()) + line("Start date", event.getStartDate())
                + line("End date", event.getEndDate()) + line("Start time", event.getStartTime())
                + line("Trainer", event.getTrainerName()) + line("Status", event.getStatus());
        ((TextView) findViewById(R.id.tv_details)).setText(Html.fromHtml(details));
    }

    private static String line(String label, String value) {
        // Values are HTML-escaped, so text such as "A & B" or "<x>" shows literally instead of
        // being parsed as markup. Null or empty values become N/A: line("Status", null) gives
        // "<b>Status : </b>N/A<br/>".
        return "<b>" + label + " : </b>" + (TextUtils.isEmpty(value) ? "N/A" : TextUtils.htmlEncode(value)) + "<br/>";
    }
}
