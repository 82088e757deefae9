/*
 * Shows a quiz leaderboard from a response string passed in the intent. The string is parsed into
 * a list that fills the RecyclerView, and the signed-in user's entry in that list gives their rank
 * and best score. When the caller sets show_details, the current attempt's score and its correct,
 * incorrect and unanswered counts come from the extras instead. Views are looked up first, then
 * listeners set, then data loaded, since initData writes into the found views.
 */
package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.adapters.LeaderboardAdapter;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ReadResponseUtility;

import java.util.ArrayList;

/**
 * This class shows the leader board of quiz
 *
 */
public class LeaderboardActivity extends BaseActivity implements View.OnClickListener
{
	private RecyclerView mRvLeaderboard;
	private TextView mTvMyRank, mTvMarks, mTvCorrect,
	mTvIncorrect, mTvSkipped, mTvTitle, mTvMarksLabel;
	private LinearLayout llQuestions;
	private MeterialUtility mMeterialUtility;
	private ArrayList<ReadResponseUtility> allQuizResponseAl;
	private boolean showDetails;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaderboard);
		findViews();
		setListeners();
		initData();
	}

	private void initData(){
		if (getIntent()!=null){
			Bundle extras=getIntent().getExtras();
			mMeterialUtility=(MeterialUtility)extras.getSerializable("meterial_utility");
			// With show_details false, the question counts row is hidden and the score is filled
			// in later from the user's leaderboard entry.
			showDetails=extras.getBoolean("show_details");
			if (!showDetails)
				llQuestions.setVisibility(View.GONE);
			else{
				mTvMarksLabel.setText("CURRENT SCORE");
				mTvMarks.setText(extras.getInt("marks")+"%");
				mTvCorrect.setText(extras.getInt("correct_ques")+" CORRECT");
				mTvIncorrect.setText(extras.getInt("incorrect_ques")+" INCORRECT");
				mTvSkipped.setText(extras.getInt("skipped_ques")+" UNANSWERED");
			}
			if (mMeterialUtility!=null)
				mTvTitle.setText("Leaderboard");
			// The list stays null when resp is missing or empty, and setAdapter then attaches no
			// adapter.
			String quizResponse=extras.getString("resp");
			if (!TextUtils.isEmpty(quizResponse))
			{
				allQuizResponseAl=new WebServices().parsespecificquiz(quizResponse);
			}
		}
		
		setData();
		setAdapter();
	}
	
	/**
	 * shows marks obtained by user
	 */
	private void showResultData(){
		// Scans HomeActivity.mReadResponse for the entry with the same material and assignment ids
		// as this material. Its result is shown only when show_details is false.
		boolean found=false;
		for (int i=0;i<HomeActivity.mReadResponse.size();i++)
		{
			ReadResponseUtility util=HomeActivity.mReadResponse.get(i);
			if (util!=null && util.getMaterial_id().equals(mMeterialUtility.getMaterial_id())
					&& util.getAssign_material_id().equals(mMeterialUtility.getAssign_material_id()))
			{
				if (!showDetails)
					mTvMarks.setText(util.getResult());
				found=true;
				break;
			}
		}
		// The personal card is replaced by the not-attempted message when the list exists and no
		// entry matched, or when the list is empty.
		if ((allQuizResponseAl != null && !found) || allQuizResponseAl.size()==0) {
			findViewById(R.id.card_personal).setVisibility(View.GONE);
			try {
				TextView tvNoMsg=(TextView) findViewById(R.id.tv_not_attempted_msg);
				tvNoMsg.setVisibility(View.VISIBLE);
				tvNoMsg.setText(""+getString(R.string.not_attempted));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * shows personal attempt details to the user
	 */
	private void setData(){
		boolean found=false;
		if (allQuizResponseAl!=null){
		// The user's position in the parsed list is shown as the rank, so list order is taken as
		// rank order: a match at index 2 shows rank 3.
		for (int i=0;i<allQuizResponseAl.size();i++) {
			ReadResponseUtility util = allQuizResponseAl.get(i);
			if (util != null && util.getUser_id().equals(WebServices.mLoginUtility.getUser_id())) {
				found=true;
				mTvMyRank.setText("" + (i + 1));

				if (!showDetails){
					mTvMarks.setText(util.getResult()+ "%");
					mTvMarksLabel.setText("BEST SCORE");
				}

				break;
			}
		}
		}if (!found){
			findViewById(R.id.card_personal).setVisibility(View.GONE);
			try {
				TextView tvNoMsg=(TextView) findViewById(R.id.tv_not_attempted_msg);
				tvNoMsg.setVisibility(View.VISIBLE);
				tvNoMsg.setText(""+getString(R.string.not_attempted));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
 

 
	private void setAdapter(){

		if (allQuizResponseAl != null) {
			LeaderboardAdapter adapter = new LeaderboardAdapter(allQuizResponseAl);
			LinearLayoutManager llm = new LinearLayoutManager(this);
			mRvLeaderboard.setLayoutManager(llm);
			mRvLeaderboard.setAdapter(adapter);
		}
	}

	private void setListeners() 
	{
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void findViews() 
	{
		mTvTitle=(TextView)findViewById(R.id.title);
		mRvLeaderboard = (RecyclerView) findViewById(R.id.rv_leaderboard);
		mTvMyRank = (TextView) findViewById(R.id.tv_my_rank);
		mTvMarks = (TextView) findViewById(R.id.tv_marks);
		mTvCorrect = (TextView) findViewById(R.id.tv_correct);
		mTvIncorrect = (TextView) findViewById(R.id.tv_incorrect);
		mTvSkipped = (TextView) findViewById(R.id.tv_unaswered);
		mTvMarksLabel = (TextView) findViewById(R.id.tv_marks_label);
		llQuestions = (LinearLayout) findViewById(R.id.ll_questions);
		findViewById(R.id.search_img).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.back) {
			finish();
		}
	}

}
