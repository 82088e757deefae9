/*
 * Base for flash card page fragments: onCreate reads the card serialized under "cardData" in the
 * fragment arguments into cardUtility, which subclasses then read in onCreateView.
 */
package com.torridor.newcode.flashcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.torridor.utility.FlashCardUtility;

public abstract class FlashBaseFragment extends Fragment {

    Bundle bundle;
    FlashCardUtility cardUtility;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // getArguments is null when no arguments were set, so this fragment must be built with a
        // bundle holding "cardData", as FragmentTemplateOne.newInstance does.
        cardUtility = (FlashCardUtility) bundle.getSerializable("cardData");
    }
}
