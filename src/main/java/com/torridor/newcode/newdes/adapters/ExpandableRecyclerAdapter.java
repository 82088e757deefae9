/*
 * Shows a list of modules in two row styles: capsule modules as a single tappable row, and every
 * other module as an expandable card with a nested list of materials. getItemViewType picks the
 * style from the module type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back to that class. The expanded state is kept on each module
 * object through isSelected, so toggling it and calling notifyItemChanged makes bind show either
 * five materials or all of them. Capsule taps go to ItemClickListener, and each nested
 * MaterialAdapter receives its ParentHolder as its listener.
 */
package com.torridor.newcode.newdes.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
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

import com.bumptech.glide.Glide;
import com.torridor.R;
import com.torridor.newcode.newdes.MaterialAdapter;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class ExpandableRecyclerAdapter extends BaseRecyclerAdapter<ModulesUtility, ExpandableRecyclerAdapter.ItemClickListener, BaseRecyclerHolder> {
    public ExpandableRecyclerAdapter(ArrayList<ModulesUtility> list, ItemClickListener listener, LayoutInflater layoutInflater) {
        super(list, listener, layoutInflater);
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 1 means capsule, and any other value, including 0, builds a ParentHolder.
        if (viewType != 1) {
            view = layoutInflater.inflate(R.layout.item_capsule_module_new_one, parent, false);
            return new ParentHolder(view, listener);
        } else {
            view = layoutInflater.inflate(R.layout.item_capsule_module_new, parent, false);
            return new CapsuleHolder(view,listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison ignores case, so "capsule" also matches. A null module type throws
        // NullPointerException here.
        if(mList.get(position).getModule_type().equalsIgnoreCase("CAPSULE")){
            return 1;
        }
        return 0;
    }

    @Override
    public int getLayoutID(int position){
        // Uses the same mapping as onCreateViewHolder: type 1 gets the capsule layout and every
        // other type gets the expandable one.
        if(getItemViewType(position) == 1){
            return R.layout.item_capsule_module_new;
        }
       return R.layout.item_capsule_module_new_one;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        // The cast works because RecyclerView passes each holder the view type it was created for,
        // and both methods map that type through getItemViewType.
        if(getItemViewType(position) != 1){
            ((ParentHolder)holder).bind(mList.get(position));
        }else{
            ((CapsuleHolder)holder).bind(mList.get(position));
        }
    }

    // Red at 0%, green at 100%, yellow in between
    public static void setProgressBarColor(ProgressBar progressBar,int progress){
       // Expects the bar's progress drawable to be a LayerDrawable with a ClipDrawable layer whose
       // id is progressshape. If it is not, a cast throws ClassCastException or setColorFilter is
       // called on null.
       LayerDrawable layerDrawable = (LayerDrawable)(progressBar.getProgressDrawable());
        ClipDrawable clipDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.progressshape);
        // Only exactly 0 and exactly 100 get their own colours. For example, 1 and 99 both get the
        // middle colour, and so does any value outside 0 to 100.
        clipDrawable.setColorFilter(progress ==0 ? Color.parseColor("#d50000") : progress==100?Color.parseColor("#00e676"): Color.parseColor("#d5d500"), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Expandable module card that shows the module's name, image, completion and a nested list of
     * its materials, with a text button that switches between the short list and the full list.
     */
    class ParentHolder extends BaseRecyclerHolder<ModulesUtility, ItemClickListener> implements MaterialAdapter.MaterialClickListener,View.OnClickListener {
        @BindView(R.id.recyclerMaterial)
        RecyclerView recyclerView;
        @BindView(R.id.textView5)
        TextView txtName;
        @BindView(R.id.progressModule)
        ProgressBar progressBar;
        @BindView(R.id.textExp)
        TextView txtBtn;
        @BindView(R.id.imgMod)
        ImageView modImg;


        MaterialAdapter adapter;
        public ParentHolder(View view,ItemClickListener listener) {
            super(view, listener);
            // The layout manager is set once per holder, and bind only replaces the adapter, so
            // recycled holders keep it.
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            txtBtn.setOnClickListener(this);

        }

        @Override
        public void bind(ModulesUtility item) {
            // Every branch below replaces this initial value.
            ArrayList<MeterialUtility> list = new ArrayList<>();
            txtName.setText(item.getModule_name());
            String imageUrl=item.getModule_image();
            if(TextUtils.isEmpty(imageUrl)){
                modImg.setImageResource(R.drawable.module_default);
            }else {
                Glide.with(itemView.getContext()).load(item.getModule_image()).into(modImg);
            }
            // Only the first five materials are shown until the module is expanded
            if(item.getMeterialUtilityArrayList().size()>5){
                txtBtn.setVisibility(View.VISIBLE);
                if(item.isSelected()){
                    txtBtn.setText("View less");
                    // When expanded, the nested adapter gets the module's own list, not a copy.
                    list = item.getMeterialUtilityArrayList();
                }else{
                    txtBtn.setText("View all");
                    // Copies indices 0 to 4 into a new list. For example, a module with 8
                    // materials shows 5 rows and the "View all" label.
                    list = new ArrayList<>(item.getMeterialUtilityArrayList().subList(0,5));
                }
            }else{
                txtBtn.setVisibility(View.GONE);
                // With five or fewer materials the toggle is hidden and the whole list is shown,
                // so isSelected has no visible effect.
                list = item.getMeterialUtilityArrayList();
            }
            // A non-numeric percentage throws here; an empty one resets the bar to zero.
            if(!TextUtils.isEmpty(item.getCompletion_per())){
                progressBar.setProgress(Integer.parseInt(item.getCompletion_per()));
                setProgressBarColor(progressBar,Integer.parseInt(item.getCompletion_per()));
            }else{
                progressBar.setProgress(0);
                setProgressBarColor(progressBar,0);
            }
            // A new MaterialAdapter is built on every bind, using this holder as its click
            // listener and the outer adapter's inflater.
            adapter = new MaterialAdapter(list,this,layoutInflater, itemView.getContext());
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onClick(View v) {
            // If the row was removed, the position is NO_POSITION and the tap is ignored.
            if(getAdapterPosition()<0){
                return;
            }
            // Flips the expanded flag on the module object itself, so the state survives recycling
            // and scrolling.
            ModulesUtility load = mList.get(getAdapterPosition());
            if(load.isSelected()){
                load.setSelected(false);
            }else{
                load.setSelected(true);
            }
            // Rebinds only this row, where bind reads isSelected to choose the list and the button
            // label.
            notifyItemChanged(getAdapterPosition());
        }
    }
    /**
     * Capsule row showing the name, image and coloured completion bar. A tap anywhere on the row
     * reports the module to the listener.
     */
    class CapsuleHolder extends BaseRecyclerHolder<ModulesUtility, ItemClickListener> implements View.OnClickListener {
        @BindView(R.id.textView5)
        TextView txtName;
        @BindView(R.id.progressModule)
        ProgressBar progressBar;

        @BindView(R.id.imageCap)
        ImageView imgCap;
        public CapsuleHolder(View view,ItemClickListener listener) {
            super(view, listener);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(ModulesUtility item) {
            txtName.setText(item.getModule_name());
            if(item.getCompletion_per()!=null && !TextUtils.isEmpty(item.getCompletion_per())){
                progressBar.setProgress(Integer.parseInt(item.getCompletion_per()));
            }
            if(TextUtils.isEmpty(item.getModule_image())){
                imgCap.setImageResource(R.drawable.module_default);
            }else{
                Glide.with(itemView.getContext()).load(item.getModule_image()).into(imgCap);
            }
            // Follows the same rule as ParentHolder: an empty percentage gives 0, otherwise the
            // parsed value sets both the progress and the bar colour.
            if(!TextUtils.isEmpty(item.getCompletion_per())){
                progressBar.setProgress(Integer.parseInt(item.getCompletion_per()));
                setProgressBarColor(progressBar, Integer.parseInt(item.getCompletion_per()));
            }else{
                progressBar.setProgress(0);
                setProgressBarColor(progressBar, 0);
            }
        }

        @Override
        public void onClick(View v) {
            // A row that is no longer in the adapter reports a negative position, and the tap is
            // dropped.
            if(getAdapterPosition()<0){
                return;
            }
            // Requires a non-null listener, which the adapter passed in when it created the
            // holder.
            listener.onCapsuleClicked(mList.get(getAdapterPosition()));
        }
    }
    /**
     * Callback for capsule rows only. Expandable cards handle their own toggle and report nothing
     * through it.
     */
    public interface ItemClickListener extends BaseRecyclerListener {
        void onCapsuleClicked(ModulesUtility model);
    }
}
