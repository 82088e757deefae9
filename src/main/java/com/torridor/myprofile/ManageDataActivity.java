/*
 * Lists the materials that are downloaded for offline use and lets the user tick them one at a
 * time, by tapping a row, or all at once through select_chk, then deletes the ticked ones after a
 * confirmation dialog. Every view reads and writes the selected flag on the items of
 * alOfflineMaterials, which getOfflineContents rebuilds. enableDelete runs after each change of a
 * flag, showing ivDelete while anything is ticked, and then calls allSelected to bring select_chk
 * in line. Deletion runs on a worker thread, and a Handler created on the UI thread then reloads
 * the list and resets the screen.
 */
package com.torridor.myprofile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class ManageDataActivity extends BaseActivity {
    private ImageView back;
    private ListView listview;
    /**
     * Rows shown by the list, in display order; the adapter, the select_chk listener, the delete
     * thread and enableDelete all work from the selected flag on these items.
     */
    private ArrayList<MeterialUtility> alOfflineMaterials;
    private TextView nodata_txt;
    private ListAdapter adapter;
    private DataBase dataBase;
    private ImageView ivDelete;
    private CheckBox select_chk;
    /**
     * True only inside allSelected while it changes select_chk, so that the select_chk listener
     * skips its loop over every row; false at every other time.
     */
    private boolean row_chk = false;
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_list);
        alOfflineMaterials = new ArrayList<MeterialUtility>();
        nodata_txt = (TextView) findViewById(R.id.nodata_txt);
        listview = (ListView) findViewById(R.id.listview);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        select_chk = (CheckBox) findViewById(R.id.select_chk);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataBase = DataBase.getInstance(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is filled before the branch below, which chooses between the list and the
        // empty-text view and attaches the adapter and the select_chk listener only when there is
        // at least one material.
        getOfflineContents();
        if (alOfflineMaterials.size() != 0) {
            nodata_txt.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            adapter = new ListAdapter();
            listview.setAdapter(adapter);
            // CompoundButton calls this only when the checked state really changes, so the
            // setChecked calls in allSelected re-enter it only when they flip select_chk.
            select_chk.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Skipped while allSelected is the one changing select_chk; the redraw below
                    // still runs in both cases.
                    if (!row_chk) {
                        for (int i = 0; i < alOfflineMaterials.size(); i++) {
                            alOfflineMaterials.get(i).setSelected(isChecked);
                        }
                        enableDelete();
                    }
                    // Redraws the rows so their checkboxes match the flags just set.
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            nodata_txt.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }

        ivDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                delete_Dialog();
            }
        });

    }

    /**
     * Asks for confirmation in a non-cancelable dialog, so only its two buttons close it; Yes
     * starts the deletion.
     */
    private void delete_Dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.logout_dialog);
        TextView txt_title = (TextView) dialog.findViewById(R.id.title_dialog);
        txt_title.setText("Delete");

        TextView txt_desc = (TextView) dialog.findViewById(R.id.desc_dialog);
        txt_desc.setText("Are you sure you want to delete the selected item(s)?");
        Button btn_no = (Button) dialog.findViewById(R.id.cancel_btn);
        Button btn_yes = (Button) dialog.findViewById(R.id.ok_btn);
        btn_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The progress dialog is shown before the worker starts and is dismissed only in
                // handleMessage, after the last item has been handled.
                final ProgressDialog progressDialog = ProgressDialog.show(
                        ManageDataActivity.this, "", "Deleting...");
                progressDialog.setIndeterminateDrawable(getResources()
                        .getDrawable(R.drawable.progress_bar));
                // A Handler built without a Looper argument binds to the looper of the thread that
                // creates it, here the UI thread, so handleMessage can touch views even though the
                // message comes from the worker thread.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Rebuilding the list the adapter shows (here, on the UI thread) drops the
                        // deleted materials and clears every selection.
                        getOfflineContents();
                        Toast.makeText(ManageDataActivity.this,
                                "Item(s) deleted successfully!",
                                Toast.LENGTH_LONG).show();
                        // The reloaded list has no item selected, so the delete icon is hidden and
                        // select_chk cleared to match.
                        ivDelete.setVisibility(View.INVISIBLE);
                        select_chk.setChecked(false);
                        // Only an empty result switches to the empty-text view; otherwise the
                        // adapter redraws from the refilled list.
                        if (alOfflineMaterials.size() != 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            nodata_txt.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }
                    }
                };
                // Each selected material is passed to Utils.deleteFile off the UI thread; the
                // single empty message is sent only after the loop has visited every item.
                new Thread() {
                    @Override
                    public void run() {
                        for (int i = 0; i < alOfflineMaterials.size(); i++) {
                            if (alOfflineMaterials.get(i).isSelected()) {
                                Utils.deleteFile(ManageDataActivity.this, alOfflineMaterials.get(i),
                                        dataBase);
                            }
                        }
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds alOfflineMaterials from FlowingCourseUtils.getAllMaterials(true), keeping only
     * items for which Utils.checkDownloadStatus returns true.
     */
    private void getOfflineContents() {
        // Clearing first lets this run again after a delete without duplicating rows.
        alOfflineMaterials.clear();
        ArrayList<MeterialUtility> allMaterials = FlowingCourseUtils.getAllMaterials(true);
        for (int i = 0; i < allMaterials.size(); i++) {
            MeterialUtility material = allMaterials.get(i);
            // For one source/branch pair, flashcards are left out of the offline list
            if ("21".equalsIgnoreCase("38") && Constants.BRANCH_ID.equalsIgnoreCase("56")) {
                if (!material.getMaterial_type().equalsIgnoreCase("FLASHCARD") && Utils.checkDownloadStatus(this, material, dataBase)) {
                    material.setSelected(false);
                    alOfflineMaterials.add(material);
                }
            } else if (Utils.checkDownloadStatus(this, material, dataBase)) {
                // Every kept item starts unselected, so a reload always clears the previous
                // selection.
                material.setSelected(false);
                alOfflineMaterials.add(material);
            }
        }
    }

    /**
     * Builds row views for alOfflineMaterials; getView reads items by position straight from that
     * list rather than through getItem, which returns null, or getItemId, which returns 0.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return alOfflineMaterials.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View view, ViewGroup arg2) {
            // A new row is inflated on every call and the recycled view passed in is not reused,
            // so no listener or hidden size view from an earlier row carries over.
            view = mInflater.inflate(R.layout.offline_material_list_row, null);
            ImageView type_img = (ImageView) view.findViewById(R.id.type_img);
            TextView material_name = (TextView) view.findViewById(R.id.material_name_txt);
            TextView material_size = (TextView) view.findViewById(R.id.material_size_txt);
            final CheckBox select_material_chk = (CheckBox) view.findViewById(R.id.select_material_chk);
            LinearLayout row_ll = (LinearLayout) view.findViewById(R.id.row_ll);
            final MeterialUtility meterialUtility = alOfflineMaterials.get(arg0);
            material_name.setText(meterialUtility.getTitle());
            // The size is shown with an MB suffix unless it is empty, "0" or "0.0": "12.5" gives
            // "12.5MB", while "0.0" hides the size view.
            if (!TextUtils.isEmpty(meterialUtility.getFile_size()) && !meterialUtility.getFile_size().equals("0") && !meterialUtility.getFile_size().equals("0.0")) {
                material_size.setText(meterialUtility.getFile_size() + "MB");
            } else {
                material_size.setVisibility(View.GONE);
            }
            // The box is set from the item's flag before its listener is attached, so filling in
            // the row does not call enableDelete.
            select_material_chk.setChecked(meterialUtility.isSelected());
            Utils.setMaterialImage(ManageDataActivity.this, meterialUtility, type_img);
            select_material_chk
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // The checkbox writes straight to the item, so the flag survives the
                            // row being inflated again on the next redraw.
                            meterialUtility.setSelected(isChecked);
                            enableDelete();
                        }
                    });

            // Tapping anywhere on the row flips both the flag and the box; setChecked also fires
            // the box's own listener, which writes the same value and calls enableDelete once
            // more.
            row_ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (meterialUtility.isSelected()) {
                        meterialUtility.setSelected(false);
                        select_material_chk.setChecked(false);
                    } else {
                        meterialUtility.setSelected(true);
                        select_material_chk.setChecked(true);
                    }
                    enableDelete();

                }
            });
            return view;
        }

    }

    /**
     * Derives the delete icon from the flags: visible if any item is ticked, otherwise INVISIBLE,
     * which keeps its space in the layout; an empty list leaves it hidden.
     */
    private void enableDelete() {
        row_chk = false;
        boolean isSelected = false;
        for (int i = 0; i < alOfflineMaterials.size(); i++) {
            if (alOfflineMaterials.get(i).isSelected()) {
                isSelected = true;
                break;
            }
        }
        if (isSelected) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.INVISIBLE);
        }
        // Runs after every selection change so that select_chk follows the rows.
        allSelected();
    }

    /**
     * Ticks select_chk only when every row is selected, and also when the list is empty. row_chk
     * is set at the first unselected row, so unticking select_chk here does not clear the other
     * rows, and cleared afterwards, so the user's next tap on select_chk applies to all rows.
     */
    private void allSelected() {
        boolean isAllSelected = true;
        for (int i = 0; i < alOfflineMaterials.size(); i++) {
            if (!alOfflineMaterials.get(i).isSelected()) {
                isAllSelected = false;
                row_chk = true;
                break;
            }

        }
        if (isAllSelected) {
            select_chk.setChecked(true);
        } else {
            select_chk.setChecked(false);
        }
        row_chk = false;
    }
}
