/*
 * Shows the flash cards of one study material in a swipeable pager. onCreate reads the material
 * from the intent extra and loads the stored flash card response for the logged-in user and that
 * material from the local database. setAdapter then parses that response and hands the resulting
 * cards to a FlashcardFragmentAdapter.
 */
package com.torridor.newcode.flashcard;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.utility.FlashCardUtility;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class NewFlashCardActivity extends AppCompatActivity {

  DataBase dataBase;
  @BindView(R.id.pagerFlash) ViewPager viewPager;
  ArrayList<FlashCardUtility> mList;
  FlashcardFragmentAdapter adapter;
  MeterialUtility mMeterialUtility;
  WebServices webServices;
  String resp = "";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_flash_card2);
    ButterKnife.bind(this);
    webServices = new WebServices();
    dataBase = DataBase.getInstance(this);
    mMeterialUtility =
        (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
    // Needs WebServices.mLoginUtility to be set and the "meterial_utility" extra to be present
    // before this line runs.
    resp = dataBase.getFlashCardData(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id());
    setAdapter();
  }

  private void setAdapter() {
    // When resp fails isValid, no adapter is set and the pager stays empty.
    if (webServices.isValid(resp)) {
      // resp is parsed first, and the cards are then read from the static
      // WebServices.flashcardMeterialUtilities rather than from a return value, so these two steps
      // must stay in this order.
      webServices.getFlashcardData(resp);
      mList = WebServices.flashcardMeterialUtilities.getFlashCardUtilities();
      adapter = new FlashcardFragmentAdapter(getSupportFragmentManager(), mList);
      viewPager.setAdapter(adapter);
    }
  }
}
