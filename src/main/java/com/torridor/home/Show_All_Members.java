/*
 * Shows the members held in WebServices.groupmembersUtilses as a searchable list inside a
 * fragment. onCreateView copies that static list twice, keeping one copy as the full snapshot and
 * the other as the rows on screen, then builds the adapter and attaches a text watcher to the
 * search box. Each edit lowercases the query and hands it to the adapter's filter, which rebuilds
 * the on-screen copy from the snapshot and refreshes the list. Each row shows the member's first
 * name and its first letter in a badge, with background and text colors that cycle every four
 * positions.
 */
package com.torridor.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.downloadImages.Profile_ImageLoader;
import com.torridor.utility.GroupMembersUtils;

import java.util.ArrayList;
import java.util.Locale;

public class Show_All_Members extends Fragment {

    private ListView listView;
    /**
     * Rows currently shown; filter clears and refills it, and the adapter reads it directly for
     * count and row data.
     */
    private ArrayList<GroupMembersUtils> arrayList=new ArrayList<>();
    /**
     * Full unfiltered member list that filter rebuilds from; it must be a separate list, or
     * clearing the shown list would also lose the source data.
     */
    private ArrayList<GroupMembersUtils> arrayList2=new ArrayList<>();
    private MyMemberAdapter adapter;
    private LayoutInflater mInflater;
    private Profile_ImageLoader imageLoader;
    EditText search_edt;
    AppBarLayout toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_list_activity, container, false);
        toolbar = (AppBarLayout) view.findViewById(R.id.appbar);
        // The app bar in this shared layout is hidden, so only the search box and list appear.
        toolbar.setVisibility(View.GONE);
        search_edt = (EditText)view.findViewById(R.id.search_edt);
        arrayList =new ArrayList<>();
        arrayList2 =new ArrayList<>();
        arrayList.addAll(WebServices.groupmembersUtilses);
        arrayList2.addAll(WebServices.groupmembersUtilses);
        imageLoader = new Profile_ImageLoader(getActivity());
        listView=(ListView)view.findViewById(R.id.member_list);
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter=new MyMemberAdapter();
        listView.setAdapter(adapter);

        //called when value change in edittext
        search_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is read from the box itself rather than from s, and is lowercased
                // before filtering.
                String text = search_edt.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    private class MyMemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count follows the filtered list, so it shrinks as the search narrows.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so every row is set up from
            // scratch.
            View v = mInflater.inflate(R.layout.member_list_row, null);
            de.hdodenhof.circleimageview.CircleImageView profile_image = (de.hdodenhof.circleimageview.CircleImageView) v.findViewById(R.id.profile_image);
            TextView txtvw_member_name = (TextView) v.findViewById(R.id.member_name_txt);
            RadioButton radioButton = (RadioButton) v.findViewById(R.id.radioButton);

            LinearLayout member_ll = (LinearLayout) v.findViewById(R.id.member_ll);
            TextView member_fname_txt = (TextView) v.findViewById(R.id.member_fname_txt);
            member_ll.setVisibility(View.VISIBLE);
            profile_image.setVisibility(View.GONE);
            radioButton.setVisibility(View.GONE);
            member_fname_txt.setText("");
            // The background index is offset by one from the row position. For example, position 1
            // gives 0 (light blue) and position 2 gives 1. Position 0 gives -1 under Java's
            // remainder, matches no branch, and keeps the layout's own background.
            int mode = (position - 1) % 4;
            if (mode == 1) {
                member_ll.setBackgroundResource(R.drawable.test_series_bg);
            } else if (mode == 2) {
                member_ll.setBackgroundResource(R.drawable.flashcard_bg);
            } else if (mode == 0) {
                member_ll.setBackgroundResource(R.drawable.light_blue_bg);
            } else if (mode == 3) {
                member_ll.setBackgroundResource(R.drawable.audio_bg);
            }

            if (arrayList.get(position) != null) {
                String fname = arrayList.get(position).getFirstname().trim().toString();
                // Any name that is not empty after trimming gets an initial; an empty name
                // leaves the initial blank. A null first name would throw here.
                if (fname.length() > 0) {
                    String initial = fname.substring(0, 1);

                    member_fname_txt.setText(initial);
                }
            }

            // The radio button still carries the member's selection state while hidden.
            radioButton.setChecked(arrayList.get(position).isSelected());
            txtvw_member_name.setText(arrayList.get(position).getFirstname());
            // Four name colors repeat every four rows with no offset, so rows 0 and 4 share the
            // first color.
            int mode1 = position % 4;
            if (mode1 == 0) {
                txtvw_member_name.setTextColor(Color.parseColor("#ed873e"));
            } else if (mode1 == 1) {
                txtvw_member_name.setTextColor(Color.parseColor("#6fb5ec"));
            } else if (mode1 == 2) {

                txtvw_member_name.setTextColor(Color.parseColor("#4dbfb0"));
            } else if (mode1 == 3) {
                txtvw_member_name.setTextColor(Color.parseColor("#bf564d"));
            }

            return v;
        }


         /**
          * Empty text restores the whole snapshot. Otherwise a member is kept when the lowercased
          * first name contains the query anywhere, so "an" keeps both "Anna" and "Joan". A null
          * first name in the snapshot would throw here.
          */
         public void filter(String charText) {
         charText = charText.toLowerCase(Locale.getDefault());
         arrayList.clear();
         if (charText.length() == 0) {
         arrayList.addAll(arrayList2);
         } else {
         for (GroupMembersUtils group : arrayList2) {
         if (group.getFirstname().toLowerCase(Locale.getDefault()).contains(charText)) {
         arrayList.add(group);
         }
         }
         }
         // A toast is shown when nothing matches, and the list is still refreshed to empty.
         if(arrayList.size()==0){
         Toast.makeText(getActivity(),"No result found",Toast.LENGTH_LONG).show();
         }
         // Without this call the ListView would keep the old count and rows after the list
         // changed.
         this.notifyDataSetChanged();
         }
    }
}
