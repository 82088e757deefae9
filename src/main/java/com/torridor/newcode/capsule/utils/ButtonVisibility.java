package com.torridor.newcode.capsule.utils;

import android.view.View;

/** Visibility of the capsule pager's back, forward and finish buttons for a page. */
public class ButtonVisibility {

    public static int backButtonVisibility(int position) {
        return position > 0 ? View.VISIBLE : View.INVISIBLE;
    }

    // [0] = forward button, [1] = finish button; the last page shows finish instead of forward.
    public static int[] nextButtonVisibility(int position, int size) {
        if (position >= size - 1) {
            return new int[]{View.INVISIBLE, View.VISIBLE};
        }
        return new int[]{View.VISIBLE, View.GONE};
    }
}
