/*
 * Lists material types as single-choice rows. Each row shows the type's name in sentence case and
 * takes its selected state from its model. A tap moves the selection to that row and reports its
 * type to the SearchMaterialListener. lastSelectPos tracks the selected index, so only the old and
 * new rows are redrawn. The list and listener are the mList and listener fields of
 * BaseRecyclerAdapter.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.interfaces.SearchMaterialListener;
import com.torridor.newcode.models.MaterialTypeModel;
import com.torridor.newcode.newdes.adapters.BaseRecyclerAdapter;
import com.torridor.newcode.newdes.adapters.BaseRecyclerHolder;

import java.util.ArrayList;

public class MaterialTypeAdapter extends BaseRecyclerAdapter<MaterialTypeModel,
        SearchMaterialListener, MaterialTypeAdapter.ViewHolder> {

    /**
     * mContext for getting context
     */
    private Context mContext;
    /**
     * Index whose selected flag the next tap clears. It starts at 0, so the first selection change
     * always clears item 0's flag.
     */
    private int lastSelectPos = 0;

    public MaterialTypeAdapter(ArrayList<MaterialTypeModel> materialTypeModelArrayList,
                               SearchMaterialListener searchMaterialListener,
                               LayoutInflater layoutInflater) {
        super(materialTypeModelArrayList, searchMaterialListener, layoutInflater);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext)
                .inflate(getLayoutID(viewType), parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null && position >= 0) {
            holder.bind(mList.get(position));
        }
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.item_material_type;
    }

    public class ViewHolder extends BaseRecyclerHolder<MaterialTypeModel, SearchMaterialListener>
            implements View.OnClickListener {

        /** All component's initialization**/
        @BindView(R.id.tv_material_type)
        TextView tvMaterialType;

        /** Constructor**/
        public ViewHolder(View convertView, SearchMaterialListener listener) {
            super(convertView, listener);
            tvMaterialType.setPadding(10, 10, 10, 10);
            tvMaterialType.setCompoundDrawablePadding(10);
            convertView.setOnClickListener(this);
        }

        @Override
        public void bind(MaterialTypeModel model) {
            // Capitalises the first letter and lowercases the rest, so "VIDEO" becomes "Video". An
            // empty name throws from substring(0, 1).
            tvMaterialType.setText(model.getName().substring(0, 1).toUpperCase()
                    .concat(model.getName().substring(1).toLowerCase()));
            tvMaterialType.setTextColor(Color.parseColor("#000000"));
            // The selected state is set on every bind, so a recycled row does not keep the
            // previous model's state.
            if (model.isSelected()) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be -1 during layout changes; such taps are ignored.
            if (getAdapterPosition() < 0) {
                return;
            }
            MaterialTypeModel model = mList.get(getAdapterPosition());
            // Tapping the row that is already selected does nothing, so the listener is called
            // only when the selection changes.
            if (!model.isSelected()) {
                model.setSelected(true);
                // Example: with row 0 selected, a tap on row 2 clears row 0 and redraws it,
                // selects row 2, sets lastSelectPos to 2 and redraws row 2.
                mList.get(lastSelectPos).setSelected(false);
                notifyItemChanged(lastSelectPos);
                lastSelectPos = getAdapterPosition();
                notifyItemChanged(getAdapterPosition());
                listener.onMaterialTypeSelect(model.getMaterialType());
            }
        }
    }
}
