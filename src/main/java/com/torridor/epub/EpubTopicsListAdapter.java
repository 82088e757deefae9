/*
 * Shows a list of EpubModel entries as rows, putting each entry's topicName into one TextView per
 * row. getView reuses a recycled row when one is passed in and reads its holder back from the view
 * tag. Only when no row is given does it inflate a new one and attach a fresh holder.
 * setDataOnView then writes the text. The adapter keeps a reference to the caller's list, so count
 * and items follow that list as it is now.
 */
package com.torridor.epub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.utility.EpubModel;

import java.util.ArrayList;

public class EpubTopicsListAdapter extends BaseAdapter  {

    private Context context;
    private ArrayList<EpubModel> epubModels;

    EpubTopicsListAdapter(Context context , ArrayList<EpubModel> epubModels){
        this.context = context ;
        this.epubModels = epubModels;
    }

    @Override
    public int getCount() {
        return epubModels.size();
    }

    @Override
    public EpubModel getItem(int position) {
        return epubModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id follows whichever entry sits at that index at the
        // moment.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        EpubModelListRowHolder viewHolder;
        EpubModel epubModel = epubModels.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.epub_topic_list_item, null);

            //配置数据
            viewHolder = new EpubModelListRowHolder(view);
            // The holder is stored in the tag so the findViewById lookup runs once per inflated
            // row, not on every bind.
            view.setTag(viewHolder);
        } else {
            //取出数据
            viewHolder = (EpubModelListRowHolder) view.getTag();
        }
        // This runs on both paths, so a recycled row is overwritten with the current position's
        // topic instead of keeping the old one.
        setDataOnView(viewHolder, epubModel);

        return view;
    }

    private void setDataOnView(EpubModelListRowHolder viewHolder, EpubModel epubModel){
        viewHolder.epubTopicName.setText(epubModel.topicName);
    }

    /**
     * Caches the row's topic_textview so reused rows skip the view lookup.
     */
    public static class EpubModelListRowHolder {
        TextView epubTopicName;

        public EpubModelListRowHolder(View view) {

            epubTopicName= (TextView) view.findViewById(R.id.topic_textview);
        }
    }
}
