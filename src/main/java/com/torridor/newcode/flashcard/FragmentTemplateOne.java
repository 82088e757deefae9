/*
 * Shows one flash card as a pager page. newInstance stores the card in the argument bundle under
 * "cardData", and FlashBaseFragment.onCreate reads it back into cardUtility. onCreateView then
 * inflates the layout, binds the two text views and fills them with the card's question
 * description and answer.
 */
package com.torridor.newcode.flashcard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.capsule.utils.TextSetter;
import com.torridor.utility.FlashCardUtility;

public class FragmentTemplateOne extends FlashBaseFragment {

  @BindView(R.id.flashTitle) TextView txtTitle;
  @BindView(R.id.flashDesc) TextView txtDesc;

  public static FragmentTemplateOne newInstance(FlashCardUtility cardUtility) {
    Bundle argument = new Bundle();
    // This key must match the one FlashBaseFragment.onCreate reads. Arguments are kept when the
    // framework re-creates the fragment, which constructor parameters would not be.
    argument.putSerializable("cardData", cardUtility);
    FragmentTemplateOne fragmentTemplateOne = new FragmentTemplateOne();
    fragmentTemplateOne.setArguments(argument);
    return fragmentTemplateOne;
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_flashcard_new, container, false);
    ButterKnife.bind(this, view);
    // cardUtility is already set here because onCreate runs before onCreateView.
    TextSetter.setText(txtTitle, cardUtility.getQuestion_description());
    TextSetter.setText(txtDesc, cardUtility.getAnswer());
    return view;
  }

}
