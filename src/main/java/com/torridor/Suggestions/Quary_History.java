/*
 * Lists only the shared Suggestion_Main_Activity.suggestionUtilsArrayList entries whose type is
 * "query" (case-insensitive). The filtered copy is built in onCreateView and rebuilt by
 * notifyData. Each row shows area, query, response, date and submitter, plus an attachment link
 * when a file URL exists. Images open in Image_Show_Activity and videos in JW_Player_Activity.
 * Audio opens in Play_Audio_Activity, either from the per-user download folder or after
 * APIUtility.DownloadFIle fetches it; its complete callback starts the player. A footer starts
 * Create_Query for result with request code 200.
 */
package com.torridor.Suggestions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.discussions.UploadListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.play_video.JW_Player_Activity;
import com.torridor.utility.Suggestion_Utils;

import java.io.File;
import java.util.ArrayList;

public class Quary_History extends Fragment implements UploadListener{

    private ListView listview;
    private LayoutInflater mInflater;
    WebServices webServices;
    /**
     * The adapter reads this field on every call, so when notifyData swaps in a new list, the next
     * refresh shows it.
     */
    private ArrayList<Suggestion_Utils> suggestionUtilsArrayList = new ArrayList<>();
    LinearLayout ll_below;
    private ListAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.query_history, container, false);
        webServices = new WebServices();

        ll_below = (LinearLayout) v.findViewById(R.id.ll_below);
        listview = (ListView) v.findViewById(R.id.listview);
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ll_below.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent local_feeds = new Intent(getActivity(),Create_Query.class);
                // Started for a result with request code 200.
                startActivityForResult(local_feeds,200);
            }
        });

        // Cleared first so that a recreated view does not repeat entries from an earlier pass.
        suggestionUtilsArrayList.clear();
        for(int i=0;i<Suggestion_Main_Activity.suggestionUtilsArrayList.size();i++)
        {
            if(Suggestion_Main_Activity.suggestionUtilsArrayList.get(i).getType().equalsIgnoreCase("query"))
            {
                suggestionUtilsArrayList.add(Suggestion_Main_Activity.suggestionUtilsArrayList.get(i));
            }
        }
        adapter = new ListAdapter();
        listview.setAdapter(adapter);
        return v;
    }

    public void notifyData()
    {
        // Rebuilt as a new list. When notifyData runs before onCreateView, the adapter is still
        // null, and the list is shown once the view is created.
        suggestionUtilsArrayList = new ArrayList<>();
        for(int i=0;i<Suggestion_Main_Activity.suggestionUtilsArrayList.size();i++)
        {
            if(Suggestion_Main_Activity.suggestionUtilsArrayList.get(i).getType().equalsIgnoreCase("query"))
            {
                suggestionUtilsArrayList.add(Suggestion_Main_Activity.suggestionUtilsArrayList.get(i));
            }
        }
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }


    class ListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return suggestionUtilsArrayList.size();
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup)
        {
            view = mInflater.inflate(
                    R.layout.suggestion_query_row, null);

            TextView sub_txt=(TextView)view.findViewById(R.id.sub_txt);
            TextView desc_txt=(TextView)view.findViewById(R.id.desc_txt);
            TextView resp_txt=(TextView)view.findViewById(R.id.resp_txt);
            TextView date_txt=(TextView)view.findViewById(R.id.date_txt);
            LinearLayout view_att_ll=(LinearLayout)view.findViewById(R.id.view_att_ll);

            // The attachment link appears only when the file URL is non-empty; an empty URL hides
            // it.
            if(!suggestionUtilsArrayList.get(position).getFile_url().equalsIgnoreCase(""))
                view_att_ll.setVisibility(View.VISIBLE);
            else
                view_att_ll.setVisibility(View.GONE);

            sub_txt.setText(Html.fromHtml( "<b>"+"Area"+" : </b> "+suggestionUtilsArrayList.get(position).getCategory()));
            desc_txt.setText(Html.fromHtml( "<b>"+"Query"+" : </b> "+suggestionUtilsArrayList.get(position).getMessage()));
            // The text "false" in answers means no answer yet, shown as "Unanswered"; any other
            // text is shown as the response.
            resp_txt.setText("Response : "+ (!suggestionUtilsArrayList.get(position).getAnswers().equalsIgnoreCase("false")?suggestionUtilsArrayList.get(position).getAnswers():"Unanswered"));
            date_txt.setText("Submitted on : "+suggestionUtilsArrayList.get(position).getAdded_on()+" by "+suggestionUtilsArrayList.get(position).getFirstname());

            view_att_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // IMAGE is matched exactly, ignoring case, while VIDEO and AUDIO use
                    // case-sensitive contains; so "VIDEO/MP4" opens the video player, but "video"
                    // matches no branch.
                    if(suggestionUtilsArrayList.get(position).getFile_type().equalsIgnoreCase("IMAGE"))
                    {
                        Intent intent=new Intent(getActivity(),Image_Show_Activity.class);
                        intent.putExtra("imgurl",suggestionUtilsArrayList.get(position).getFile_url());
                        // An empty "imguri" lets Image_Show_Activity search its own cache; it
                        // fills in the path itself when a cached copy exists.
                        intent.putExtra("imguri","");
                        intent.putExtra("userid",suggestionUtilsArrayList.get(position).getUser_id());
                        startActivity(intent);
                    }
                    else if(suggestionUtilsArrayList.get(position).getFile_type().contains("VIDEO"))
                    {
                        Intent intent=new Intent(getActivity(),JW_Player_Activity.class);
                        intent.putExtra("file_path",suggestionUtilsArrayList.get(position).getFile_url());
                        // An empty "screen" tells the player this is not the upload flow.
                        intent.putExtra("screen","");
                        startActivity(intent);
                    }
                    else if(suggestionUtilsArrayList.get(position).getFile_type().contains("AUDIO"))
                    {
                        // The same per-user download folder that
                        // Image_Show_Activity.getFileFromURL builds; here it is created before the
                        // lookup.
                        File file = new File(getActivity().getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/Downloaded/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String url = suggestionUtilsArrayList.get(position).getFile_url();
                        // Audio is cached under the bare last URL segment, so ".../clip.mp3"
                        // becomes "clip.mp3", without the first-name prefix used for images.
                        String filename = url.substring(url.lastIndexOf("/"));
                        filename = filename.substring(1);
                        File file1 = new File(file, filename);
                        if (file1.exists()) {
                            Intent intent=new Intent(getActivity(),Play_Audio_Activity.class);
                            // When the cached copy exists, the local file is passed as the
                            // file path.
                            intent.putExtra("file_path",file1.getAbsolutePath());
                            intent.putExtra("screen","");
                            startActivity(intent);
                        } else {
                            APIUtility util = new APIUtility();
                            // Downloads the file, then complete below opens the player with the
                            // downloaded file's path.
                            util.DownloadFIle(getActivity(), url, filename, Quary_History.this);
                        }
                    }
                }
            });
            return view;
        }
    }

    @Override
    public void error(String errormsg) {
        // Download failures are only reported as a toast; no player opens.
        Toast.makeText(getActivity(), errormsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void complete(int insertedId, String filePath, String fileName) {
        // The second argument is used as the path of the downloaded file, and the player opens in
        // non-upload mode.
        Intent intent = new Intent(getActivity(), Play_Audio_Activity.class);
        intent.putExtra("file_path", filePath);
        intent.putExtra("screen", "");
        startActivity(intent);
    }
}
