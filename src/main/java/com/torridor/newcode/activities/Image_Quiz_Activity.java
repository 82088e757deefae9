/*
 * Runs a timed image flashcard session. The raw card data stored locally for the user and material
 * is parsed on a background thread into the shared WebServices.imageFlashcardMeterialUtilities
 * list. A UI-thread handler then fills the pager and starts the countdown for the first card. The
 * next, previous and timer code all read and change pos (the 1-based card shown) together with
 * TIMERVALUE and TimerVal. A card's countdown must reach zero before its next button appears,
 * after which the card is marked open. Leaving through back, or finishing through Done, records
 * progress, percentage and coins via submitDataToServer.
 */
package com.torridor.newcode.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.downloadImages.Course_ImageLoader;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.customviews.NonSwipeableViewPager;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.quiz.ThankYou_Activity;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.FlashCardUtility;
import com.torridor.utility.MeterialUtility;

import java.text.DateFormat;
import java.util.Date;

public class Image_Quiz_Activity extends BaseActivity {
	private DataBase dataBase;
	private LinearLayout prev_ll, next_ll,timer_ll;
	LinearLayout backLayout;
	private TextView total_txt, time_txt, prev_txt,next_txt;
	WebServices webServices;
	private MeterialUtility mMeterialUtility;
	private ImageView back;
	LayoutInflater inflater;
	private Course_ImageLoader imageDownloader;
	private TextView title;
	/**
	 * When true, onPause leaves the timer running, and onActivityResult sets it back to false.
	 * Being static, it is shared by every instance of this activity.
	 */
	private static boolean onClickImg;
	NonSwipeableViewPager viewPager;
	private ProgressDialog dialog;
	Handler handler;
	/**
	 * 1-based index of the card on screen; the pager item shown is pos-1.
	 */
	int pos= 1;
	/**
	 * Seconds left on the current card's countdown, reloaded from the card's time value whenever a
	 * timed card is shown.
	 */
	private long TIMERVALUE=30;
	/**
	 * Keeps the timer loop running; setting it false ends the loop within about a second.
	 */
	private boolean TimerVal=true;
	/**
	 * Incremented by each startTime call. Only the timer thread started last keeps ticking.
	 */
	private volatile int timerGen=0;
	private Handler handler2= new Handler();
	/**
	 * Raw flashcard data read from the database, validated and parsed on the loader thread.
	 */
	String resp="";
	MixPanelManager mixPanelManager;
	String startTime,endTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__quiz);
        
        prev_ll=(LinearLayout) findViewById(R.id.prev_ll);
        backLayout=(LinearLayout) findViewById(R.id.backLayout);
        next_ll=(LinearLayout) findViewById(R.id.next_ll);
        timer_ll=(LinearLayout) findViewById(R.id.timer_ll);
        total_txt=(TextView) findViewById(R.id.total_txt);
        time_txt=(TextView) findViewById(R.id.time_txt);
        prev_txt=(TextView) findViewById(R.id.prev_txt);
        next_txt=(TextView) findViewById(R.id.next_txt);
        back=(ImageView) findViewById(R.id.back);
        title=(TextView) findViewById(R.id.toolbar_title);
        dataBase = DataBase.getInstance(this);
		webServices = new WebServices();
		//=============Getting  data=============
		mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageDownloader=new Course_ImageLoader(this, WebServices.mLoginUtility.getUser_id());
		// Start and end stamps are formatted strings passed to the time tracking call in
		// submitDataToServer.
		startTime=DateFormat.getDateTimeInstance().format(new Date());
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the countdown loop, then records progress before the screen closes.
				TimerVal=false;
				endTime=DateFormat.getDateTimeInstance().format(new Date());
				submitDataToServer();
				Image_Quiz_Activity.this.finish();
			}
		});
		viewPager=(NonSwipeableViewPager) findViewById(R.id.viewpager);
		dialog = ProgressDialog.show(this, "", "Please wait..");
		resp=dataBase.getFlashCardData(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id());
		mixPanelManager= APIUtility.getMixPanelManager(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The loading dialog is closed for both outcomes unless the activity is already
				// finishing.
				if (dialog != null && dialog.isShowing()&& !isFinishing()) {
					dialog.dismiss();
				}
				// The loader thread sends 1 when the stored data fails isValid; the error text is
				// shown and the screen closes.
				if (msg.what == 1) {
					Toast.makeText(Image_Quiz_Activity.this, WebServices.ERRORMSG,	Toast.LENGTH_LONG).show();
					Image_Quiz_Activity.this.finish();
				} else {
					if(WebServices.imageFlashcardMeterialUtilities!=null){
						title.setText(WebServices.imageFlashcardMeterialUtilities.getTitle());
					}
					// A null imageFlashcardMeterialUtilities is treated the same as having no cards.
					if(WebServices.imageFlashcardMeterialUtilities!=null && WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().size()!=0){
						viewPager.setAdapter(new CustomPagerAdapter(Image_Quiz_Activity.this));
						 prev_ll.setEnabled(false);
						 viewPager.setCurrentItem(pos-1);
						 // The card's time must parse as a whole number of seconds; for a value of
						 // 45 the label reads 00:45 Sec.
						 TIMERVALUE=Integer.parseInt(WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().get(pos-1).getTime());
						 time_txt.setText(convertSecondsToHMmSs(TIMERVALUE)+" Sec");
						//=======Timer method===============
						 startTime();
					}else{
						total_txt.setText("");
						noFlashCardData();
					}
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Parsing runs off the UI thread, and its result reaches the UI only through the
				// static card list, so the message carries just a success (0) or failure (1) code.
				if (webServices.isValid(resp)) {
						webServices.getImageFlashcardData(resp);
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		};
		thread.start();
         next_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is set to DONE on the last card and is compared case-insensitively
				// here.
				if(next_txt.getText().toString().equalsIgnoreCase("Done")){
					endTime=DateFormat.getDateTimeInstance().format(new Date());
					submitDataToServer();
					Intent intent=new Intent(Image_Quiz_Activity.this,ThankYou_Activity.class);
					intent.putExtra("meterial_Utility", mMeterialUtility);
					intent.putExtra("msg", "Thank You for completing the Image Cards.");
					startActivity(intent);
					Image_Quiz_Activity.this.finish();
				}else{
					// Advancing happens only while a later card exists; on the last card the label
					// reads DONE instead.
					if(pos < WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().size()){
						// This local dialog and handler shadow the fields of the same name; the
						// helper thread's one-second sleep keeps the dialog up before the pager
						// moves.
						final ProgressDialog dialog=ProgressDialog.show(Image_Quiz_Activity.this, "", "");
						final Handler handler=new Handler(){
							@Override
							public void handleMessage(Message msg) {
								if(dialog!=null && dialog.isShowing() && !Image_Quiz_Activity.this.isFinishing()){
									dialog.dismiss();
								}
								 // pos is changed only here, on the UI thread, after the delay;
								 // moving from card 2 of 4 sets pos to 3, shows item 2 and the
								 // text 3/4.
								 pos++;
								 viewPager.setCurrentItem(pos-1);
							 if(pos > 1){
								    prev_txt.setVisibility(View.VISIBLE);
									prev_ll.setEnabled(true);
								}	
							if(pos ==WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().size()){
								 next_txt.setText("DONE");
							}else{
								next_txt.setText("NEXT");
							}
							total_txt.setText(pos+"/"+WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().size());
						      // Only cards whose countdown has not finished get a timer; an open
						      // card keeps the next button visible straight away.
						      if(!WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().get(pos-1).isOpen()){
							    TimerVal=true;
								TIMERVALUE=Integer.parseInt(WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().get(pos-1).getTime());
								timer_ll.setVisibility(View.VISIBLE);
								next_ll.setVisibility(View.GONE);
								prev_txt.setTextColor(Color.WHITE);
								time_txt.setText(convertSecondsToHMmSs(TIMERVALUE)+" Sec");
								System.out.println("====TIMERVALUE==="+TIMERVALUE);
									//==========Start Timer===========
									startTime();
								}
							}
						};
						Thread th=new Thread() {
							@Override
							public void run() {
								try {
									sleep(1000);
								} catch (InterruptedException e) {
                                   e.printStackTrace();
								}finally{
									// Sending from finally makes the move happen even if the sleep
									// is interrupted.
									handler.sendEmptyMessage(0);
								}
							}
						};
						th.start();
						}
				}
			}
		});
         prev_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pos > 0 ){
					// Stopping the timer first ends the current card's countdown; going back
					// always shows the next button with no timer.
					TimerVal=false;
					final ProgressDialog dialog= ProgressDialog.show(Image_Quiz_Activity.this, "", "");
					final Handler handler=new Handler(){
						@Override
						public void handleMessage(Message msg) {
							if(dialog!=null && dialog.isShowing() && !Image_Quiz_Activity.this.isFinishing()){
								dialog.dismiss();
							}
							// From card 3 of 4, pos becomes 2, showing item 1 and 2/4; at card 1
							// the previous control is hidden and disabled.
							pos--;
							total_txt.setText(pos+"/"+WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().size());
							viewPager.setCurrentItem(pos-1);
							if(pos == 1){
								prev_txt.setVisibility(View.GONE);
								prev_ll.setEnabled(false);
							  }	
						   timer_ll.setVisibility(View.GONE);
						   next_ll.setVisibility(View.VISIBLE);
						   if(pos ==WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().size()){
								 next_txt.setText("DONE");
							}else{
								next_txt.setText("NEXT");
							}
						}
					};
					Thread th=new Thread() {
						@Override
						public void run() {
							try {
								sleep(1000);
							} catch (InterruptedException e) {
                               e.printStackTrace();
							}finally{
								handler.sendEmptyMessage(0);
							}
						}
					};
					th.start();
				}
				
			}
		});
    }
    
	/**
	 * update the coins and progress of the material on the server and insert database
	 */
	private void submitDataToServer() {
		try {
			// Any exception in these steps is caught below and printed, and the remaining steps
			// are skipped.
			mixPanelManager.selectTimeTrack(this, startTime, endTime, WebServices.mLoginUtility.getEmail(), WebServices.imageFlashcardMeterialUtilities.getTitle(), "Imagequiz");
			CoinsAllocatedModel allocatedModel=mMeterialUtility.getCoinsAllocatedModel();
			String coins="0";
			String redeem="false";
			int m=WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().size();
			// a becomes the percentage of cards reached, using integer division: pos 3 of 4 gives
			// 300/4 = 75.
			int a =m;
			if(pos != 0){
				a=pos;
				a=(a*100)/m;
			}
			// Without a coin model, the submission records 0 coins and redeem false.
			if(allocatedModel!=null){
				redeem=allocatedModel.getRedeem();
				coins=String.valueOf(allocatedModel.getCoinsAccToPercentage(mMeterialUtility, a, allocatedModel.getRedeem()));
			}
			// Progress and the submit response are written locally first; the upload runs only
			// when a network is available.
			new WebServices().setProgressOfMaterial(dataBase, mMeterialUtility,pos+"", ""+WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().size(), coins);
			new WebServices().addSubmitResponse(dataBase, mMeterialUtility,""+a,"0","0", "0",coins,redeem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
			if (WebServices.isNetworkAvailable(this)) {
				new SubmitData(this, mMeterialUtility,
						WebServices.mLoginUtility.getUser_id(), null, dataBase)
				.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    
	 public class CustomPagerAdapter extends PagerAdapter {
	        private Context mContext;
	        public CustomPagerAdapter(Context context) {
	            mContext = context;
	        }
	        @Override
	        public Object instantiateItem(ViewGroup collection, int position) {
	            // The card's question_description is the key for the cached image in the database.
	            // It is also the source handed to the image loader when no bitmap is cached.
	            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.img_quiz_row, collection, false);
	            TextView ans_txt=(TextView) layout.findViewById(R.id.ans_txt);
	            ImageView img_row=(ImageView) layout.findViewById(R.id.img_row);
	            Bitmap bitmap = dataBase.getImage(WebServices.mLoginUtility.getUser_id(), WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().get(position).getQuestion_description());
	            
	            if(bitmap != null){
			    	img_row.setImageBitmap(bitmap);
			    }else{
			    	imageDownloader.DisplayImage(WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().get(position).getQuestion_description(),img_row);
				}
	            ans_txt.setText(WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().get(position).getAnswer());
	            collection.addView(layout);
	            return layout;
	        }
	        @Override
	        public void destroyItem(ViewGroup collection, int position, Object view) {
	            collection.removeView((View) view);
	        }
	        @Override
	        public int getCount() {
	            return WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().size();
	        }
	        @Override
	        public boolean isViewFromObject(View view, Object object) {
	            return view == object;
	        }
	        
	    }
	 /**
	  * Shown when the parsed data has no cards; confirming closes the screen.
	  */
	 private void noFlashCardData(){
		 AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("No Imagecard").setMessage("Not Available Imagecard for you.").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Image_Quiz_Activity.this.finish();
				}
			}).show();
	 }
	 @Override
		protected void onResume() {
			super.onResume();
			// Whenever TimerVal is false on resume, a new timer thread is started and continues
			// from TIMERVALUE.
			if(!TimerVal){
				TimerVal=true;
				startTime();
			}
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			// Unless onClickImg is set, pausing stops the countdown loop.
			if(!onClickImg){
				TimerVal=false;
			}
		}
		/**
		 * Formats as minutes:seconds. Minutes wrap at 60, so hours are dropped: 75 gives 01:15,
		 * and 3675 also gives 01:15.
		 */
		public static String convertSecondsToHMmSs(long seconds) {
		    long s = seconds % 60;
		    long m = (seconds / 60) % 60;
		    return String.format("%02d:%02d", m, s);
		}
	    /**
	     * Each call starts a new thread that ticks once per second while TimerVal is true and
	     * ends any earlier timer thread. Ticks are applied on the UI thread through handler2.
	     */
	    private void startTime(){
			// Taking a new generation makes any older loop see gen != timerGen and exit.
			final int gen=++timerGen;
			Thread t= new Thread(new Runnable() {
				@Override
				public void run() {
					while(TimerVal && gen==timerGen){
						try {
							Thread.sleep(1000);
							// Checked again after the sleep, so a thread replaced during its sleep
							// posts no extra tick.
							if(gen!=timerGen){
								break;
							}
							handler2.post(new Runnable() {
								@Override
								public void run() {
									// Each tick runs on the UI thread, so TIMERVALUE and the views
									// are changed only there.
									if(TIMERVALUE != 0){
										TIMERVALUE--;
										time_txt.setText(convertSecondsToHMmSs(TIMERVALUE)+" Sec");
									}else{
								   // At zero the current card is marked open, so showing it again
								   // through next starts no timer; the loop is also stopped.
								   FlashCardUtility flashCard=WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().get(pos-1);
								   flashCard.setOpen(true);
								   WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().set(pos-1, flashCard);
									TimerVal=false;
								  timer_ll.setVisibility(View.GONE);
						          next_ll.setVisibility(View.VISIBLE);
					              prev_txt.setTextColor(Color.WHITE);
					              // The label is reset to a fixed 00:30 text rather than the
					              // card's own time.
					              time_txt.setText("00:30 Sec");
					   		       if(pos==WebServices.imageFlashcardMeterialUtilities.getFlashCardUtilities().size()){
					   		    	   next_txt.setText("DONE");
					   		       }else{
					   		    	    next_txt.setText("NEXT");
					   		       }		
									}
								}
							});
						} catch (Exception e) {
						}
						}
				}
			});
			t.start();
		}
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
		  // Returning from another activity clears the flag, so later pauses stop the timer again.
		  onClickImg=false;
	   }

}
