/*
 * Shows a course's modules in a RecyclerView and picks a layout for each row. Modules whose type
 * is "CAPSULE" get a compact row with a name and a completion bar. All other modules get a row
 * that holds a horizontal strip of up to five materials. onCreateViewHolder builds the holder
 * class that matches getItemViewType, and onBindViewHolder hands the row's ModulesUtility to that
 * holder's bindData. A tap opens ModuleActivity or IntroductionActivity and reads the tapped
 * module back from the shared modList by adapter position.
 */
package com.torridor.newcode.newdes;

import android.content.Context;
import android.content.Intent;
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

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.adapters.MultiModuleMaterialAdapter;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;
import java.util.List;

public class MultiModuleAdapter extends RecyclerView.Adapter<MultiModuleAdapter.BaseHolder> {
    private ArrayList<ModulesUtility> modList;
    private Context mContext;
    private DataBase mDatabase;
    private WebServices webServices;
    /**
     * Course index that is passed on unchanged, as the "position" extra and to every
     * MultiModuleMaterialAdapter.
     */
    private int coursePos;
    ViewGroup parent;

    public MultiModuleAdapter(Context context, ArrayList<ModulesUtility> modules, int coursePos) {
        this.modList = modules;
        this.mContext = context;
        this.coursePos = coursePos;
        mDatabase = DataBase.getInstance(context);
        webServices = new WebServices();
    }

    @Override
    public int getItemViewType(int position) {
        // Type code 2 marks a capsule and is matched case-insensitively, so "capsule" and
        // "Capsule" count too; every other type, including unknown ones, maps to 1 and gets the
        // standard module row.
        return modList.get(position).getModule_type().equalsIgnoreCase("CAPSULE") ? 2 : 1;
    }

    /**
     * Uses the parent's context when the adapter was built with a null one, then inflates the
     * layout for the type code; any code other than 2 goes to the default branch.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create a new view
        if (mContext == null)
            mContext = parent.getContext();
        View v;
        switch (viewType) {
            case 2: {
                v = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_module_layout_capsule, parent, false);
                return new CapsuleHolder(v);
            }
            default: {
                v = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_module_layout, parent, false);
                return new ModuleHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {

        ModulesUtility moduleUtility = modList.get(position);
        // Both branches call bindData; the holder was already created as the matching subclass, so
        // the call dispatches to CapsuleHolder or ModuleHolder.
        switch (getItemViewType(position)) {
            case 2: {
                holder.bindData(moduleUtility);
                break;
            }
            default: {
                holder.bindData(moduleUtility);
                break;
            }
        }

    }


    @Override
    public int getItemCount() {
        return modList.size();
    }

    /**
     * Holds the views shared by both row layouts, so item_module_layout and
     * item_module_layout_capsule must both contain moreTxtView, moduleNameTxtView,
     * progressbar_module and tv_progress; the required binding fails if one is absent.
     */
    abstract class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.moreTxtView)
        TextView moreTxtView;
        @BindView(R.id.moduleNameTxtView)
        TextView moduleNameTxtView;

        @BindView(R.id.progressbar_module)
        ProgressBar progressBarModule;
        @BindView(R.id.tv_progress)
        TextView tvCompletionPer;

        public BaseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        abstract void bindData(ModulesUtility moduleUtility);

        /**
         * Empty default, so subclasses can call super.onClick before their own navigation.
         */
        @Override
        public void onClick(View v) {
        }
    }

    class ModuleHolder extends BaseHolder {
        @BindView(R.id.matRecyclerView)
        RecyclerView recyclerView;

        public ModuleHolder(View itemView) {
            super(itemView);
            // Only the "more" label is wired to the click handler here, not the whole row.
            moreTxtView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            super.onClick(v);
            int adapterPos = getAdapterPosition();
            if (adapterPos == RecyclerView.NO_POSITION)
                return;
            Intent intent = new Intent(mContext, ModuleActivity.class);
            intent.putExtra("position", coursePos);
            // The position is read at click time, so it reflects where the row sits now rather
            // than where it was first bound.
            intent.putExtra("mod_id", modList.get(adapterPos).getModule_id());
            intent.putExtra("is_link", false);
            mContext.startActivity(intent);
        }

        @Override
        void bindData(ModulesUtility moduleUtility) {
            ArrayList<MeterialUtility> meterialUtilityArrayList = moduleUtility.getMeterialUtilityArrayList();
            MultiModuleMaterialAdapter materialAdapter;
            // More than four materials means at least five, so subList(0, 5) is always in range:
            // seven materials show the first five, and three show all three. subList is a view
            // over the module's own list, not a copy.
            if (meterialUtilityArrayList.size() > 4) {
                List<MeterialUtility> list = meterialUtilityArrayList.subList(0, 5);
                materialAdapter = new MultiModuleMaterialAdapter(list, coursePos, moduleUtility.getModule_id());
            } else materialAdapter = new MultiModuleMaterialAdapter(meterialUtilityArrayList, coursePos, moduleUtility.getModule_id());
            // A new adapter and horizontal layout manager are set on every bind, so a recycled row
            // never keeps the previous module's materials.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(materialAdapter);
            moduleNameTxtView.setText(moduleUtility.getModule_name());
            progressBarModule.setProgress(TextUtils.isEmpty(moduleUtility.getCompletion_per()) ? 0 : Integer.parseInt(moduleUtility.getCompletion_per()));
            tvCompletionPer.setText(moduleUtility.getCompletion_per());
        }
    }

    class CapsuleHolder extends BaseHolder {
        @BindView(R.id.imgCap)
        ImageView capsuleImg;


        public CapsuleHolder(View itemView) {
            super(itemView);
            // The whole capsule row is clickable, unlike the module row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // "module" carries the whole ModulesUtility and "courseName" its course name; both are
            // taken from modList at the tapped position.
            mContext.startActivity(new Intent(mContext, IntroductionActivity.class).putExtra("module", modList.get(getAdapterPosition())).putExtra("courseName", modList.get(getAdapterPosition()).getCourse_name()));

        }

        @Override
        void bindData(ModulesUtility moduleUtility) {
            moduleNameTxtView.setText(moduleUtility.getModule_name());
            // Completion is kept as a string. The bar needs an int, so a non-empty value must be a
            // plain decimal number such as "40" and an empty one shows 0, while the label shows the
            // string unchanged.
            progressBarModule.setProgress(TextUtils.isEmpty(moduleUtility.getCompletion_per()) ? 0 : Integer.parseInt(moduleUtility.getCompletion_per()));
            tvCompletionPer.setText(moduleUtility.getCompletion_per());

        }
    }

}
