/*
 * Shows a course's modules in a RecyclerView with two row kinds, capsule and ordinary.
 * getItemViewType picks the kind from the module type, and onCreateViewHolder inflates the
 * matching layout and lazily sets up the shared context and database. onBindViewHolder fills in
 * the name and completion percentage, then either a horizontal strip of up to five materials or a
 * capsule image. ViewHolder is an inner class that reads the adapter's list, context and database
 * on clicks, so onCreateViewHolder must have run before any click.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.ModulesUtility;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiModuleAdapter extends RecyclerView.Adapter<MultiModuleAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ModulesUtility> modulesUtilityArrayList;

    private WebServices webServices;
    private int coursePos;
    private DataBase mDatabase;

    public MultiModuleAdapter(ArrayList<ModulesUtility> modulesUtilityArrayList, int coursePos) {
        this.modulesUtilityArrayList = modulesUtilityArrayList;
        this.coursePos = coursePos;
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison ignores case, so "capsule" and "CAPSULE" both give type 2 and any other
        // type gives 1; a null module type throws here.
        if (modulesUtilityArrayList.get(position).getModule_type().equalsIgnoreCase("CAPSULE")) {
            return 2;
        } else {
            return 1;
        }
    }

    ViewGroup parent;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent=parent;
        // Context, database and WebServices are created on the first call only, then reused by
        // later calls and by the ViewHolder click handler.
        if (mContext == null) {
            mContext = parent.getContext();
            mDatabase = DataBase.getInstance(mContext);
            webServices = new WebServices();
        }

        int type;
        if (viewType == 2) {
            type = R.layout.item_module_layout_capsule;
        } else {
            type = R.layout.item_module_layout;
        }
        View cellView = LayoutInflater.from(mContext).inflate(type, parent, false);
        return new ViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder == null)
            return;
        if (position == -1)
            return;

        final ModulesUtility modulesUtility = modulesUtilityArrayList.get(position);
        if (modulesUtility == null)
            return;
        // The name, percentage and progress views are used without null checks, so both row
        // layouts must contain them.
        holder.moduleNameTxtView.setText(modulesUtility.getModule_name());
        int progress = 0;
        // An empty or null completion shows 0% and resets the bar explicitly, since a recycled
        // holder keeps the previous row's progress.
        if (TextUtils.isEmpty(modulesUtility.getCompletion_per())) {
            holder.tvCompletionPer.setText(0 + "%");
            holder.progressBarModule.setProgress(progress);
        } else {
            holder.tvCompletionPer.setText((modulesUtility.getCompletion_per() + "%"));
            // A non-empty value must be a whole-number string: "40" gives a 40% bar, while "40.5"
            // makes parseInt throw NumberFormatException.
            progress = Integer.parseInt(modulesUtility.getCompletion_per());
            holder.progressBarModule.setProgress(progress);
        }

        MultiModuleMaterialAdapter moduleMaterialAdapter;
        // Lists longer than four are cut to their first five items by subList, so 7 materials show
        // 5 and 4 materials show all 4; subList is a view backed by the module's own list.
        if (modulesUtility.getMeterialUtilityArrayList().size() > 4) {
            moduleMaterialAdapter = new MultiModuleMaterialAdapter(modulesUtility.getMeterialUtilityArrayList().subList(0, 5), coursePos, modulesUtility.getModule_id());
        } else {
            moduleMaterialAdapter = new MultiModuleMaterialAdapter(modulesUtility.getMeterialUtilityArrayList(), coursePos, modulesUtility.getModule_id());
        }

        int itemType = getItemViewType(position);
        // Only non-capsule rows use the material strip and the more link; capsule rows never touch
        // recyclerView or moreTxtView.
        if (itemType != 2) {

            holder.recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(moduleMaterialAdapter);


            // A fresh listener replaces whatever a recycled holder had. It captures this row's
            // module so the ModuleActivity Intent carries its module id along with coursePos.
            holder.moreTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ModuleActivity.class);
                    intent.putExtra("position", coursePos);
                    intent.putExtra("mod_id", modulesUtility.getModule_id());
                    intent.putExtra("is_link", false);
                    mContext.startActivity(intent);
                }
            });
        } else {

            if (!TextUtils.isEmpty(modulesUtility.getModule_image())) {
                Glide.with(mContext).load(modulesUtility.getModule_image()).into(holder.capsuleImg);
            } else {
                // Falls back to the default drawable rather than leaving a recycled holder's
                // earlier image in place.
                holder.capsuleImg.setImageResource(R.drawable.module_default);
            }
        }

    }

    @Override
    public int getItemCount() {
        return modulesUtilityArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Nullable
        @BindView(R.id.iv_download)
        ImageView downloadImg;
        @Nullable
        @BindView(R.id.moduleNameTxtView)
        TextView moduleNameTxtView;
        @Nullable
        @BindView(R.id.tv_progress)
        TextView tvCompletionPer;
        @Nullable
        @BindView(R.id.moreTxtView)
        TextView moreTxtView;
        @Nullable
        @BindView(R.id.matRecyclerView)
        RecyclerView recyclerView;
        @Nullable
        @BindView(R.id.progressbar_module)
        ProgressBar progressBarModule;


        @Nullable
        @BindView(R.id.imgCap)
        ImageView capsuleImg;


        public ViewHolder(final View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the matching ViewBinding class.
            // Optional fields stay null when the layout lacks the id, hence the null check before
            // wiring downloadImg.
            ButterKnife.bind(this, itemView);

            String is_applicable_download = "21";
                        if (!TextUtils.isEmpty(is_applicable_download) && is_applicable_download.equalsIgnoreCase("19")){
                            downloadImg.setVisibility(View.VISIBLE);
                        }
            itemView.setOnClickListener(this);
            if (downloadImg != null) {
                downloadImg.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is being removed or the data changed since layout, so
            // indexing the list with it would be invalid.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            int id = view.getId();
            if (id == R.id.iv_download) {

                Utils.downloadModule(mContext, modulesUtilityArrayList.get(getAdapterPosition()),mDatabase,getAdapterPosition());

            } else {
                ModulesUtility modulesUtility = modulesUtilityArrayList.get(getAdapterPosition());
                // Row clicks act only for capsule modules, opening IntroductionActivity with the
                // module as a Serializable extra plus its course name. Ordinary rows rely on the
                // more link set in onBindViewHolder.
                if (modulesUtility.getModule_type().equalsIgnoreCase("CAPSULE")) {
                    mContext.startActivity(new Intent(mContext, IntroductionActivity.class).putExtra("module", (Serializable) modulesUtilityArrayList.get(getAdapterPosition())).putExtra("courseName",modulesUtilityArrayList.get(getAdapterPosition()).getCourse_name()));
                }
            }
        }
    }
}
