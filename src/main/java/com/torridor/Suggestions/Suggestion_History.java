/*
 * Shows a list of the entries of type "SUGGESTION" from the static list that
 * Suggestion_Main_Activity loads from the server. onCreateView and notifyData both rebuild the
 * local filtered list from that shared list. The inner adapter reads the local field on every
 * call, so replacing it and then calling notifyDataSetChanged refreshes the rows. A row's
 * attachment link opens an image viewer, a video player or an audio player, chosen by the entry's
 * file type. Audio is cached on external storage; when it is not yet there, it is downloaded with
 * this fragment as the UploadListener, whose complete method starts playback.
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

public class Suggestion_History extends Fragment implements UploadListener {
    private LayoutInflater mInflater;
    private ListView listview;
    /**
     * Filtered copy holding only entries whose type equals "SUGGESTION", ignoring case; the
     * adapter's count and rows read it.
     */
    private ArrayList<Suggestion_Utils> suggestionUtilsArrayList = new ArrayList<>();
    private ListAdapter adapter;
    LinearLayout ll_below;

    WebServices webServices;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.suggestion_history, container, false);

        webServices = new WebServices();
        ll_below=(LinearLayout)view.findViewById(R.id.ll_below);
        listview = (ListView) view.findViewById(R.id.listview);
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        ll_below.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),Create_Suggestion.class);
                // Request code 200 is not checked on return: the hosting Suggestion_Main_Activity
                // reloads all suggestions in onActivityResult for any result, and that load in
                // turn calls notifyData here.
                startActivityForResult(intent,200);
            }
        });

        // Clearing before filtering keeps entries from an earlier view creation from being listed
        // twice.
        suggestionUtilsArrayList.clear();
        for(int i=0;i<Suggestion_Main_Activity.suggestionUtilsArrayList.size();i++){
            if(Suggestion_Main_Activity.suggestionUtilsArrayList.get(i).getType().equalsIgnoreCase("SUGGESTION")){
                suggestionUtilsArrayList.add(Suggestion_Main_Activity.suggestionUtilsArrayList.get(i));
            }
        }

        adapter=new ListAdapter();
        listview.setAdapter(adapter);

        return view;
    }

    public void notifyData(){
        // A new list is assigned instead of clearing the old one; because the adapter reads the
        // field each time, it switches to the new list on the next notify.
        suggestionUtilsArrayList = new ArrayList<>();
        for(int i=0;i<Suggestion_Main_Activity.suggestionUtilsArrayList.size();i++){
            if(Suggestion_Main_Activity.suggestionUtilsArrayList.get(i).getType().equalsIgnoreCase("SUGGESTION")){
                suggestionUtilsArrayList.add(Suggestion_Main_Activity.suggestionUtilsArrayList.get(i));
            }
        }
        // The adapter is null when this runs before onCreateView, for instance on a detached tab
        // created in getSuggestions; the filtered list is then built again in onCreateView.
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    class ListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return suggestionUtilsArrayList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so no listener
            // or visibility from another row carries over.
            View row = mInflater.inflate(R.layout.suggestion_query_row, null);
            TextView sub_txt=(TextView)row.findViewById(R.id.sub_txt);
            TextView desc_txt=(TextView)row.findViewById(R.id.desc_txt);
            TextView resp_txt=(TextView)row.findViewById(R.id.resp_txt);
            TextView date_txt=(TextView)row.findViewById(R.id.date_txt);
            LinearLayout view_att_ll=(LinearLayout)row.findViewById(R.id.view_att_ll);

            // An empty file URL means the entry has no attachment, so the link is hidden.
            if(!suggestionUtilsArrayList.get(position).getFile_url().equalsIgnoreCase(""))
                view_att_ll.setVisibility(View.VISIBLE);
            else
                view_att_ll.setVisibility(View.GONE);

            sub_txt.setText(Html.fromHtml("<b>Subject : </b> "+suggestionUtilsArrayList.get(position).getCategory()));
            desc_txt.setText(Html.fromHtml("<b>Suggestion : </b> "+suggestionUtilsArrayList.get(position).getMessage()));
            // The answer field holds "false", in any case, when nothing has been answered; any
            // other value is shown as the response text.
            resp_txt.setText("Response : "+ (suggestionUtilsArrayList.get(position).getAnswers().equalsIgnoreCase("false")?"Unanswered":suggestionUtilsArrayList.get(position).getAnswers()));
            date_txt.setText("Submitted on : "+suggestionUtilsArrayList.get(position).getAdded_on());

            view_att_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image must match the type exactly apart from case, while video and audio
                    // only need the type to contain the uppercase word, so a value such as
                    // "VIDEO/MP4" also opens the video player.
                    if (suggestionUtilsArrayList.get(position).getFile_type().equalsIgnoreCase("IMAGE")){
                        Intent i=new Intent(getActivity(),Image_Show_Activity.class);
                        i.putExtra("imgurl",suggestionUtilsArrayList.get(position).getFile_url());
                        i.putExtra("imguri","");
                        i.putExtra("userid",suggestionUtilsArrayList.get(position).getUser_id());
                        startActivity(i);
                    }else if(suggestionUtilsArrayList.get(position).getFile_type().contains("VIDEO")){
                        Intent i=new Intent(getActivity(), JW_Player_Activity.class);
                        i.putExtra("file_path",suggestionUtilsArrayList.get(position).getFile_url());
                        i.putExtra("screen","");
                        startActivity(i);
                    }else if(suggestionUtilsArrayList.get(position).getFile_type().contains("AUDIO")){
                        // Audio files are cached per logged-in user under the app's external files
                        // directory, in .BHARTIDB/<user id>/Downloaded.
                        File file=new File(getActivity().getExternalFilesDir(null)+"/.BHARTIDB/"+ WebServices.mLoginUtility.getUser_id()+"/Downloaded/");
                        if (!file.exists()) file.mkdirs();
                        String url=suggestionUtilsArrayList.get(position).getFile_url();
                        // Example: a URL ending in /media/clip.mp3 gives "/clip.mp3" here and
                        // "clip.mp3" once the next line drops the slash; the URL must contain a
                        // slash, or substring receives -1 and throws.
                        String filename = url.substring(url.lastIndexOf("/"));
                        filename = filename.substring(1);
                        File file1=new File(file,filename);
                        // A cached copy is played directly; otherwise the download's result
                        // arrives in complete or error below.
                        if(file1.exists()){
                            Intent i=new Intent(getActivity(), Play_Audio_Activity.class);
                            i.putExtra("file_path",file1.getAbsolutePath());
                            i.putExtra("screen","");
                            startActivity(i);
                        }else {
                            new APIUtility().DownloadFIle(getActivity(),url,filename, Suggestion_History.this);
                        }
                    }
                }
            });
            return row;
        }
    }

    @Override
    public void error(String msg) {
        // Download failures are only reported, and no player is opened.
        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void complete(int what, String filePath, String fileName) {
        Intent i=new Intent(getActivity(), Play_Audio_Activity.class);
        // The player gets the downloaded file's path here, as the cached path above does.
        i.putExtra("file_path",filePath);
        i.putExtra("screen","");
        startActivity(i);
    }
}
