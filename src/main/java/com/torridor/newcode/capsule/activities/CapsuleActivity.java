/*
 * Shows a course capsule as a vertical pager, one page per Capsule, each page being a quiz,
 * content or video fragment chosen by material type. onCreate reads the capsules, course name and
 * materials from intent extras and stamps a start time on every material. An AsyncTask then builds
 * the fragments, attaches the adapter and jumps to the first unseen page. Each page change updates
 * a progress bar, an "n/total" label and the back, next and finish buttons, and quiz pages may
 * block scrolling until answered. Leaving through back, close or finish sends progress to the
 * server through SubmitResponse.
 */
package com.torridor.newcode.capsule.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.capsule.fragments.CapsuleCoISFragment;
import com.torridor.newcode.capsule.fragments.CapsuleQuizFragment;
import com.torridor.newcode.capsule.fragments.CapsuleVideoFragment;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.capsule.utils.ButtonVisibility;
import com.torridor.newcode.capsule.utils.Categories;
import com.torridor.newcode.capsule.utils.SubmitResponse;
import com.torridor.newcode.utils.VerticalViewPager1;
import com.torridor.socialkms.adapters.ViewPagerAdapter;
import com.torridor.utility.MeterialUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CapsuleActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CapsuleQuizFragment.PromptClickListener, View.OnTouchListener {

    /**
     * Filled on a background thread and attached to the pager only in onPostExecute.
     */
    ViewPagerAdapter adapter;
    /**
     * Acts as a read-only position indicator; onTouch swallows its touches so it cannot be
     * dragged.
     */
    @BindView(R.id.seekbar_capsule) ProgressBar seekBar;

    /**
     * Index of the page selected last; onPageSelected uses it to pause the outgoing fragment
     * before overwriting it.
     */
    public int currentPosition;
    @BindView(R.id.viewPagerCapsule) VerticalViewPager1 viewPagerList;
    @BindView(R.id.viewPageForward) ImageButton btnForward;
    @BindView(R.id.viewPageBack) ImageButton btnPrevious;
    @BindView(R.id.viewPageFinish) Button endButton;
    @BindView(R.id.textPosition) TextView tvPosition;
    @BindView(R.id.btnClose) ImageButton btnClose;
    ArrayList<Capsule> mList;
    ArrayList<MeterialUtility> meterialUtilityArrayList;
    @BindView(android.R.id.progress) ProgressBar progressBar;
    String mCourseName;

    SubmitResponse response;

    public CapsuleActivity(){
        currentPosition = 0;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capsule);
        ButterKnife.bind(this);

        Bundle  bundle = getIntent().getExtras();
        mList = bundle.getParcelableArrayList("capsuleList");
        mCourseName = bundle.getString("courseName");
        meterialUtilityArrayList = (ArrayList<MeterialUtility>) bundle.getSerializable("meterial_list");
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // execute returns at once, so the lines below run before the pager has an adapter; the
        // current item is still 0, giving progress 0 and the label "1/N".
        new SetAdapter().execute();
        seekBar.setProgress(0);
        // Max is the last page index, so with 5 capsules the progress runs from 0 to 4, matching
        // page indices.
        seekBar.setMax(mList.size() - 1);
        seekBar.setPadding(0, 0, 0, 0);
        // Registers the page listener and stamps material start times before any fragment exists.
        setViewPagerList(viewPagerList);
        seekBar.setProgress(viewPagerList.getCurrentItem());
        setPosition(viewPagerList.getCurrentItem() + 1);
        seekBar.setOnTouchListener(this);
        btnForward.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUpToolbar();
    }

    @Override
    public String getToolbarTitle() {
        return mCourseName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity has started finishing; submitData still reads the pager's
        // current item.
        submitData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A positive offset means the page at position is partly scrolled out, so a quiz there is
        // checked before it can be left.
        Fragment fragment = adapter.getFragmentAtPosition(position);
        if (positionOffset > 0 && fragment instanceof CapsuleQuizFragment){
            Capsule capsule = mList.get(position);
            String correctAns = capsule.getCorrectOption();
            String userAns = capsule.getUserAns();
            String testPattern = capsule.getTest_pattern();
            // SEQUENTIAL blocks leaving while no answer is given; INCREMENTAL blocks only a given
            // wrong answer, so with answer "B" and correct "C" the prompt shows, while an empty
            // answer passes.
            if(testPattern.equalsIgnoreCase("SEQUENTIAL")){
                if(TextUtils.isEmpty(userAns)){
                    ((CapsuleQuizFragment)fragment).showPrompt();
                    viewPagerList.setCurrentItem(position);
                }
            }else if(testPattern.equalsIgnoreCase("INCREMENTAL")){
                if(!TextUtils.isEmpty(userAns) && !TextUtils.isEmpty(correctAns) && !userAns.equals(correctAns)){
                    ((CapsuleQuizFragment)fragment).showPrompt();
                    viewPagerList.setCurrentItem(position);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        seekBar.setProgress(viewPagerList.getCurrentItem());
        btnPrevious.setVisibility(ButtonVisibility.backButtonVisibility(position));
        // nextButtonVisibility returns two values: index 0 is the forward button's visibility and
        // index 1 the finish button's.
        btnForward.setVisibility(ButtonVisibility.nextButtonVisibility(position, mList.size())[0]);
        endButton.setVisibility(ButtonVisibility.nextButtonVisibility(position, mList.size())[1]);
        // currentPosition still holds the page being left, so that fragment is paused and, if it
        // is a quiz, its views are hidden.
        Fragment fragment = adapter.getFragmentAtPosition(currentPosition);
        fragment.onPause();
        if(fragment instanceof CapsuleQuizFragment){
            CapsuleQuizFragment quizFragment = (CapsuleQuizFragment) adapter.getFragmentAtPosition(currentPosition);
            quizFragment.hideViews();
        }
        // Updated only after the old fragment is handled, so the next change pauses this page.
        currentPosition = position;
        setPosition(viewPagerList.getCurrentItem() + 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        seekBar.setProgress(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        seekBar.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        if (v == btnForward){
            viewPagerList.setCurrentItem(viewPagerList.getCurrentItem() + 1, true);
        }

        // The zero check keeps the back button from moving to a negative index.
        if (v == btnPrevious && viewPagerList.getCurrentItem() != 0){
            viewPagerList.setCurrentItem(viewPagerList.getCurrentItem() - 1, true);
        }

        if (v == endButton){
            finishQuiz();
        }

        if (v == btnClose){
            // Close goes through onBackPressed so it also submits progress.
            onBackPressed();
        }
    }

    private void setPosition(int position) {
        // Displayed 1-based: with page index 2 of 7 pages the label reads "3/7".
        tvPosition.setText(String.valueOf(position).concat("/").concat(String.valueOf(mList.size())));
    }

    @Override
    public void onNextClicked(int which) {

        // Prompt callbacks are ignored unless the current page is a quiz; which 0 moves to the
        // next page and 1 finishes.
        if (!(adapter.getFragmentAtPosition(viewPagerList.getCurrentItem()) instanceof CapsuleQuizFragment)) return;
        switch (which){
            case 0:
                viewPagerList.setCurrentItem(viewPagerList.getCurrentItem() + 1);
                break;
            case 1:
                finishQuiz();
                break;
        }
    }

    @Override
    public void onCancelClicked(ConstraintLayout layout) {
        // INVISIBLE hides the prompt but keeps its space in the layout.
        layout.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("StaticFieldLeak")
    public class SetAdapter extends AsyncTask<Void, Integer, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each capsule becomes one fragment in list order; quiz fragments also get their index
            // and the total count.
            for (int i = 0; i < mList.size(); i++){
                // 0 = quiz, 1 = content, 2 = video
                switch (Categories.getMaterialType(mList.get(i).getMaterial_type())){
                    case 0:
                        adapter.addFragment(CapsuleQuizFragment.newInstance(mList.get(i), i, mList.size()), "");
                        break;
                    case 1:
                        adapter.addFragment(CapsuleCoISFragment.newInstance(mList.get(i)), "");
                        break;
                    case 2:
                        adapter.addFragment(CapsuleVideoFragment.newInstance(mList.get(i)), "");
                        break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            viewPagerList.setAdapter(adapter);
            // Resumes at the first material's seen count: 3 seen of 10 opens page index 3, the
            // fourth page, while 10 of 10 starts again at 0. Both counts are strings parsed as
            // integers.
            int seen_count = Integer.parseInt(meterialUtilityArrayList.get(0).getSeen_count());
            if(seen_count == Integer.parseInt(meterialUtilityArrayList.get(0).getTotal_count())){
                viewPagerList.setCurrentItem(0,true);
            }else{
                viewPagerList.setCurrentItem(seen_count,true);
            }

            progressBar.setVisibility(View.INVISIBLE);
        }
    }


    public void setViewPagerList(VerticalViewPager1 viewPagerList) {
        this.viewPagerList = viewPagerList;
        // Limit equal to the page count keeps every fragment alive when off-screen, so
        // getFragmentAtPosition can reach any page.
        viewPagerList.setOffscreenPageLimit(mList.size());
        viewPagerList.addOnPageChangeListener(this);
        // One timestamp is taken and the same "yyyy-MM-dd HH:mm:ss" string is written to every
        // material.
        Calendar calendar1 = Calendar.getInstance();
        SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for(MeterialUtility utility : meterialUtilityArrayList){
            utility.setMaterialStartTime(postFormater.format(calendar1.getTime()));
        }

    }

    private void submitData() {
        // Both branches pass the current page index as the reached position and the last index as
        // the total; with 7 pages and page 4 current this gives 4 and 6.
        if (viewPagerList.getCurrentItem() == mList.size() - 1){
            response = new SubmitResponse(this, mList, meterialUtilityArrayList, mList.size() - 1, mList.size() - 1);
        }else {
            response = new SubmitResponse(this, mList, meterialUtilityArrayList, viewPagerList.getCurrentItem(), mList.size() - 1);
        }
        response.submitDataToServer();
    }

    private void finishQuiz() {
        // The result screen is started first, progress is then submitted while this activity is
        // still alive, and finish removes the capsule from the back stack.
        Intent intent = new Intent(CapsuleActivity.this, ResultActivity.class);
        startActivity(intent);
        submitData();
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the progress bar.
        return true;
    }
}
