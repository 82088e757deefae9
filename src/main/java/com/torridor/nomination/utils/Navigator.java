/*
 * Static helpers that open the training screens: each one asks the target activity for its start
 * intent and launches it from the given context.
 */
package com.torridor.nomination.utils;

import android.content.Context;

import com.torridor.nomination.activities.TrainingActivity;
import com.torridor.nomination.activities.TrainingDetailActivity;
import com.torridor.nomination.models.TrainingModel;

public class Navigator {

    public static void navigateToTraining(Context context) {
        context.startActivity(TrainingActivity.getStartIntent(context));
    }

    public static void navigateToTrainingDetail(Context context, TrainingModel training) {
        context.startActivity(TrainingDetailActivity.getStartIntent(context,training));
    }
}
