/*
 * Lets the user create a discussion group from a title and an optional set of picked members.
 * Tapping done checks that the title is not blank and that the network is up. createGroup then
 * chains server calls: it creates the group, reads the new group and course ids from the reply,
 * adds the picked members when any were chosen, and reloads every group so the local database and
 * the shared WebServices group lists are refreshed before finishing with RESULT_OK. Member picking
 * runs on a separate list screen started for a result, and its choices are read back from the
 * shared WebServices.membersUtilses list into membersIds.
 */
package com.torridor.discussions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.GroupMembersUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupActivity extends BaseActivity {

	private DataBase dataBase;
	private EditText group_title_text;
	private EditText group_desc_text;

	private EditText add_member_text;
	private TextView done_txt;
	private WebServices webServices;
	/**
	 * Filled from the create-group reply and then sent with the add-member request; both stay
	 * empty if the reply's data array has no entries.
	 */
	private String GroupID="";
	private String Courseid="";
	private Button addmember_btn;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_group_activity);

		ImageView backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AddGroupActivity.this.finish();
			}
		});
		dataBase = DataBase.getInstance(AddGroupActivity.this);
		group_title_text = (EditText) findViewById(R.id.group_title_text);
		group_desc_text = (EditText) findViewById(R.id.group_desc_text);
		add_member_text = (EditText) findViewById(R.id.add_member_text);
		addmember_btn = (Button) findViewById(R.id.addmember_btn);
		done_txt = (TextView) findViewById(R.id.done);
		webServices = new WebServices();

		done_txt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The title is trimmed before the check, so a title of only spaces counts as
				// empty.
				if (group_title_text.getText().toString().trim().equalsIgnoreCase("")) {
					Toast.makeText(AddGroupActivity.this, "Please Enter Group Title", Toast.LENGTH_LONG).show();
				} else {
					if (WebServices.isNetworkAvailable(AddGroupActivity.this)) {
						createGroup();
					} else {
						Toast.makeText(AddGroupActivity.this, getResources().getString(R.string.no_internet),
								Toast.LENGTH_LONG).show();
					}
				}
			}

		});

		addmember_btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Joins the ids of the current group members, each followed by a pipe, e.g. ids 7
				// and 9 give "7|9|", and passes them to the list screen as the userid extra.
				String memberid = "";
				for (int i = 0; i < WebServices.groupmembersUtilses.size(); i++) {
					memberid = memberid + WebServices.groupmembersUtilses.get(i).getUser_id() + "|";
				}
				Intent intent = new Intent(AddGroupActivity.this, AddMemberActivity.class);
				intent.putExtra("userid", memberid);
				// Request code 200 is the value onActivityResult checks, so changing one without
				// the other stops the picked names from showing.
				startActivityForResult(intent, 200);
			}
		});

	}

	private void createGroup() {
		// The dialog is dismissed only by the final all-groups call, by an error callback or by an
		// unreadable create-group reply, so it stays up across the chained requests.
		final ProgressDialog progressDialog = ProgressDialog.show(AddGroupActivity.this, "", "Please wait...");
		ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		urlParams.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		urlParams.add(new BasicNameValuePair("device_type", "Android"));
		urlParams.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
		urlParams.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
		urlParams.add(new BasicNameValuePair("group_name", group_title_text.getText().toString().trim()));
        urlParams.add(new BasicNameValuePair("group_type", "SUPER"));
		urlParams.add(new BasicNameValuePair("push_tokenn", "Android"));
		urlParams.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
		// course_id is filled from the login's organization id, the same value later sent as
		// assign_course_id when groups are reloaded.
		urlParams.add(new BasicNameValuePair("course_id",WebServices.mLoginUtility.getOrganization_id()));

		GenericApiCall genericApiCall = new GenericApiCall(AddGroupActivity.this,
						  APIUtility.CREATE_GROUP,
						  urlParams, new BaseApiCall.OnApiCallCompleteListener() {

			@Override
			public void onSuccess(Object result) {
				// The reply body arrives as a String, and isValid decides whether it is parsed at
				// all.
				String response = (String) result;
				if (webServices.isValid(response)) {
					try {
						JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
						if (jsonArray != null) {
							// Each entry overwrites GroupID and Courseid, so with several entries
							// the last one's ids are used; the whole reply is parsed by getGroup
							// once and appended to the shared group list.
							for (int i = 0; i < jsonArray.length(); i++) {
								GroupMembersUtils memberUtils = new GroupMembersUtils();
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								GroupID = jsonObject.optString("group_id", "");
								Courseid = jsonObject.optString("course_id", "");
							}
							if (jsonArray.length() > 0)
								WebServices.groupUtilsArrayList.addAll(webServices.getGroup(response));
						}

						final GenericApiCall[] allGroupsCall = new GenericApiCall[1];
						// Add the selected members to the newly created group
						if (!TextUtils.isEmpty(membersIds)) {
							ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
							urlParams.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
							urlParams.add(new BasicNameValuePair("device_type", "Android"));
							urlParams.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
							// member_id carries the comma-joined ids gathered in onActivityResult.
							urlParams.add(new BasicNameValuePair("member_id", membersIds));
							urlParams.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
							urlParams.add(new BasicNameValuePair("group_id", GroupID));
							urlParams.add(new BasicNameValuePair("user_role", "USER"));
							urlParams.add(new BasicNameValuePair("push_token", "Android"));
							urlParams.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
							urlParams.add(new BasicNameValuePair("course_id", Courseid));

							GenericApiCall genericApiCall = new GenericApiCall(AddGroupActivity.this,
																			   APIUtility.ADD_GROUP_MEMBER,
																			   urlParams,
																			   new BaseApiCall.OnApiCallCompleteListener() {
								@Override
								public void onSuccess(Object result) {
									allGroupsCall[0].execute();
								}

								@Override
								public void onError(ErrorModel errorModel) {
									Toast.makeText(AddGroupActivity.this,
												   errorModel.getErrorDescription(),
												   Toast.LENGTH_SHORT).show();
									allGroupsCall[0].execute();
								}
							});
							// The all-groups reload below is started from these callbacks, so it
							// runs only after the add-member request completes.
							genericApiCall.execute();
						}

						// Fetches all of the user's groups with the login's organization id as
						// assign_course_id; only this call's callbacks end the chain.
						ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
						urlParams.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
						urlParams.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
						urlParams.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
						urlParams.add(new BasicNameValuePair("push_token", "Android"));
						urlParams.add(new BasicNameValuePair("device_type", "Android"));
						urlParams.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
						urlParams.add(new BasicNameValuePair("assign_course_id", WebServices.mLoginUtility.getOrganization_id()));

						GenericApiCall genericApiCall = new GenericApiCall(AddGroupActivity.this, APIUtility.GETALLGROUP, urlParams, new BaseApiCall.OnApiCallCompleteListener() {
							@Override
							public void onSuccess(Object result) {
								String response_allgroups = (String) result;
								if (webServices.isValid(response_allgroups)) {

									// hasNoData chooses between addallgroupsData and
									// updateallgroupsData for the user's All_Groups entry, and the
									// raw reply is stored before getAllGroup parses it into
									// memory.
									if (dataBase.hasNoData(WebServices.mLoginUtility.getUser_id(),"All_Groups"))
										dataBase.addallgroupsData(WebServices.mLoginUtility.getUser_id(), response_allgroups);
									else
										dataBase.updateallgroupsData(WebServices.mLoginUtility.getUser_id(), response_allgroups);
									webServices.getAllGroup(response_allgroups);
								}
								if (progressDialog != null)
									progressDialog.dismiss();
								// RESULT_OK is set even when the all-groups reply fails isValid,
								// so the caller sees success whenever this call completes.
								AddGroupActivity.this.setResult(RESULT_OK);
								AddGroupActivity.this.finish();
							}

							@Override
							public void onError(ErrorModel errorModel) {
								if (progressDialog != null)
									progressDialog.dismiss();
								Toast.makeText(AddGroupActivity.this, errorModel.getErrorDescription(), Toast.LENGTH_SHORT).show();
							}
						});
						allGroupsCall[0] = genericApiCall;
						if (TextUtils.isEmpty(membersIds))
							genericApiCall.execute();
					} catch (JSONException e) {
						e.printStackTrace();
						if (progressDialog != null)
							progressDialog.dismiss();
						Toast.makeText(AddGroupActivity.this, "Unable to create group", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (progressDialog != null)
						progressDialog.dismiss();
					Toast.makeText(AddGroupActivity.this, "Unable to create group", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(ErrorModel errorModel) {
				// A create-group failure closes the dialog and shows the server's description; the
				// activity stays open with the form still filled.
				if (progressDialog != null)
					progressDialog.dismiss();
				Toast.makeText(AddGroupActivity.this, errorModel.getErrorDescription(), Toast.LENGTH_SHORT).show();
			}
		});
		genericApiCall.execute();

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Returns true for every item, so no menu selection falls through to the base class.
		switch (itemId) {
			case android.R.id.home:
				finish();
				return true;

			default:
				break;
		}
		return true;
	}
	/**
	 * Comma-separated ids of the picked members; createGroup sends them only when the string is
	 * non-empty.
	 */
	private String membersIds="";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// membersIds and names both start fresh every time the picker returns.
		if (requestCode == 200) {
			membersIds = "";

			String names = "";
			for (int i = 0; i < WebServices.membersUtilses.size(); i++) {
				if (WebServices.membersUtilses.get(i).isSelected()) {
					// Only the list's last index skips the comma, so a trailing comma remains
					// whenever the last entry is unselected; with three members and the first two
					// selected, names becomes "A,B,".
					if (i == WebServices.membersUtilses.size() - 1) {
						membersIds = membersIds + WebServices.membersUtilses.get(i).getUser_id();
						names = names + WebServices.membersUtilses.get(i).getFirstname();
					} else {
						membersIds = membersIds + WebServices.membersUtilses.get(i).getUser_id() + ",";
						names = names + WebServices.membersUtilses.get(i).getFirstname() + ",";
					}
				}
			}
			// Drop the trailing separator
			if (names.endsWith(",")) {
				// Removes that one trailing comma, so the example above shows as "A,B".
				names = names.substring(0, names.length() - 1);
			}
			add_member_text.setText(names);
		}
	}
}
