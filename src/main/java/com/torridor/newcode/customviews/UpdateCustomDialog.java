/*
 * Dialog fragment whose view is the rating screen layout; it inflates that layout and returns it
 * with no further setup.
 */
package com.torridor.newcode.customviews;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torridor.R;

public class UpdateCustomDialog extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment itself adds the returned view.
        View rootView = inflater.inflate(R.layout.rating_screen_layout, container, false);
        findViews(rootView);

        return rootView;
    }

    private void findViews(View rootView) {

    }
}
