/*
 * Shows the known users who are not already in a group, so the user can tick some, filter them by
 * first name and return the ticked ids. The caller's pipe-separated userid extra is matched
 * against the shared WebServices.membersUtilses list. The remaining users go into two lists
 * holding the same objects: one is shown and rebuilt by the search filter, the other stays whole
 * as its source. Selection is stored on the model objects themselves, so it survives filtering,
 * and tapping add returns the ticked ids with result code 99.
 */
package com.torridor.discussions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.downloadImages.Profile_ImageLoader;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.GroupMembersUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

public class AddMemberActivity extends BaseActivity {

	private Profile_ImageLoader imageLoader;
	private ListView listView;
	private LayoutInflater mInflater;
	private MyMemberAdapter adapter;
	/**
	 * arrayList is what the adapter shows and what filter rebuilds; arrayList2 holds every
	 * candidate and is not changed after onCreate.
	 */
	private ArrayList<GroupMembersUtils> arrayList = new ArrayList<GroupMembersUtils>();
	private ArrayList<GroupMembersUtils> arrayList2 = new ArrayList<GroupMembersUtils>();
	EditText search_edt;
	private TextView add_txt;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_list_activity);

		ImageView bacImageView = (ImageView) findViewById(R.id.back);
		search_edt = (EditText) findViewById(R.id.search_edt);
		add_txt = (TextView) findViewById(R.id.add_txt);

		bacImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AddMemberActivity.this.finish();
			}
		});

		// The launching intent must carry the userid extra, or toString throws; split drops
		// trailing empty strings, so "7|9|" yields "7" and "9".
		String memberid = getIntent().getStringExtra("userid").toString();
		String memberid_arr[] = memberid.split("\\|");
		arrayList = new ArrayList<GroupMembersUtils>();
		arrayList2 = new ArrayList<GroupMembersUtils>();
		// Only list users that are not already members
		for (int i = 0; i < WebServices.membersUtilses.size(); i++) {
			boolean flag = false;
			for (int j = 0; j < memberid_arr.length; j++) {
				// Ids are compared ignoring case, and a user matching any passed id is left out of
				// both lists.
				if (memberid_arr[j].equalsIgnoreCase(WebServices.membersUtilses.get(i).getUser_id())) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				arrayList.add(WebServices.membersUtilses.get(i));
				arrayList2.add(WebServices.membersUtilses.get(i));
			}
		}

		imageLoader = new Profile_ImageLoader(this);
		listView = (ListView) findViewById(R.id.member_list);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new MyMemberAdapter();
		listView.setAdapter(adapter);

		search_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Every keystroke lowercases the query and rebuilds the shown list from the full
				// candidate list.
				String text = search_edt.getText().toString().toLowerCase(Locale.getDefault());
				adapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		add_txt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String memberIds = "";
				// Every candidate is read, so ticked users hidden by an active search are still
				// included; ids are joined with a trailing pipe, e.g. "3|8|".
				for (int i = 0; i < arrayList2.size(); i++) {
					if (arrayList2.get(i).isSelected()) {
						memberIds = memberIds + arrayList2.get(i).getUser_id() + "|";
					}
				}
				Intent intent = new Intent();
				intent.putExtra("id", memberIds);
				// The caller has to look for result code 99 and the id extra.
				setResult(99, intent);
				AddMemberActivity.this.finish();

			}
		});
	}

	private void changeStatusBarColor() {
		int version = Build.VERSION.SDK_INT;
		if (version >= 21) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.primary_dark));
		}
	}

	private class MyMemberAdapter extends BaseAdapter {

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
		public View getView(final int position, View view, ViewGroup parent) {
			// A fresh row is inflated on every call instead of reusing the passed view, so no row
			// state carries over between positions.
			view = mInflater.inflate(R.layout.member_list_row, null);
			CircleImageView profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
			TextView name_txt = (TextView) view.findViewById(R.id.member_name_txt);
			final RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);
			LinearLayout share_linearLayout = (LinearLayout) view.findViewById(R.id.member_ll);
			TextView member_fname_txt = (TextView) view.findViewById(R.id.member_fname_txt);

			share_linearLayout.setVisibility(View.VISIBLE);
			profile_image.setVisibility(View.GONE);
			member_fname_txt.setText("");
			// Java's remainder keeps the sign, so position 0 gives -1, matches no branch and keeps
			// the layout's own background; positions 1 to 4 give 0 to 3, and the cycle repeats
			// from position 5.
			int remain = (position - 1) % 4;
			if (remain == 1) {
				share_linearLayout.setBackgroundResource(R.drawable.test_series_bg);
			} else if (remain == 2) {
				share_linearLayout.setBackgroundResource(R.drawable.flashcard_bg);
			} else if (remain == 0) {
				share_linearLayout.setBackgroundResource(R.drawable.light_blue_bg);
			} else if (remain == 3) {
				share_linearLayout.setBackgroundResource(R.drawable.audio_bg);
			}

			// Uses the first letter of the trimmed first name as the avatar text; an empty name
			// would make substring throw.
			String nameString = arrayList.get(position).getFirstname().trim().toString().substring(0, 1);
			member_fname_txt.setText(nameString);
			radioButton.setChecked(arrayList.get(position).isSelected());
			name_txt.setText(arrayList.get(position).getFirstname());

			// The name colour cycles every four rows starting at position 0, separately from the
			// background cycle above.
			if ((position % 4) == 0) {
				name_txt.setTextColor(Color.parseColor("#ed873e"));
			} else if ((position % 4) == 1) {
				name_txt.setTextColor(Color.parseColor("#6fb5ec"));
			} else if ((position % 4) == 2) {
				name_txt.setTextColor(Color.parseColor("#4dbfb0"));
			} else if ((position % 4) == 3) {
				name_txt.setTextColor(Color.parseColor("#bf564d"));
			}
			radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Flips the model's selected flag; since both lists and
					// WebServices.membersUtilses share these objects, the choice survives changing
					// or clearing the search.
					if (arrayList.get(position).isSelected()) {
						arrayList.get(position).setSelected(false);
						radioButton.setChecked(false);
					} else {
						arrayList.get(position).setSelected(true);
						radioButton.setChecked(true);
					}
					// Redraws the list so that every row is rebuilt from its model's flag.
					adapter.notifyDataSetChanged();
				}
			});
			return view;
		}

		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			// Clearing first and refilling from arrayList2 makes each search start from all
			// candidates rather than the previous result, and an empty query restores everyone.
			arrayList.clear();
			if (charText.length() == 0) {
				arrayList.addAll(arrayList2);
			} else {
				for (GroupMembersUtils wp : arrayList2) {
					if (wp.getFirstname().toLowerCase(Locale.getDefault()).contains(charText)) {
						arrayList.add(wp);
					}
				}
			}
			// A query with no match shows a long toast and leaves the list empty.
			if (arrayList.size() == 0) {
				Toast.makeText(AddMemberActivity.this, "No result found", Toast.LENGTH_LONG).show();
			}
			notifyDataSetChanged();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			finish();
			return true;

		default:
			break;
		}
		return true;
	}
}
