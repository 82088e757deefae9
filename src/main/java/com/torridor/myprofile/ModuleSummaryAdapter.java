/*
 * Adapts the module list built by ModuleSummaryActivity to rows of mod_list_row_layout, reusing
 * recycled rows through a ViewHolder kept in each view's tag. Each row shows the module name, a
 * status, the completion percentage and a formatted last-accessed time.
 */
package com.torridor.myprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class ModuleSummaryAdapter extends BaseAdapter {
    Context context;
    ListView listView;
    ArrayList<ModulesUtility> modulesUtilityListView;
    int sizeOfModule;


    public ModuleSummaryAdapter(Context ctx, ListView listView, ArrayList<ModulesUtility> moduleUtilityArrayList) {
        this.context = ctx;
        this.listView = listView;
        this.modulesUtilityListView = moduleUtilityArrayList;
        // The row count is taken once here, so later changes to the list's length are not
        // reflected until a new adapter is set.
        sizeOfModule = moduleUtilityArrayList.size();
    }


    @Override
    public int getCount() {

        return sizeOfModule;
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
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflating against the ListView with attachToRoot false applies the row's layout
            // parameters without adding the row; the ListView adds it itself.
            view = layoutInflater.inflate(R.layout.mod_list_row_layout, listView, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Every field is rewritten on each call because a recycled row still holds the previous
        // item's text.
        viewHolder.setupView(position);
        return view;

    }

    class ViewHolder {
        @BindView(R.id.accTxtView)
        TextView accTxtView;
        @BindView(R.id.comTxtView)
        TextView comTxtView;
        @BindView(R.id.satusTxtView)
        TextView satusTxtView;
        @BindView(R.id.moduleTxtView)
        TextView moduleTxtView;

        View view;
        int position;

        public ViewHolder(View view) {
            this.view = view;
            // ButterKnife.bind fills the four annotated fields from this view through the matching
            // ModuleSummaryAdapter$ViewHolder_ViewBinding class.
            ButterKnife.bind(this, view);

        }

        void setupView(int position) {
            moduleTxtView.setText(modulesUtilityListView.get(position).getModule_name());

            // The status follows getTotalProgress: exactly "100" shows Completed, and anything
            // else, such as "99" or "100.0", shows Assigned.
            if(modulesUtilityListView.get(position).getTotalProgress().equals("100")) {
                satusTxtView.setText("Completed");
            } else {
                satusTxtView.setText("Assigned");
            }

            comTxtView.setText(modulesUtilityListView.get(position).getCompletion_per());
            accTxtView.setText(Utils.getQuizEndDateNewFormat(modulesUtilityListView.get(position).getLastaccessed()));
        }
    }


}
