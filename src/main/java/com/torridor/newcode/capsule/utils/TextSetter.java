/*
 * Static text helpers that render HTML into a scrollable TextView, join strings, and turn numeric
 * text that is null, empty or "0.0" into "0".
 */
package com.torridor.newcode.capsule.utils;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class TextSetter {

    public static void setText(TextView textView, String text) {
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setVerticalScrollBarEnabled(true);
        // VERSION_CODES.N is API 24, so only API 25 and up use the compact mode; API 24 takes the
        // legacy call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(text));
        }
    }

    public static String concatText(String... args) {
        String text = "";

        // A null argument is appended as "null"; no arguments return "".
        for (String arg : args)
            text += arg;

        return text;
    }

    public static String checkNull(String nullableString) {
        if (TextUtils.isEmpty(nullableString) || nullableString.equals("") || nullableString.equals("0.0")){
            nullableString="0";
        }

        return nullableString;
    }
}
