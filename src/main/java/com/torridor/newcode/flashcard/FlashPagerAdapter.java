/*
 * A ViewPager adapter whose page count is the size of a card list, with nested view holder types
 * that bind a title and a description and look up an optional image. Each concrete holder supplies
 * the image id through getImgId, which the shared base constructor calls right after ButterKnife
 * binds the two text views. A click listener interface reports a card position.
 */
package com.torridor.newcode.flashcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.utility.FlashCardUtility;

import java.util.ArrayList;

public class FlashPagerAdapter extends PagerAdapter {

  /**
   * getCount reports the size of this list, so the pager shows as many pages as it holds.
   */
  private ArrayList<FlashCardUtility> mList = new ArrayList<>();

  @Override
  public int getCount() {
    return mList.size();
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    return super.instantiateItem(container, position);
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    super.destroyItem(container, position, object);
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return false;
  }


  /**
   * Supplies the id that the ViewHolderTemplate constructor passes to findViewById for the image.
   */
  class ViewHolderOne extends ViewHolderTemplate {

    public ViewHolderOne(View view) {
      super(view);
    }

    @Override
    int getImgId() {
      return android.R.id.paste;
    }
  }

  /**
   * Same image lookup as ViewHolderOne, giving the same id.
   */
  class ViewHolderTwo extends ViewHolderTemplate {

    public ViewHolderTwo(View view) {
      super(view);
    }

    @Override int getImgId() {
      return android.R.id.paste;
    }
  }

  /**
   * Same image lookup as the other two holders, again giving the same id.
   */
  class ViewHolderThree extends ViewHolderTemplate {

    public ViewHolderThree(View view) {
      super(view);
    }

    @Override int getImgId() {
      return android.R.id.paste;
    }
  }

  /**
   * Base class for flash card view holders. Each type of flash card has a title and a description.
   * The image view is looked up with the id returned by the subclass's getImgId().
   */
  abstract class ViewHolderTemplate {

    public ViewHolderTemplate(View view) {
      // ButterKnife.bind fills tvTitle and tvDescription through the generated ViewHolderTemplate
      // binding and throws if either text view is missing.
      ButterKnife.bind(this, view);
      // getImgId is called from this constructor, before a subclass's own fields are set, so an
      // override must not read subclass state. The shown overrides return constants. findViewById
      // yields null when no view has that id, which is why imgFlash is Nullable.
      imgFlash = (ImageView) view.findViewById(getImgId());
    }

    @BindView(android.R.id.text1)
    TextView tvTitle;
    @BindView(android.R.id.text2)
    TextView tvDescription;
    @Nullable
    ImageView imgFlash;

    abstract int getImgId();

  }

  public interface FlashCardClickListener {

    /**
     * Receives the position of the card that was tapped.
     */
    void onFlashcardClicked(int postion);
  }
}
