/*
 * Shows a searchable list of the user's super and private groups, drawn from the shared static
 * WebServices.groupUtilsArrayList. onCreate fills the list from that static list when it already
 * holds groups, otherwise requests GETALLGROUP through GenericApiCall; either way it then starts a
 * worker thread that fetches members and re-fetches all groups, caches the raw group reply in
 * DataBase and posts to a UI-thread Handler that rebuilds the lists. groupUtilsArrayList backs the
 * adapter, while groupUtilsArrayList2 keeps the unfiltered set that the search filter copies from,
 * so every rebuild must clear and refill both. Tapping a row fetches that group's members on a
 * thread and then opens DiscussionActivity; returning with request code 2000 rebuilds the lists
 * from the static list.
 */
package com.torridor.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.discussions.AddGroupActivity;
import com.torridor.downloadImages.ImageLoader;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.GroupUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the scroll callbacks so that onUpOrCancelMotionEvent can hide the search bar when the
 * list scrolls up and show it again when it scrolls down.
 */
public class AllGroupsActivity extends BaseActivity implements
		ObservableScrollViewCallbacks {

	// group list adapter, filled with super and private groups
	private GroupAdapter adapter;
	private DataBase dataBase;
	private WebServices webServices;
	private LayoutInflater mInflater;

	// list to show the data into the list view
	private ObservableListView lvItems;

	private TextView add_private_group;

	/**
	 * This field is assigned only in onActivityResult; the locals named handler in onCreate, in
	 * the click listener and in fetchTimelineAsync shadow it, so only the result refresh posts to
	 * it.
	 */
	Handler handler;
	AppBarLayout appbar;
	// back button
	ImageView back;
	// layout
	LinearLayout search_ll;
	EditText search_edt;
	/**
	 * These three start empty and change only through the setters at the end of the class;
	 * getGroup_Id feeds fetchTimelineAsync and getCourseID feeds the add-group intent.
	 */
	private String Group_Id = "";
	private String course_name = "";
	private String CourseID = "";
	// class to download images from server
	private ImageLoader imageLoader;

	// groups currently shown in the list view (filtered by search)
	ArrayList<GroupUtils> groupUtilsArrayList = new ArrayList<>();

	// groups that are neither super nor private
	ArrayList<GroupUtils> tempgroupUtilsArrayList = new ArrayList<>();

	// unfiltered copy of the shown groups, used by the search in
	// #search_edt
	ArrayList<GroupUtils> groupUtilsArrayList2 = new ArrayList<>();

	// floating button
	private ImageView fab;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groups_activity);
		appbar = (AppBarLayout) findViewById(R.id.appbar);
		back = (ImageView) findViewById(R.id.back);

		// press the back button
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		// creating instance of database
		dataBase = DataBase.getInstance(this);

		// finding the view into layout
		search_ll = (LinearLayout) findViewById(R.id.search_ll);
		search_edt = (EditText) findViewById(R.id.search_edt);
		fab = (ImageView) findViewById(R.id.fab);

		/* if user has role id for creating groups */
		if (!TextUtils.isEmpty(WebServices.mLoginUtility.getRole_id())) {

			if (WebServices.mLoginUtility.getRole_id().equalsIgnoreCase(
					APIUtility.ROLE_ID)) {
				fab.setVisibility(View.VISIBLE);
			}
		}
		fab.setVisibility(View.GONE);

		search_ll.setVisibility(View.VISIBLE);
		appbar.setVisibility(View.VISIBLE);

		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		// The title comes from the caller's "name" extra.
		title_txt.setText(getIntent().getStringExtra("name"));

		webServices = new WebServices();

		imageLoader = new ImageLoader(AllGroupsActivity.this);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		add_private_group = (TextView) findViewById(R.id.add_private_group);
		lvItems = (ObservableListView) findViewById(R.id.lvItems);

		// The adapter reads groupUtilsArrayList directly, so the list may change only on the UI
		// thread and each change needs notifyDataSetChanged.
		adapter = new GroupAdapter();
		lvItems.setAdapter(adapter);
		lvItems.setScrollViewCallbacks(AllGroupsActivity.this);

		// floating action button for adding new group
		fab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent addGroupIntent = new Intent(AllGroupsActivity.this,
						AddGroupActivity.class);
				// Request code 2000 is shared by the fab, add_private_group and discussion
				// launches; onActivityResult refreshes the lists for any of them.
				startActivityForResult(addGroupIntent, 2000);
			}
		});

		search_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Every edit refilters from the unfiltered copy. Clearing the text (onResume, the
			// start-up handler) also lands here, and filter("") then restores the full set.
			@Override
			public void afterTextChanged(Editable s) {
				// Abstract Method of TextWatcher Interface.
				String inputStr = search_edt.getText().toString()
						.toLowerCase(Locale.getDefault());
				adapter.filter(inputStr);
			}
		});

		// A non-empty static list means groups were already loaded, so no request is made; the
		// start-up thread below still runs in either branch.
		int size = WebServices.groupUtilsArrayList.size();
		if (size != 0) {
			GroupUtils utils = new GroupUtils();
			tempgroupUtilsArrayList = new ArrayList<GroupUtils>();
			for (int x = 0; x < WebServices.groupUtilsArrayList.size(); x++) {
				// Kept by case-insensitive type: with types "Super", "private" and any other, only
				// the first two are added to both lists. Other types go nowhere here, and
				// tempgroupUtilsArrayList is just replaced by an empty list.
				if (WebServices.groupUtilsArrayList.get(x).getGroup_type()
						.equalsIgnoreCase("super")
						|| WebServices.groupUtilsArrayList.get(x)
								.getGroup_type().equalsIgnoreCase("private")) {

					utils = WebServices.groupUtilsArrayList.get(x);

					groupUtilsArrayList.add(utils);
					groupUtilsArrayList2.add(utils);
				}

			}
		} else {
			// When offline with no cached groups, the list stays empty until the start-up thread
			// or a return from another screen refills it.
			if (WebServices.isNetworkAvailable(AllGroupsActivity.this)) {
				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("api_key",
						"YOUR_API_KEY"));
				param.add(new BasicNameValuePair("user_id",
						WebServices.mLoginUtility.getUser_id()));
				param.add(new BasicNameValuePair("session_token",
						APIUtility.SESSION));
				param.add(new BasicNameValuePair("push_token", "Android"));
				param.add(new BasicNameValuePair("device_type", "Android"));
				param.add(new BasicNameValuePair("device_uuid",
						APIUtility.DEVICEID));
				param.add(new BasicNameValuePair("assign_course_id",
						WebServices.mLoginUtility.getOrganization_id()));

				new GenericApiCall(AllGroupsActivity.this,
						APIUtility.GETALLGROUP, param,
						new BaseApiCall.OnApiCallCompleteListener() {
							@Override
							public void onSuccess(Object s) {

								// The callback hands the raw reply over as an Object; it is cast
								// to String before validation.
								String response = (String) s;
								if (webServices.isValid(response)) {
									// The raw reply is stored per user before parsing, so the
									// cached copy and the static list come from the same reply.
									if (dataBase.hasNoData(
											WebServices.mLoginUtility
													.getUser_id(),
											"All_Groups"))
										dataBase.addallgroupsData(
												WebServices.mLoginUtility
														.getUser_id(), response);
									else
										dataBase.updateallgroupsData(
												WebServices.mLoginUtility
														.getUser_id(), response);
									// The loop below reads WebServices.groupUtilsArrayList right
									// after this parse.
									webServices.getAllGroup(response);
									int size = WebServices.groupUtilsArrayList
											.size();
									// With zero groups, the shown lists and the adapter are left
									// as they were.
									if (size != 0) {

										GroupUtils utils = new GroupUtils();

										tempgroupUtilsArrayList = new ArrayList<GroupUtils>();
										// Cleared first, so a reply after the start-up thread's does
										// not list the groups twice.
										groupUtilsArrayList.clear();
										groupUtilsArrayList2.clear();
										for (int x = 0; x < WebServices.groupUtilsArrayList
												.size(); x++) {
											if (WebServices.groupUtilsArrayList
													.get(x).getGroup_type()
													.equalsIgnoreCase("super")
													|| WebServices.groupUtilsArrayList
															.get(x)
															.getGroup_type()
															.equalsIgnoreCase(
																	"private")) {

												utils = WebServices.groupUtilsArrayList
														.get(x);

												groupUtilsArrayList.add(utils);
												groupUtilsArrayList2.add(utils);

											}

										}
										adapter.notifyDataSetChanged();
									}
								}
							}

							@Override
							public void onError(ErrorModel errorModel) {
								// Any failure of the group request shows its error description in
								// a dialog; the lists are untouched.
								DialogUtils.showDialog(AllGroupsActivity.this,
										errorModel.getErrorDescription());

							}
						}).execute();

			}

		}

		add_private_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent addGroupiIntent = new Intent(AllGroupsActivity.this,
						AddGroupActivity.class);
				// The course id is empty unless setCourseID was called earlier.
				addGroupiIntent.putExtra("courseid", getCourseID());
				startActivityForResult(addGroupiIntent, 2000);

			}
		});

		// set the item click listener on list view item
		lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Offline taps only show the no_internet toast and open nothing.
				if (WebServices.isNetworkAvailable(AllGroupsActivity.this)) {
					/*
					 * fetch the members of the selected group, then open its
					 * discussion
					 */
					final ProgressDialog dialog = ProgressDialog.show(
							AllGroupsActivity.this, "", "Please wait...");
					dialog.setIndeterminateDrawable(getResources().getDrawable(
							R.drawable.progress_bar));
					// A local handler per click, so it captures this click's dialog and position and
					// no other reply reaches it.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message message) {

							if (dialog != null && dialog.isShowing()
									&& !AllGroupsActivity.this.isFinishing()) {
								dialog.dismiss();
							}

							// The message code is never read: both 0 (parsed) and 1 (invalid
							// reply) take this path, and the choice depends only on the static
							// WebServices.DEVICE_ERRORMSG.
							if (WebServices.DEVICE_ERRORMSG
									.equalsIgnoreCase("INVALID_SESSION")) {

								Utils.callInvalidSession(
										AllGroupsActivity.this,
										APIUtility.GETALLGROUPMEMBERS);

							} else {
								Intent discussionIntent = new Intent(
										AllGroupsActivity.this,
										DiscussionActivity.class);
								discussionIntent.putExtra("name",
										groupUtilsArrayList.get(position)
												.getGroup_name());
								discussionIntent.putExtra("courseid",
										groupUtilsArrayList.get(position)
												.getCourse_id());
								discussionIntent.putExtra("groupid",
										groupUtilsArrayList.get(position)
												.getGroup_id());
								startActivityForResult(discussionIntent, 2000);
							}
						}
					};
					// callServices returns the reply directly, so it runs on this worker thread,
					// and the result reaches the UI only through the handler's message.
					Thread thread = new Thread() {
						@Override
						public void run() {
							List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
							valuePairs.add(new BasicNameValuePair("api_key",
									"YOUR_API_KEY"));
							valuePairs.add(new BasicNameValuePair(
									"device_type", "Android"));
							valuePairs.add(new BasicNameValuePair("user_id",
									WebServices.mLoginUtility.getUser_id()));
							valuePairs.add(new BasicNameValuePair(
									"session_token", APIUtility.SESSION));
							// The group id is read from the shown list at the tapped position when
							// the thread runs.
							valuePairs.add(new BasicNameValuePair("group_id",
									groupUtilsArrayList.get(position)
											.getGroup_id()));
							valuePairs.add(new BasicNameValuePair(
									"push_tokenn", "Android"));
							valuePairs.add(new BasicNameValuePair(
									"device_uuid", APIUtility.DEVICEID));
							valuePairs.add(new BasicNameValuePair(
									"assign_course_id",
									WebServices.mLoginUtility
											.getOrganization_id()));
							String response = webServices.callServices(
									valuePairs, APIUtility.GETALLGROUPMEMBERS);
							Log.d(" Response:", response.toString());
							// An invalid reply sends message 1 and skips getAllGroupMembers.
							if (!webServices.isValid(response)) {
								handler.sendEmptyMessage(1);
								return;
							}

							webServices.getAllGroupMembers(response);
							handler.sendEmptyMessage(0);
						}
					};
					thread.start();
				} else {
					Toast.makeText(AllGroupsActivity.this,
							getResources().getString(R.string.no_internet),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// A local handler for the start-up refresh thread below, so its reply never reaches a
		// click's handler.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// The handler was created on the UI thread in onCreate, so this runs there and may
				// touch the adapter lists.
				if (WebServices.DEVICE_ERRORMSG
						.equalsIgnoreCase("INVALID_SESSION")) {

					Utils.callInvalidSession(AllGroupsActivity.this,
							APIUtility.GETALLGROUPMEMBERS);
				} else {
					// With an empty static list nothing is rebuilt, but the adapter is still
					// notified.
					if (WebServices.groupUtilsArrayList.size() != 0) {
						// Clearing the search first fires the watcher, whose filter("") copies the
						// old unfiltered set back; the clears that follow then drop it before the
						// rebuild.
						search_edt.setText("");
						groupUtilsArrayList.clear();
						groupUtilsArrayList2.clear();
						GroupUtils utils = new GroupUtils();
						tempgroupUtilsArrayList.clear();
						// Only super and private groups are shown, as in the other passes.
						for (int i = 0; i < WebServices.groupUtilsArrayList
								.size(); i++) {

							utils = WebServices.groupUtilsArrayList.get(i);

							if (utils.getGroup_type().equalsIgnoreCase("super")
									|| utils.getGroup_type().equalsIgnoreCase("private")) {
								groupUtilsArrayList.add(utils);
								groupUtilsArrayList2.add(utils);
							}
						}
					}

					adapter.notifyDataSetChanged();
				}
			}
		};
		// This thread runs on every start, after either the cached fill or the GenericApiCall
		// branch has been set up.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String gId = "0";

				if (groupUtilsArrayList == null)
					return;

				// The group id is taken only when the first shown group is super, compared
				// case-insensitively. For example, a first row of type "Super" with id 7 sends
				// "7", while a first "private" row or an empty list sends "0".
				if (groupUtilsArrayList.size() > 0) {
					if (groupUtilsArrayList.get(0).getGroup_type()
							.equalsIgnoreCase("Super")) {
						gId = groupUtilsArrayList.get(0).getGroup_id();
					} else {
						gId = "0";
					}
				} else
					gId = "0";
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

				valuePairs.add(new BasicNameValuePair("api_key",
						"YOUR_API_KEY"));
				valuePairs.add(new BasicNameValuePair("device_type", "Android"));
				valuePairs.add(new BasicNameValuePair("user_id",
						WebServices.mLoginUtility.getUser_id()));
				valuePairs.add(new BasicNameValuePair("session_token",
						APIUtility.SESSION));
				valuePairs.add(new BasicNameValuePair("group_id", gId));
				valuePairs.add(new BasicNameValuePair("push_tokenn", "Android"));
				valuePairs.add(new BasicNameValuePair("device_uuid",
						APIUtility.DEVICEID));
				valuePairs.add(new BasicNameValuePair("assign_course_id",
						WebServices.mLoginUtility.getOrganization_id()));

				String response = webServices.callServices(valuePairs,
						APIUtility.GETALLGROUPMEMBERS);

				Log.d(" Response:", response.toString());

				// An invalid members reply sends message 1 and skips the GETALLGROUP request
				// entirely.
				if (!webServices.isValid(response)) {
					handler.sendEmptyMessage(1);
					return;
				}

				webServices.getAllGroupMembers(response);
				// A fresh list for the GETALLGROUP request, which sends no group_id.
				valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("api_key",
						"YOUR_API_KEY"));
				valuePairs.add(new BasicNameValuePair("user_id",
						WebServices.mLoginUtility.getUser_id()));
				valuePairs.add(new BasicNameValuePair("session_token",
						APIUtility.SESSION));
				valuePairs.add(new BasicNameValuePair("push_token", "Android"));
				valuePairs.add(new BasicNameValuePair("device_type", "Android"));
				valuePairs.add(new BasicNameValuePair("device_uuid",
						APIUtility.DEVICEID));
				valuePairs.add(new BasicNameValuePair("assign_course_id",
						WebServices.mLoginUtility.getOrganization_id()));

				response = webServices.callServices(valuePairs,
						APIUtility.GETALLGROUP);

				Log.d(" Response:", response.toString());

				if (webServices.isValid(response)) {
					// Chooses add or update for the "All_Groups" row by the result of hasNoData for
					// this user.
					if (dataBase.hasNoData(WebServices.mLoginUtility.getUser_id(),
							"All_Groups"))
						dataBase.addallgroupsData(
								WebServices.mLoginUtility.getUser_id(),
								response);
					else
						dataBase.updateallgroupsData(
								WebServices.mLoginUtility.getUser_id(),
								response);
					webServices.getAllGroup(response);

				}
				// Message 0 is sent even when the group reply is invalid, so the handler rebuilds
				// from whatever the static list already holds.
				handler.sendEmptyMessage(0);
			}
		};
		thread.start();
	}

	// class for managing group list
	private class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groupUtilsArrayList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused, so the bold
			// typeface set for super rows never carries over to other rows.
			convertView = mInflater.inflate(R.layout.member_row, null);

			ImageView profile_image;
			TextView member_name_txt, member_count_txt;

			profile_image = (ImageView) convertView
					.findViewById(R.id.profile_image);
			member_name_txt = (TextView) convertView
					.findViewById(R.id.member_name_txt);
			member_count_txt = (TextView) convertView
					.findViewById(R.id.member_count_txt);
			profile_image.setImageResource(R.drawable.group);
			profile_image.setVisibility(View.GONE);
			member_count_txt.setVisibility(View.VISIBLE);
			member_count_txt.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			// Super rows get a bold name and "N member(s)"; all others get "N members". For
			// example, a super group with 3 members shows "3 member(s)".
			if (groupUtilsArrayList.get(position).getGroup_type()
					.equalsIgnoreCase("Super")) {
				member_name_txt.setTypeface(Typeface.DEFAULT_BOLD);
				member_count_txt
						.setText(groupUtilsArrayList.get(position)
								.getGroup_members() + " member(s)");
			} else {
				member_count_txt.setText(groupUtilsArrayList.get(position)
						.getGroup_members() + " members");
			}
			member_name_txt.setText(groupUtilsArrayList.get(position)
					.getGroup_name());
			// The name color cycles through four values by position: position 5 gives 5 % 4 = 1,
			// the second color. Because it follows the filtered position, a group's color can
			// change as the search narrows.
			int pos = position % 4;
			if (pos == 0) {
				member_name_txt.setTextColor(Color.parseColor("#ed873e"));
			} else if (pos == 1) {
				member_name_txt.setTextColor(Color.parseColor("#6fb5ec"));
			} else if (pos == 2) {
				member_name_txt.setTextColor(Color.parseColor("#4dbfb0"));
			} else if (pos == 3) {
				member_name_txt.setTextColor(Color.parseColor("#bf564d"));
			}

			return convertView;
		}

		/**
		 * Clears the shown list and refills it from groupUtilsArrayList2 with a case-insensitive
		 * substring match on the name; for example, "des" keeps "Design Team". An empty query
		 * restores every group.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			groupUtilsArrayList.clear();
			if (charText.length() == 0) {
				groupUtilsArrayList.addAll(groupUtilsArrayList2);
			} else {
				for (GroupUtils wp : groupUtilsArrayList2) {
					if (wp.getGroup_name().toLowerCase(Locale.getDefault())
							.contains(charText)) {
						groupUtilsArrayList.add(wp);
					}
				}
			}

			// The toast also appears for an empty query when there are no groups at all.
			if (groupUtilsArrayList.size() == 0) {
				Toast.makeText(AllGroupsActivity.this, "No result found",
						Toast.LENGTH_LONG).show();
			}

			notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AutoLogout is checked on every resume. Clearing the search restores the full list
		// through the watcher, and since onActivityResult runs before onResume, this also resets
		// any query left over from a result refresh.
		AutoLogout.autoLogout(AllGroupsActivity.this);
		if (search_edt != null)
			search_edt.setText("");
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {
		// Do Nothing
	}

	@Override
	public void onDownMotionEvent() {
		// Do Nothing
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// Scrolling up hides the search bar and scrolling down shows it; the isShown checks skip
		// setting a visibility that is already in effect.
		if (search_ll == null)
			return;
		if (scrollState == ScrollState.UP) {
			if (search_ll.isShown()) {
				search_ll.setVisibility(View.GONE);
			}
		} else if (scrollState == ScrollState.DOWN) {
			if (!search_ll.isShown()) {
				search_ll.setVisibility(View.VISIBLE);
			}
		}
	}

	// fetches the members of the current group on a background thread
	public void fetchTimelineAsync(int i) {

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// As in the other handlers, the message code is ignored, and only the static
				// DEVICE_ERRORMSG decides the path.
				if (WebServices.DEVICE_ERRORMSG
						.equalsIgnoreCase("INVALID_SESSION")) {

					Utils.callInvalidSession(AllGroupsActivity.this,
							APIUtility.GETALLGROUPMEMBERS);
				} else {
					groupUtilsArrayList.clear();
					groupUtilsArrayList2.clear();
					// Copies every group without the super/private check used by the other passes,
					// so groups of any type are listed after this refresh.
					for (int i = 0; i < WebServices.groupUtilsArrayList.size(); i++) {

						groupUtilsArrayList
								.add(WebServices.groupUtilsArrayList.get(i));
						groupUtilsArrayList2
								.add(WebServices.groupUtilsArrayList.get(i));
					}

					adapter.notifyDataSetChanged();
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("api_key",
						"YOUR_API_KEY"));
				valuePairs.add(new BasicNameValuePair("device_type", "Android"));
				valuePairs.add(new BasicNameValuePair("user_id",
						WebServices.mLoginUtility.getUser_id()));
				valuePairs.add(new BasicNameValuePair("session_token",
						APIUtility.SESSION));
				valuePairs.add(new BasicNameValuePair("group_id",
						getGroup_Id()));
				valuePairs.add(new BasicNameValuePair("push_tokenn", "Android"));
				valuePairs.add(new BasicNameValuePair("device_uuid",
						APIUtility.DEVICEID));
				valuePairs.add(new BasicNameValuePair("assign_course_id",
						WebServices.mLoginUtility.getOrganization_id()));
				String response = webServices.callServices(valuePairs,
						APIUtility.GETALLGROUPMEMBERS);

				Log.d(" Response:", response.toString());
				if (!webServices.isValid(response)) {
					handler.sendEmptyMessage(1);
					return;
				}

				webServices.getAllGroupMembers(response);
				handler.sendEmptyMessage(0);
			}
		};
		thread.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2000 triggers a refresh, and resultCode is not checked, so a cancelled
		// screen refreshes too.
		if (requestCode == 2000) {
			// getDrawable throws Resources.NotFoundException for a missing resource; the exception
			// is caught and its stack trace printed.
			try {
				// Refresh the list after returning from a started screen
				final ProgressDialog dialog = ProgressDialog.show(
						AllGroupsActivity.this, "", "Refreshing...");
				dialog.setIndeterminateDrawable(getResources().getDrawable(
						R.drawable.progress_bar));
				// Replaces the shared handler field, so the refresh below posts to this one and
				// dismisses "Refreshing...".
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {

						if (dialog != null && dialog.isShowing()
								&& !AllGroupsActivity.this.isFinishing()) {
							dialog.dismiss();
						}
						adapter.notifyDataSetChanged();
					}
				};
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			// Runs on the UI thread, as the adapter reads these lists there.
			Runnable refresh = new Runnable() {
				@Override
				public void run() {
					// Both lists and the other-type list are cleared first, so repeated returns do
					// not duplicate groups.
					groupUtilsArrayList.clear();
					groupUtilsArrayList2.clear();
					GroupUtils utils = new GroupUtils();
					tempgroupUtilsArrayList.clear();
					// Super and private groups go to both shown lists, and every other type goes
					// to tempgroupUtilsArrayList.
					for (int i = 0; i < WebServices.groupUtilsArrayList.size(); i++) {

						if (WebServices.groupUtilsArrayList.get(i)
								.getGroup_type().equalsIgnoreCase("super")
								|| WebServices.groupUtilsArrayList.get(i)
										.getGroup_type()
										.equalsIgnoreCase("private")) {
							utils = WebServices.groupUtilsArrayList.get(i);

							groupUtilsArrayList.add(utils);
							groupUtilsArrayList2.add(utils);
						} else {
							tempgroupUtilsArrayList
									.add(WebServices.groupUtilsArrayList.get(i));
						}

					}
					// Posts to the handler field set above, which dismisses "Refreshing..." and
					// notifies the adapter.
					handler.sendEmptyMessage(0);
				}
			};
			// onActivityResult already runs on the UI thread, where runOnUiThread runs the action
			// at once rather than queueing it.
			runOnUiThread(refresh);
		}
	}

	// group getter setters
	public String getGroup_Id() {
		// Read by fetchTimelineAsync as the group_id parameter.
		return Group_Id;
	}

	public void setGroup_Id(String group_Id) {
		Group_Id = group_Id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getCourseID() {
		// Read when add_private_group starts AddGroupActivity, as the "courseid" extra.
		return CourseID;
	}

	public void setCourseID(String courseID) {
		CourseID = courseID;
	}
}
