/*
 * Shows the signed-in user's favourite materials as a list grouped under course-and-module
 * headers, and lets the user open or remove each one. onCreate first reconciles the favourites
 * stored in the local database with the shared static list in WebServices. LoadData then walks
 * HomeActivity.courseUtilities to build arrayList, and FavouritesAdapter renders that list.
 * Tapping a row goes through listClick, which finds the material's course, marks matching
 * notifications read and hands the material to MaterialOpenController. Removal goes through
 * RemoveFavoritesItem, which deletes the database row first and, when online, calls the server off
 * the main thread before rebuilding the rows on the UI thread through a Handler.
 */
package com.torridor.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.Favourites_Utility;
import com.torridor.utility.Favourites_Utils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FavouritesList_Activity extends BaseActivity{
	private ListView listview;
	private ImageView back;
	private WebServices webServices;
	/**
	 * Flat row list that mixes section headers (isSection true) with material rows. Adapter
	 * positions index straight into it, and LoadData replaces it with a new list on every call.
	 */
	private ArrayList<Favourites_Utility> arrayList=new ArrayList<Favourites_Utility>();
	/**
	 * Keys built by joining course name and module name, used by LoadData so each course/module
	 * pair gets exactly one header row.
	 */
	private ArrayList<String> strings=new ArrayList<String>();
	/**
	 * Filled in by listClick with the course that owns the tapped material, then used for the
	 * new-material check.
	 */
	String COURSEID="",COURSENAME="";
	private TextView nofount_txt;
	private DataBase dataBase;
	private LayoutInflater mInflater;
	private FavouritesAdapter adapter;
	
	private TextView title_txt;
	private TextView totalPer_txt, count_txt, total_file_txt;
	private Button abort_btn = null;
	private boolean isDownload = true;
	private Dialog mDialog;
	String MSG = "Download Sucessfully!";
	
	private ProgressBar mBar;
	private String FILEPATH = null;
	private int totallenghtOfFile = 0;
	private String totalVal = "-1";
	MixPanelManager mixPanelManager;
	Handler timeout = null;
	int[] count = { 10 };
	boolean istimeout = true;
	/**
	 * Favourites read from the local database for the current user when the screen is created.
	 */
	ArrayList<Favourites_Utils> favourites_utilses=new ArrayList<Favourites_Utils>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourites_list);
		listview=(ListView) findViewById(R.id.listview);
		back=(ImageView) findViewById(R.id.back);
		nofount_txt=(TextView) findViewById(R.id.nofount_txt);
		webServices=new WebServices();
		dataBase=DataBase.getInstance(FavouritesList_Activity.this);
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		favourites_utilses=dataBase.getFavData(webServices.mLoginUtility.getUser_id());
		// A local favourite that isFavouritesMaterial does not recognise causes any shared entries
		// with the same item id to be dropped. If nothing was dropped and the local row says
		// "yes", the row is appended to the shared list. For example, a local item marked "yes"
		// with no shared match is added, while one marked "no" is left out.
		for (int i = 0; i < favourites_utilses.size(); i++) {
			if(!webServices.isFavouritesMaterial(favourites_utilses.get(i).getItem_id())){
				boolean bol=false;
				for (int j = 0; j < WebServices.favourites_utilses.size(); j++) {
					if(favourites_utilses.get(i).getItem_id().equalsIgnoreCase(WebServices.favourites_utilses.get(j).getItem_id())){
						// A match sets bol, which stops the same local favourite from being
						// appended below.
						WebServices.favourites_utilses.remove(j);
						bol=true;
					}
				}
			if(bol==false)
				if(favourites_utilses.get(i).getIs_favourite().equalsIgnoreCase("yes")){
					WebServices.favourites_utilses.add(favourites_utilses.get(i));
				}
			}
		}
		
		System.out.println("===favourites_utilses====="+favourites_utilses.size());
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// LoadData has to run before the emptiness check because it rebuilds arrayList from the
		// reconciled shared favourites.
		LoadData();
		System.out.println("===arrayList=="+arrayList.size());
		// At most one row means the empty message is shown and the list is hidden. The adapter is
		// created only in the other case; one favourite already gives two rows, its header and
		// itself.
		if(arrayList.size()<=1){
			nofount_txt.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}else{
			adapter = new FavouritesAdapter();
			listview.setAdapter(adapter);
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows carry no id, so only material rows open anything.
				if(!arrayList.get(position).isSection()){
					listClick(arrayList.get(position).getId());
				}
			}
		});
	}

	  
	/**
	 * Searches every course, module and material for the id and uses bol to break out of all three
	 * loops at the first match. When nothing matches, the method does nothing. A match sets
	 * COURSEID and COURSENAME from the owning course.
	 */
	private void listClick(String MID) {
       boolean bol=false;
       // This blank object is only a starting value; it is passed on only after bol confirms a
       // real match.
       MeterialUtility meterialUtility=new MeterialUtility();
		for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
			ArrayList<ModulesUtility> modulesUtilitiesList = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList();
			for (int k = 0; k < modulesUtilitiesList.size(); k++) {
				ArrayList<MeterialUtility> meterialUtilities = modulesUtilitiesList.get(k).getMeterialUtilityArrayList();
				for (int l = 0; l < meterialUtilities.size(); l++) {
					if(meterialUtilities.get(l).getMaterial_id().equalsIgnoreCase(MID)){
						meterialUtility=meterialUtilities.get(l);
						COURSEID=HomeActivity.courseUtilities.get(i).getCourse_id();
						COURSENAME=HomeActivity.courseUtilities.get(i).getCourse_name();
						System.out.println("===COURSEID=="+COURSEID);
						System.out.println("===COURSENAME=="+COURSENAME);
						System.out.println("===MID=="+MID);
						
						bol=true;
						System.out.println("===midNAME=="+meterialUtility.getTitle());
						break;
					}
				}
				if(bol==true){
					break;
				}
			}
			if(bol==true){
				break;
			}
		}
		if(bol==true){
			
				// When the material counts as new in that course, every entry in
				// WebServices.material_utils with this material id has its notification marked
				// read.
				boolean isNew = webServices.isNewMaterial(COURSEID, MID);					
			    if(isNew) {
					for (int j = 0; j < WebServices.material_utils.size(); j++) {
						if(WebServices.material_utils.get(j).getMaterial_id().equalsIgnoreCase(MID)){
							read_Notification(WebServices.material_utils.get(j).getNotification_id(),WebServices.material_utils.get(j).getNotification_user_id());
						}
					}
				}
				
		   mixPanelManager = APIUtility.getMixPanelManager(FavouritesList_Activity.this);
		   // Opening the material is left to MaterialOpenController, which receives the found
		   // material and the shared database instance.
		   new MaterialOpenController(FavouritesList_Activity.this, mixPanelManager, dataBase).openMaterial(meterialUtility, true, false,false);
		}
	}
	
	@Override
	protected void onResume() {
		// Clears the shared showFlowingCourse flag each time this screen comes to the front.
		APIUtility.showFlowingCourse=false;
		super.onResume();
	}
	
	 /**
	  * Sends a READ status for one notification on a worker thread, then signals a Handler created
	  * on the calling thread. If DEVICE_ERRORMSG is INVALID_SESSION, the handler starts the
	  * invalid-session flow. Otherwise it sets the first in-memory notification with this id to
	  * READ.
	  */
	 private void read_Notification(final String notifi_id, final String notifi_user_id){
		  final Handler handler=new Handler() {
				public void handleMessage(Message msg) {
					if(webServices.DEVICE_ERRORMSG.equalsIgnoreCase("INVALID_SESSION")){
						Utils.callInvalidSession(FavouritesList_Activity.this, APIUtility.READ_NOTIFICATION);
						return;
					}else{
					for (int i = 0; i < WebServices.notificationUtilityArrayList.size(); i++) {
						if(WebServices.notificationUtilityArrayList.get(i).getNotification_id().equalsIgnoreCase(notifi_id)){
							WebServices.notificationUtilityArrayList.get(i).setSent_status("READ");
							break;
						}
					}

				}
				}
		  };	
				
			
			// The request blocks on the network, so it runs on its own thread, and only the
			// handler touches shared state afterwards.
			new Thread()
			{
				public void run() {
					
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
					nameValuePairs.add(new BasicNameValuePair("user_id", webServices.mLoginUtility.getUser_id()));
					nameValuePairs.add(new BasicNameValuePair("notification_user_id", notifi_user_id));
					nameValuePairs.add(new BasicNameValuePair("notification_id", notifi_id));		
					nameValuePairs.add(new BasicNameValuePair("push_token", "Android"));
					nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
					nameValuePairs.add(new BasicNameValuePair("device_uuid",APIUtility.DEVICEID ));
					nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));					
				    nameValuePairs.add(new BasicNameValuePair("sent_status", "READ"));
					String resp = webServices.getLogin(nameValuePairs, APIUtility.READ_NOTIFICATION);
					boolean isValid = webServices.isValid(resp);
					handler.sendEmptyMessage(0);
					
				}
			}.start();
	   }
	 
	 
	 
	/**
	 * Walks course, module and material in the order of HomeActivity.courseUtilities. For each
	 * favourite material it adds a "Course > Module" header the first time that pair appears, then
	 * a row holding title, id, type and image. For example, favourites A and B in module M of
	 * course C give [C > M, A, B].
	 */
	private void LoadData() {
		arrayList=new ArrayList<Favourites_Utility>();
		strings=new ArrayList<String>();
		
		for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
			
			for (int j = 0; j < HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().size(); j++) {
				
				for (int k = 0; k < HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().size(); k++) {
					if(webServices.isFavouritesMaterial(HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().get(k).getMaterial_id())){
						System.out.println("===name=="+HomeActivity.courseUtilities.get(i).getCourse_name());
						// The key is the raw concatenation of course name and module name, matched
						// case-sensitively by contains.
						if(!strings.contains(HomeActivity.courseUtilities.get(i).getCourse_name()+HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getModule_name())){
							strings.add(HomeActivity.courseUtilities.get(i).getCourse_name()+HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getModule_name());
							Favourites_Utility utility=new Favourites_Utility();
							utility.setName(HomeActivity.courseUtilities.get(i).getCourse_name() + " > "+HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getModule_name());
							utility.setSection(true);
							arrayList.add(utility);
						}
						Favourites_Utility utility=new Favourites_Utility();
						utility.setName(HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().get(k).getTitle());
						utility.setSection(false);
						utility.setId(HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().get(k).getMaterial_id());
						utility.setType(HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().get(k).getMaterial_type());
						utility.setImage(HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList().get(j).getMeterialUtilityArrayList().get(k).getMaterial_image());
						arrayList.add(utility);
					}
					
				}
			}
		}
		
	}

	
	/**
	 * Deletes the database row first; removedLocally is true only when RemoveFav returns 1.
	 * Online, the method shows a progress dialog and a worker thread calls REMOVE_FAVORITES. On a
	 * valid response the worker reloads all favourites and sends message 0; on an invalid one it
	 * sends message 1. Offline, only the local lists are changed.
	 */
	private void RemoveFavoritesItem(final String materialid, final String favourite_id, final int position){
		final boolean removedLocally = 1 == dataBase.RemoveFav(webServices.mLoginUtility.getUser_id(), materialid);
		if(webServices.isNetworkAvailable(FavouritesList_Activity.this)){
			 final ProgressDialog dialog = ProgressDialog.show(FavouritesList_Activity.this, "", "Please wait..");
			    dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar));
			      // Built on the UI thread, so dismissing the dialog and changing the list happen
			      // there, after the worker finishes.
			      final Handler handler =new Handler(){
			    	  
			    	    @Override
			    	    public void handleMessage(Message msg) {
			    	    	
			    	    		super.handleMessage(msg);
			    	    		if(dialog!=null){
			    	    			dialog.dismiss();
			    	    		}
								if(webServices.DEVICE_ERRORMSG.equalsIgnoreCase("INVALID_SESSION")){
				    				Utils.callInvalidSession(FavouritesList_Activity.this, APIUtility.REMOVE_FAVORITES);
								}else{
							// what 1 shows the server's error text, and any other value drops the
							// tapped row at the captured position.
							if(msg.what==1){
								Toast.makeText(FavouritesList_Activity.this, webServices.ERRORMSG, Toast.LENGTH_LONG).show();
							}else{
								arrayList.remove(position);
								Toast.makeText(FavouritesList_Activity.this, "Item has been removed from your Favourites List.", Toast.LENGTH_LONG).show();
							}
							// In both cases every shared entry for this material is removed and
							// LoadData rebuilds arrayList, so the row list always comes from the
							// shared favourites.
							for (int i = 0; i < WebServices.favourites_utilses.size(); i++) {
								if(WebServices.favourites_utilses.get(i).getItem_id().equalsIgnoreCase(materialid)){
									WebServices.favourites_utilses.remove(i);
								}
							}
							LoadData();
							if(arrayList.size()<=1){
								nofount_txt.setVisibility(View.VISIBLE);
								listview.setVisibility(View.GONE);
							}else{
								adapter.notifyDataSetChanged();
							}
							
								}
			    	    	
			    	    }
			      };
			      
				new Thread(){
					public void run() {
						try {
							// Waits one second before the request; if interrupted it only prints
							// the trace, and the finally block still sends the request.
							sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
					}finally{
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
						nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
						nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
						nameValuePairs.add(new BasicNameValuePair("user_id",webServices.mLoginUtility.getUser_id()));
						nameValuePairs.add(new BasicNameValuePair("push_token", "Android"));
						nameValuePairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
						nameValuePairs.add(new BasicNameValuePair("item_id", materialid));					
					    nameValuePairs.add(new BasicNameValuePair("favourite_id", favourite_id));	
						// The response is written to the debug log before it is checked.
						String response = webServices.callServices(nameValuePairs,APIUtility.REMOVE_FAVORITES);
						Log.d(" Response:", response.toString());                
						boolean isValid=webServices.isValid(response);
						if(isValid){
							List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
							nameValuePairs1.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
							nameValuePairs1.add(new BasicNameValuePair("user_id", webServices.mLoginUtility.getUser_id()));					
							nameValuePairs1.add(new BasicNameValuePair("push_token", "Android"));
							nameValuePairs1.add(new BasicNameValuePair("device_type", "Android"));
							nameValuePairs1.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
							nameValuePairs1.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
							// After a valid removal, the full favourites list is fetched again
							// with the same session fields.
							String resp = webServices.getLogin(nameValuePairs1,APIUtility.GET_ALL_FAVORITES);
							System.out.println("====resp===="+resp);
							// An empty response leaves the stored and shared favourites as they
							// were, but message 0 is still sent.
							if(!resp.equalsIgnoreCase("")){
								// The raw response is stored per user in the database and parsed
								// into the shared list, so both stay in step.
								DataBase.getInstance(FavouritesList_Activity.this).addFavouritesData(webServices.mLoginUtility.getUser_id(), resp);
								webServices.getAllFavouritesItems(resp);
							}
							handler.sendEmptyMessage(0);
						}else
							handler.sendEmptyMessage(1);
							
						}
					}
				}.start();
		}else{
			// If the database row was deleted, only the in-memory entries for this material go.
			// Otherwise the database gets a "MATERIAL" record marked "no" with this favourite id,
			// and then the same in-memory removal runs.
			if(removedLocally){
					for (int i = 0; i < WebServices.favourites_utilses.size(); i++) {
						if(materialid.equalsIgnoreCase(WebServices.favourites_utilses.get(i).getItem_id())){
							arrayList.remove(position);
							WebServices.favourites_utilses.remove(i);
						}
					}
				}else{
					dataBase.addFData(webServices.mLoginUtility.getUser_id(), materialid, "MATERIAL", favourite_id,"no");
					for (int i = 0; i < WebServices.favourites_utilses.size(); i++) {
						if(materialid.equalsIgnoreCase(WebServices.favourites_utilses.get(i).getItem_id())){
							arrayList.remove(position);
							WebServices.favourites_utilses.remove(i);
						}
					}
				}
			// Both offline branches end with the same rebuild and emptiness check as the online
			// handler.
			LoadData();
			if(arrayList.size()<=1){
				nofount_txt.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	
	}
	/**
	 * Renders arrayList with two row layouts: headers show only their name, and material rows show
	 * an image, a title and a delete button. getItem returns null and getItemId returns 0, so
	 * callers read rows from arrayList directly.
	 */
	class FavouritesAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			View view2=null;
			if(arrayList.get(position).isSection()){
				// A new view is inflated on each call, and the convertView argument is ignored, so
				// a header layout is never reused for a material row or the other way round.
				view2=mInflater.inflate(R.layout.fav_section_row, null);
				TextView textView=(TextView) view2.findViewById(R.id.header_row_txt);
				textView.setText(arrayList.get(position).getName());
			}else{
				view2=mInflater.inflate(R.layout.fav_row, null);
				ImageView type_img=(ImageView) view2.findViewById(R.id.type_img);
				TextView todo_row_title=(TextView) view2.findViewById(R.id.todo_row_title);
				ImageView delete_img=(ImageView) view2.findViewById(R.id.delete_img);
				
				todo_row_title.setText(arrayList.get(position).getName());		
				
				// The row image is chosen by Utils.setMaterialImage from the row data, which
				// carries the type and image set in LoadData.
				Utils.setMaterialImage(FavouritesList_Activity.this, arrayList.get(position), type_img);
				
				delete_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The favourite id is looked up from WebServices by material id when the
						// button is clicked. The position captured for this row is passed along so
						// the handler can drop that row.
						RemoveFavoritesItem(arrayList.get(position).getId(),webServices.getFavouriteid(arrayList.get(position).getId()),position);
						
					}
				});
			}
			return view2;
		}

		
	   
	}
	
}
