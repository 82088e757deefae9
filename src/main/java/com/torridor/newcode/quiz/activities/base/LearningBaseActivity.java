/*
 * Base screen for a learning-mode quiz that pages question fragments in a ViewPager.
 * QuizBaseActivity.onCreate binds views and loads the question list before it calls init. init
 * takes the subclass's adapter, keeps every page in memory and sets the window background from the
 * first page's type. getFragmentInstance maps a page title to a colour, a background and an index.
 * compareAns checks a Data_util answer and uses equalLists for the multi-answer type. Every view
 * this is registered on as touch listener plays a click sound without consuming the event.
 */
package com.torridor.newcode.quiz.activities.base;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.quiz.SubmitQuizResponse;
import com.torridor.newcode.quiz.adapter.QuizViewPagerAdapter;
import com.torridor.newcode.quiz.fragments.PromptBottomSheet;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment;
import com.torridor.newcode.quiz.model.FragmentModel;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.QuizUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

@SuppressLint("ClickableViewAccessibility")
public abstract class LearningBaseActivity extends QuizBaseActivity implements ViewPager.OnPageChangeListener
        , View.OnClickListener, QuizBaseFragment.OptionSelectedListener
        , PromptBottomSheet.OnPromptButtonClickListener, View.OnTouchListener {

    @BindView(R.id.viewpagerFill)
    protected ViewPager fillViewPager;

    protected QuizViewPagerAdapter adapter;
    protected FragmentModel fragmentModel;
    protected SubmitQuizResponse quizResponse;
    protected PromptBottomSheet promptBottomSheet;

    @Override
    public void init() {
        adapter = getAdapter();
        fillViewPager.setAdapter(adapter);
        // The limit equals the question count, so no page is destroyed while paging. list is
        // already filled here because getQuizData runs before init.
        fillViewPager.setOffscreenPageLimit(list.size());
        // This needs at least one page. The background always comes from page 0, not from
        // whichever page is shown later.
        fragmentModel = getFragmentInstance(adapter.getItem(0), 0);
        findViewById(android.R.id.content).setBackground(ContextCompat.getDrawable(this,
                 fragmentModel.getDrawable()));
        fillViewPager.addOnPageChangeListener(this);
    }

    public abstract QuizViewPagerAdapter getAdapter();


    /**
     * Compares order-insensitively but still counts duplicates. ["b","a"] equals ["a","b"], but
     * ["a","a"] does not equal ["a","b"] because the sorted lists differ. Two nulls are equal; a
     * single null is not.
     */
    public boolean equalLists(ArrayList<String> one, ArrayList<String> two){
        if (one == null && two == null) return true;

        if (one == null || two == null || one.size() != two.size()) {
            return false;
        }

// create copies to avoid side effects
// from the caller owned lists
        one = new ArrayList<>(one);
        two = new ArrayList<>(two);

        Collections.sort(one);
        Collections.sort(two);
        return one.equals(two);
    }

    public FragmentModel getFragmentInstance(final Fragment fragment, final int position) {
        // Titles are upper-cased, so "Match" and "MATCH" both give the model with index 2. Any
        // title outside the five cases falls through to the no-argument FragmentModel.
        switch (adapter.getPageTitle(position).toString().toUpperCase(Locale.ROOT)) {
            case "SINGLE":
                return new FragmentModel("#01579B", R.drawable.bg_single_correct, 0);
            case "MULTIPLE":
                return new FragmentModel("#B388FF", R.drawable.bg_multiple_correct, 1);
            case "MATCH":
                return new FragmentModel("#651FFF", R.drawable.bg_match_column, 2);
            case "DRAG":
                return new FragmentModel("#8300C5", R.drawable.bg_drag_drop, 3);
            case "FILL":
                return new FragmentModel("#6A1B9A", R.drawable.bg_fill_in_quiz, 4);
        }
        return new FragmentModel();
    }

    /**
     * For every type except 3, only the first user answer is compared, ignoring case, with the
     * correct option. getUser_ans must therefore hold at least one element, and QuizBaseActivity
     * seeds it with "".
     */
    protected boolean compareAns(final int questionType, final Data_util data_util) {
        if (questionType != 3) {
            return data_util.getUser_ans().get(0).equalsIgnoreCase(data_util.getCorrect_option());
        }
        // multiple answer type: compare both answer lists regardless of order
        return equalLists(data_util.getUser_ans(), QuizUtils.convertStringToAl(data_util.getCorrect_option()));
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        // Returning false leaves the event unconsumed, so the view's click and drag handling still
        // run after the sound.
        v.playSoundEffect(SoundEffectConstants.CLICK);
        return false;
    }
}
