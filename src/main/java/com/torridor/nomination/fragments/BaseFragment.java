package com.torridor.nomination.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.torridor.R;
import com.torridor.nomination.ActivityInterface;

/**
 * This is base class for Fragment
 */
public abstract class BaseFragment extends Fragment implements ActivityInterface
{
    /**
     * This view is main layout for show /hide
     */
    private View mainLayout;

    /**
     * This view is for hide/show progress bar
     */
    private View rlProgress;

    /**
     * Views are looked up in the activity, not the fragment, so the main and progress layouts must
     * exist in the hosting activity's layout.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // inItUi runs before setData and setListener, so subclasses can use their views in both.
        inItUi();
        mainLayout = getActivity().findViewById(R.id.main_layout);
        rlProgress = getActivity().findViewById(R.id.rl_progress);
        setData();
        setListener();
    }

    /**
     * This method is for Set Visibility to main layout and progress layout
     */
    public void setVisibilityOfProgress(int mainLayoutVisibility, int progressVisibility)
    {
        // Both views must have been found; if either is missing the call silently does nothing.
        if (this.mainLayout == null || rlProgress == null)
            return;
        this.mainLayout.setVisibility(mainLayoutVisibility);
        // The progress background is forced to white every time this overload runs, so the main
        // content does not show through.
        rlProgress.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        setVisibilityOfProgress(progressVisibility);
    }

    /**
     * This method is for set visibility to progress layout
     */
    public void setVisibilityOfProgress(int visibility)
    {
        if (rlProgress == null)
            return;
        rlProgress.setVisibility(visibility);
    }
}
