/*
 * Runs a quiz screen where the user drags a ball image onto one of up to four option panels to
 * answer each question. Quiz data for the current user and material is read from the local
 * database, parsed on a worker thread, and handed back to the UI thread through a Handler. That
 * Handler either shows the first question or finishes the screen with an error toast. A one-second
 * countdown then enables dragging. Each drop compares the drop target's tag with the correct
 * option stored on the ball, and the next question loads after a 3-second pause until the list
 * runs out.
 */
package com.torridor.newquiz.activities;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.quiz.Data_util;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class NewQuizActivity extends BaseActivity implements
		View.OnTouchListener, View.OnDragListener {

	private TextView tvGetReady, tvLives, tvTimer, tvQuestion, tvOption1,
			tvOption2, tvOption3, tvOption4;
	private ImageView ivOption1, ivOption2, ivOption3, ivOption4, ivBall;
	private RelativeLayout rlMain, rlQuestion, rlOption1, rlOption2,
			rlOption3, rlOption4;
	private LinearLayout llQuiz;
	/**
	 * Gates drag start in onTouch: false during the opening countdown and during the 3-second
	 * pause between questions.
	 */
	private boolean isReadyToGo;
	/**
	 * readyCountDown is decremented by MyReadyToGoTimer; currentPos indexes questionsList and only
	 * moves forward in onDrag.
	 */
	private int readyCountDown = 3, currentPos = 0;
	private Timer readyTimer, backgroundColorTimer;
	private ArrayList<Data_util> questionsList;
	private DataBase mDataBase;
	private MeterialUtility meterialUtility;
	/**
	 * Created on the UI thread in getQuizData, so messages sent from the worker thread are handled
	 * on the UI thread.
	 */
	private Handler handler ;
	private ProgressDialog dialog;

	private static final String BASKET_BALL_TAG = "BASKET BALL";
	/**
	 * Recorded from the ball's position each time a drag starts.
	 */
	private float realDxBall, realDyBall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_quiz);
		// Views must be found before listeners are attached, and initData comes last because it
		// leads to setDataInLayout, which uses those views.
		findViews();
		setListeners();
		initData();
	}

	private void setListeners() {
		ivBall.setOnTouchListener(this);
		rlOption1.setOnDragListener(this);
		rlOption2.setOnDragListener(this);
		rlOption3.setOnDragListener(this);
		rlOption4.setOnDragListener(this);

	}

	private void initData() {
		mDataBase = DataBase.getInstance(this);
		// getExtras() must be non-null here. If no material is passed, nothing is loaded, and no
		// countdown starts, because the timer is only started from setDataInLayout.
		meterialUtility = (MeterialUtility) getIntent().getExtras()
				.getSerializable("meterial_Utility");
		if (meterialUtility != null) {
			getQuizData(mDataBase.getQuizData(
					WebServices.mLoginUtility.getUser_id(),
					meterialUtility.getMaterial_id()));
		}
	}

	private void getQuizData( final String resp){
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Skips the dismiss once the activity is already finishing.
				if(null != dialog && !isFinishing())
				dialog.dismiss();
				// Message 1 means the response failed the validity check; any other value shows
				// the question at currentPos.
				if( msg.what == 1){
					Toast.makeText(NewQuizActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
					NewQuizActivity.this.finish();
				} 
				else
					setDataInLayout(currentPos);
				}
		};
		// Shown before the worker starts, so the dialog exists by the time any message or posted
		// runnable dismisses it.
		dialog = ProgressDialog.show(this, "", "Please wait..");
		new Thread(
				new Runnable() {

					@Override
					public void run() {
						
						if (mWebServices.isValid(resp)) {
							
							// The parsed result is kept in a static field on WebServices, so it is
							// shared beyond this activity.
							WebServices.questionUtility = mWebServices.parseQuestionData(resp);
							if (WebServices.questionUtility.getData_utils() == null || WebServices.questionUtility.getData_utils()
									.size() == 0) {
								// An empty question list dismisses the progress dialog on the UI
								// thread and then finishes the activity.
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (null != dialog)
											dialog.dismiss();
										NewQuizActivity.this.finish();
									}
								});
								// Nothing to show; do not lay out an empty question list
								return;
							}
							// Assigned on the worker thread before the message is sent, so the UI
							// thread reads a filled list in setDataInLayout.
							questionsList = WebServices.questionUtility.getData_utils();
							handler.sendEmptyMessage(0);
						} else
							handler.sendEmptyMessage(1);
					}
				}).start();
	}

	/**
	 * Fills the question and options for index pos. Any option with empty text has its panel
	 * hidden, and each shown option's basket is reset to the gray image. A null entry finishes the
	 * activity.
	 */
	private void setDataInLayout(int pos) {
		Data_util data_util = questionsList.get(pos);
		if (data_util != null) {
			if (!TextUtils.isEmpty(data_util.getQuestion_description()))
				tvQuestion.setText(data_util.getQuestion_description());
			// For Option One
			if (!TextUtils.isEmpty(data_util.getOption1())) {
				rlOption1.setVisibility(View.VISIBLE);
				tvOption1.setText(data_util.getOption1());
				setDefaultOption(ivOption1);
			} else
				rlOption1.setVisibility(View.GONE);
			// For Option Two
			if (!TextUtils.isEmpty(data_util.getOption2())) {
				rlOption2.setVisibility(View.VISIBLE);
				tvOption2.setText(data_util.getOption2());
				setDefaultOption(ivOption2);
			} else
				rlOption2.setVisibility(View.GONE);
			// For Option Three
			if (!TextUtils.isEmpty(data_util.getOption3())) {
				rlOption3.setVisibility(View.VISIBLE);
				tvOption3.setText(data_util.getOption3());
				setDefaultOption(ivOption3);
			} else
				rlOption3.setVisibility(View.GONE);
			// For Option Four
			if (!TextUtils.isEmpty(data_util.getOption4())) {
				rlOption4.setVisibility(View.VISIBLE);
				tvOption4.setText(data_util.getOption4());
				setDefaultOption(ivOption4);
			} else
				rlOption4.setVisibility(View.GONE);

            // The ball carries the correct option for this question. onTouch casts this tag to
            // CharSequence, and onDrag compares it with the target's String tag using equals, so
            // it is expected to be text such as "2".
            ivBall.setTag(data_util.getCorrect_option());

		}else{
			finish();
		}
        // Only the first question starts the countdown; later questions are shown by the delayed
        // runnable in onDrag.
        if(pos == 0){
            readyTimer = new Timer();
            // First tick after 1 s, then every 1 s until MyReadyToGoTimer cancels it.
            readyTimer.schedule(new MyReadyToGoTimer(), 1000L , 1000L);
        }
	}

	private void setDefaultOption(ImageView imageView) {
		imageView.setImageResource(R.drawable.basket_gray);
	}

	/**
	 * One Animation instance drives both options 1 and 3, and another drives options 2 and 4, so
	 * each pair moves in step.
	 */
	private void startAnimation() {
		Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
		Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
		Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.slide_from_top);
		Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);

		rlQuestion.setAnimation(anim3);
		rlOption1.setAnimation(anim1);
		rlOption3.setAnimation(anim1);
		rlOption2.setAnimation(anim2);
		rlOption4.setAnimation(anim2);
		ivBall.setAnimation(anim4);
	}

	private void findViews() {
		tvGetReady = (TextView) findViewById( R.id.tv_get_ready);
		tvLives = (TextView) findViewById(  R.id.tv_lives);
		tvTimer = (TextView) findViewById(  R.id.tv_timer);
		tvQuestion = (TextView) findViewById( R.id.tv_question);
		tvOption1 = (TextView) findViewById(  R.id.tv_option1);
		tvOption2 = (TextView) findViewById( R.id.tv_option2);
		tvOption3 = (TextView) findViewById(  R.id.tv_option3);
		tvOption4 = (TextView) findViewById(  R.id.tv_option4);

		ivOption1 = (ImageView) findViewById(  R.id.iv_option1);
		ivOption2 = (ImageView) findViewById( R.id.iv_option2);
		ivOption3 = (ImageView) findViewById( R.id.iv_option3);
		ivOption4 = (ImageView) findViewById(  R.id.iv_option4);
		ivBall = (ImageView) findViewById( R.id.iv_ball);

		rlMain = (RelativeLayout) findViewById(  R.id.rl_main);
		rlQuestion = (RelativeLayout) findViewById( R.id.rl_question);
		rlOption1 = (RelativeLayout) findViewById( R.id.rl_option1);
		rlOption2 = (RelativeLayout) findViewById(  R.id.rl_option2);
		rlOption3 = (RelativeLayout) findViewById(  R.id.rl_option3);
		rlOption4 = (RelativeLayout) findViewById(  R.id.rl_option4);

		llQuiz = (LinearLayout) findViewById( R.id.ll_quiz);

	}

	/**
	 * Runs on the Timer's thread, so the view work is posted to the UI thread. Trace from
	 * readyCountDown 3: tick 1 shows "2 Get Ready!", tick 2 shows "1 Get Ready!", and tick 3 hides
	 * the text, shows the quiz, cancels the timer and enables dragging after about 3 s.
	 */
	class MyReadyToGoTimer extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (readyCountDown <= 1) {
						tvGetReady.setVisibility(View.GONE);
						llQuiz.setVisibility(View.VISIBLE);
						if (null != readyTimer)
							readyTimer.cancel();
						startAnimation();
						isReadyToGo = true;
					} else {
						readyCountDown--;
						tvGetReady.setText(readyCountDown + " \n " + "Get Ready!");
					}
				}
			});
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touches before the countdown ends start no drag, but the event is still consumed.
			if (isReadyToGo) {
				realDxBall = v.getX();
				realDyBall = v.getY();
				// The ball's tag becomes both the clip label and its text item, and the ball view
				// is passed as local state.
				ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());
				ClipData dragData = new ClipData((v.getTag().toString()),
						new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, item);
				View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
				v.startDrag(dragData, myShadow, v, 0);
				// The ball is hidden while dragging and shown again on ACTION_DRAG_ENDED or touch
				// up.
				v.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
			v.setVisibility(View.VISIBLE);
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public boolean onDrag(View targetView, DragEvent event) {

		boolean correctOption = false;

		// Handles each of the expected events
		switch (event.getAction()) {

		case DragEvent.ACTION_DRAG_STARTED:

			// Determines if this View can accept the dragged data
			if (event.getClipDescription().hasMimeType(
					ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				return (true);
			}
			return false;

		case DragEvent.ACTION_DRAG_LOCATION:
			return true;

		// An ACTION_DROP event occurs when the dragged data is released.
		case DragEvent.ACTION_DROP:

			ClipData.Item item = event.getClipData().getItemAt(0);
			String dragData = item.getText().toString();

			String optionCorrectAns = (String) targetView.getTag();

			if (!TextUtils.isEmpty(optionCorrectAns)) {

				// Maps tag "1" to "4" onto 0 to 3 to pick which basket image to update. Example:
				// target tag "3" gives 2, so ivOption3 turns active if the ball's tag is also "3"
				// and incorrect otherwise. Any other tag leaves -1, so no image changes, yet the
				// "Wrong Option" toast still shows and the quiz advances.
				int optionValue = -1;
				switch ( optionCorrectAns) {
				case "1":
					optionValue = 0;
					break;
				case "2":
					optionValue = 1;
					break;
				case "3":
					optionValue = 2;
					break;
				case "4":
					optionValue = 3;
					break;
				default:
					break;
				}

				switch (optionValue) {
				case 0:
					if (optionCorrectAns.equals(ivBall.getTag())) {
						correctOption = true;
						ivOption1
								.setImageResource(R.drawable.basket_active);
					} else
						ivOption1
								.setImageResource(R.drawable.basket_incorrect);
					break;

				case 1:
					if (optionCorrectAns.equals(ivBall.getTag())) {
						correctOption = true;
						ivOption2
								.setImageResource(R.drawable.basket_active);
					} else
						ivOption2
								.setImageResource(R.drawable.basket_incorrect);
					break;

				case 2:
					if (optionCorrectAns.equals(ivBall.getTag())) {
						correctOption = true;
						ivOption3
								.setImageResource(R.drawable.basket_active);
					} else
						ivOption3
								.setImageResource(R.drawable.basket_incorrect);
					break;

				case 3:
					if (optionCorrectAns.equals(ivBall.getTag())) {
						correctOption = true;
						ivOption4
								.setImageResource(R.drawable.basket_active);
					} else
						ivOption4
								.setImageResource(R.drawable.basket_incorrect);

					break;
				default:
					break;
				}

				// Undoes the 1.2 enlargement applied on ACTION_DRAG_ENTERED.
				targetView.setScaleX(1);
				targetView.setScaleY(1);
				targetView.invalidate();

				if (correctOption)
					Toast.makeText(this, "Correct Option", Toast.LENGTH_SHORT)
							.show();
				else
					Toast.makeText(this, "Wrong Option", Toast.LENGTH_SHORT).show();

				// With 5 questions, a drop at currentPos 4 does not advance and only shows the
				// completion toast. Earlier drops move to the next question and block dragging for
				// the 3000 ms delay.
				if (currentPos < questionsList.size() - 1) {
					currentPos++;
					isReadyToGo = false;
					// onDrag runs on the UI thread, so this Handler posts the next question back
					// onto the UI thread.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							startAnimation();
							setDataInLayout(currentPos);
							isReadyToGo = true;
						}
					}, 3000);
				} else
					Toast.makeText(this, "You have Completed this quiz", Toast.LENGTH_SHORT).show();
			}

			return true;
		// Every listening panel receives this at the end of a drag, dropped or not, so the ball
		// always reappears.
		case DragEvent.ACTION_DRAG_ENDED:
			targetView.invalidate();
			ivBall.setVisibility(View.VISIBLE);
			return true;
		case DragEvent.ACTION_DRAG_ENTERED:
			targetView.setScaleX((float) 1.2);
			targetView.setScaleY((float) 1.2);
			targetView.invalidate();
			return true;
		case DragEvent.ACTION_DRAG_EXITED:
			targetView.setScaleX((float) 1.0);
			targetView.setScaleY((float) 1.0);
			targetView.invalidate();
			return true;
		default:
			Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
			break;
		}
		// Unknown actions fall through to false.
		return false;
	}

	/**
	 * Sets the main layout to a random opaque colour, with each RGB channel from 0 to 255, posted
	 * to the UI thread.
	 */
	class BackGroundChangeTimer extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Random rnd = new Random();
					rlMain.setBackgroundColor(Color.argb(255,
							rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
				}

			});

		}
	}

}
