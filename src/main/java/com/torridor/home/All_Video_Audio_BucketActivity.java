/*
 * Shows a horizontal list of learning materials filtered by material type and by a typed prefix.
 * onCreate sets up the list view, loads the full material list, binds an adapter to a second,
 * filtered list, then filters with the type "ALL". searchData clears and refills that filtered
 * list in place and then notifies the adapter, so the filtered list is state shared with the
 * adapter. onMaterialTypeSelect stores a new type and filters again.
 */
package com.torridor.home;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.torridor.R;
import com.torridor.newcode.adapters.SearchMaterialAdapter;
import com.torridor.newcode.interfaces.SearchMaterialListener;
import com.torridor.newcode.models.MaterialTypeModel;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class All_Video_Audio_BucketActivity extends AppCompatActivity implements SearchMaterialListener,
        SearchView.OnQueryTextListener {

    /**
     * Prefix matched against titles, types and keywords; while it is empty, startsWith("") is
     * true, so every title matches.
     */
    private String mSearchText = "";
    /**
     * "ALL" turns off the type filter; any other value must equal a material's type, ignoring
     * case.
     */
    private String mMaterialType = "ALL";
    private RecyclerView mRvMaterials;
    private SearchMaterialAdapter searchMaterialAdapter;
    /**
     * Unfiltered source list; searchData only reads it.
     */
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    /**
     * Filtered list handed to the adapter; searchData clears and refills this same instance rather
     * than replacing it.
     */
    private ArrayList<MeterialUtility> mTempMeterialsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__video__audio__bucket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Order matters: initData must create the filtered list before setData gives it to the
        // adapter, and searchData needs both the lists and the adapter.
        findViews();
        initData();
        setData();
        searchData(mMaterialType);
    }

    private void setData() {
        // The adapter gets the list that searchData later refills, and searchData then calls
        // notifyDataSetChanged on this adapter.
        searchMaterialAdapter = new SearchMaterialAdapter(mTempMeterialsList);
        mRvMaterials.setAdapter(searchMaterialAdapter);
    }

    private void initData() {
        meterialUtilityArrayList = FlowingCourseUtils.getAllMaterials(false);
        mTempMeterialsList = new ArrayList<>();
        ArrayList<MaterialTypeModel> mMaterialTypeList = new ArrayList<>();
        MaterialTypeModel model1 = new MaterialTypeModel("VIDEO", "VIDEO");
        MaterialTypeModel model2 = new MaterialTypeModel("AUDIO", "AUDIO");
        mMaterialTypeList.add(model1);
        mMaterialTypeList.add(model2);
    }

    private void findViews() {
        mRvMaterials = (RecyclerView) findViewById(R.id.rv_material);
        // Horizontal orientation, not reversed, so items scroll left to right.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvMaterials.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onMaterialTypeSelect(String materialType) {
        // The type is stored even when it is empty, but only a non-empty type re-runs the filter;
        // an empty one keeps the previous results on screen.
        mMaterialType = materialType;
        if (!TextUtils.isEmpty(materialType)) {
            searchData(materialType);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_groups, menu);

        // Get the SearchView and set the searchable configuration
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) searchItem.getActionView();

        if (searchView != null) {
            // Reads the searchable configuration declared for this activity's component.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setSubmitButtonEnabled(false);
            searchView.setOnQueryTextListener(this);
            searchView.setIconifiedByDefault(false);
            // The search field is set up fully and then hidden.
            searchView.setVisibility(View.GONE);
        }
        return true;
    }


    /**
     * Rebuilds the filtered list. Null entries are skipped. With "ALL", a model is kept when its
     * lowercased title or type starts with the lowercased search text, and otherwise when one of
     * its non-empty keywords starts with it. For example, the text "in" keeps a title "Intro". For
     * any other type, the model's type must first equal the type, ignoring case, and then the same
     * prefix tests apply.
     */
    private void searchData(String type) {
        mTempMeterialsList.clear();
        for (int i = 0; i < meterialUtilityArrayList.size(); i++) {
            MeterialUtility model = meterialUtilityArrayList.get(i);
            if (model != null) {
                if (type.equalsIgnoreCase("ALL")) {
                    if (model.getTitle().toLowerCase().startsWith(mSearchText.toLowerCase()) || model.getMaterial_type().toLowerCase().startsWith(mSearchText.toLowerCase())) {
                        mTempMeterialsList.add(model);
                    } else if (model.getKeywords() != null) {
                        ArrayList<String> keywordsList = model.getKeywords();
                        for (String keyword : keywordsList) {
                            if (!TextUtils.isEmpty(keyword)) {
                                if (keyword.startsWith(mSearchText.toLowerCase())) {
                                    mTempMeterialsList.add(model);
                                }
                            }
                        }
                    }
                } else {
                    if (model.getMaterial_type().equalsIgnoreCase(type)) {
                        if (model.getTitle().toLowerCase().startsWith(mSearchText.toLowerCase()) || model.getMaterial_type().toLowerCase().startsWith(mSearchText.toLowerCase())) {
                            mTempMeterialsList.add(model);
                        } else if (model.getKeywords() != null) {
                            ArrayList<String> keywordsList = model.getKeywords();
                            for (String keyword : keywordsList) {
                                if (!TextUtils.isEmpty(keyword)) {
                                    if (keyword.startsWith(mSearchText.toLowerCase())) {
                                        mTempMeterialsList.add(model);
                                    }
                                }
                            }
                        }

                    }
                }
            }

        }

        // Guards against a call made before setData has created the adapter.
        if (searchMaterialAdapter != null) {
            searchMaterialAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false lets SearchView run its default submit action.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String query) {
        // Returning true tells SearchView that the text change was handled here.
        return true;
    }


}
