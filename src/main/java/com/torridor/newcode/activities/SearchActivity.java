/*
 * Lets the user narrow the list returned by FlowingCourseUtils.getAllMaterials(false) by choosing
 * a type chip and by typing in the action bar search field. onCreate sets up the views and builds
 * the chip row with ALL selected. It then hands a result list to the materials adapter. After
 * that, each new chip (through onMaterialTypeSelect) or each keystroke (through onQueryTextChange)
 * updates mMaterialType or mSearchText and reruns searchData over the whole source list.
 * searchData refills the result list in place and notifies the adapter. The source list and the
 * two filter fields are the state that every path reads.
 */
package com.torridor.newcode.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.adapters.MaterialTypeAdapter;
import com.torridor.newcode.adapters.SearchMaterialAdapter;
import com.torridor.newcode.interfaces.SearchMaterialListener;
import com.torridor.newcode.models.MaterialTypeModel;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements SearchMaterialListener,SearchView.OnQueryTextListener {
    private RecyclerView mRvMaterials,mRvMaterialType;
    /**
     * Starts empty, and every string starts with the empty string. So before any typing, each
     * non-null item passes the text test: all of them under ALL, or all items of the chosen type.
     */
    private String mSearchText="";
    private TextView mTvNoDataFound;
    private SearchMaterialAdapter searchMaterialAdapter;
    /**
     * meterialUtilityArrayList is the unfiltered source and is only read here. mTempMeterialsList
     * holds the current matches and is the list the materials adapter is built over.
     */
    private ArrayList<MeterialUtility> meterialUtilityArrayList,mTempMeterialsList;
    /**
     * Matches the ALL chip that initData marks selected, so the first search agrees with the
     * highlighted chip.
     */
    private String mMaterialType = "ALL";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Order matters. findViews must set mRvMaterialType before initData attaches the chip
        // adapter, and initData must create mTempMeterialsList before setData builds the materials
        // adapter over it.
        findViews();
        initData();
        setData();
    }

    private void setData() {
        searchMaterialAdapter = new SearchMaterialAdapter(mTempMeterialsList);
        mRvMaterials.setAdapter(searchMaterialAdapter);
        // Runs after the adapter exists so its notifyDataSetChanged reaches the list. With the
        // initial empty text and ALL, it fills the list with every non-null item.
        searchData(mMaterialType);
    }

    private void initData() {
        meterialUtilityArrayList = FlowingCourseUtils.getAllMaterials(false);
        mTempMeterialsList = new ArrayList<>();
        ArrayList<MaterialTypeModel> materialTypeModels = new ArrayList<>();
        // Fourteen chips in display order; only ALL starts selected.
        MaterialTypeModel materialTypeModel = new MaterialTypeModel("ALL","ALL");
        materialTypeModel.setSelected(true);
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("VIDEO","VIDEO");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("QUIZ","QUIZ");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("PDF","PDF");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("FLASHCARD","FLASHCARD");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("MULTIMEDIAQUIZ","VIDEO QUIZ");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("CONTENTINSHORT","CONTENT IN SHORT");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("TINCAN-SCROM","TINCAN SCORM");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("AUDIO","AUDIO");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("FLASH","FLASH");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("SURVEY","SURVEY");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("IMAGECARD","IMAGECARD");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("CONTENT","CONTENT");
        materialTypeModels.add(materialTypeModel);
        materialTypeModel = new MaterialTypeModel("FULL TEXT","EPUB");
        materialTypeModels.add(materialTypeModel);
        // The activity itself is passed in. It implements SearchMaterialListener, whose
        // onMaterialTypeSelect callback below reruns the search.
        MaterialTypeAdapter materialTypeAdapter = new MaterialTypeAdapter(materialTypeModels,this,getLayoutInflater());
        mRvMaterialType.setAdapter(materialTypeAdapter);
    }

    private void findViews() {
        mRvMaterials = (RecyclerView)findViewById(R.id.rv_material);
        mRvMaterialType = (RecyclerView)findViewById(R.id.rv_material_type);
        // Horizontal and not reversed, so the chips scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        mRvMaterialType.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onMaterialTypeSelect(String materialType) {
        // The type is stored even when empty, so a later text change searches with it. An empty
        // type matches only items whose material type is also empty.
        mMaterialType = materialType;
        if (!TextUtils.isEmpty(mMaterialType)){
            searchData(mMaterialType);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_groups, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Cast to the framework android.widget.SearchView, the type whose OnQueryTextListener this
        // class implements. The null check skips setup when the item has no action view.
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
            // No submit button and not iconified, so the field shows open and filtering follows
            // each text change rather than a submit.
            searchView.setSubmitButtonEnabled(false);
            searchView.setOnQueryTextListener(this);
            searchView.setIconifiedByDefault(false);
        }
        return true;
    }
    /** The typed text comes from mSearchText. */
    private void searchData(String materialType) {
        mTempMeterialsList.clear();
        // A single pass keeps the source order in the results. For example, source [A, null, B]
        // with both items matching gives [A, B].
        for (int i = 0; i < meterialUtilityArrayList.size(); i++) {
            MeterialUtility meterialUtility = meterialUtilityArrayList.get(i);
            if (meterialUtility != null) {
                // Under ALL, an item passes if its title, its material type or any non-empty
                // keyword starts with the typed text, ignoring case. For example, typing "vi"
                // keeps an item titled "Intro" whose type is "VIDEO".
                if (materialType.equalsIgnoreCase("ALL")){
                    if (meterialUtility.getTitle().toLowerCase().startsWith(mSearchText.toLowerCase())
                            || meterialUtility.getMaterial_type().toLowerCase().startsWith(mSearchText.toLowerCase())) {
                        mTempMeterialsList.add(meterialUtility);
                    }else {
                        // Keywords are compared with their case lowered. An item is added at most
                        // once, however many of its keywords match.
                        if (meterialUtility.getKeywords() != null) {
                            for (String keword: meterialUtility.getKeywords()){
                                if (!TextUtils.isEmpty(keword) && keword.toLowerCase().startsWith(mSearchText.toLowerCase())){
                                    mTempMeterialsList.add(meterialUtility);
                                    break;
                                }
                            }
                        }
                    }
                }else {
                    // Any other chip first needs a case-insensitive type match (chip PDF keeps a
                    // "pdf" item), then applies the same title, type and keyword prefix test as
                    // ALL.
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase(materialType)){
                        if (meterialUtility.getTitle().toLowerCase().startsWith(mSearchText.toLowerCase())
                                || meterialUtility.getMaterial_type().toLowerCase().startsWith(mSearchText.toLowerCase())) {
                            mTempMeterialsList.add(meterialUtility);
                        }else {
                            if (meterialUtility.getKeywords() != null) {
                                for (String keword: meterialUtility.getKeywords()){
                                    if (!TextUtils.isEmpty(keword) && keword.toLowerCase().startsWith(mSearchText.toLowerCase())){
                                        mTempMeterialsList.add(meterialUtility);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        // Null only if searchData runs before setData has built the adapter.
        if (searchMaterialAdapter != null) {
            searchMaterialAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves a submit to the SearchView's default handling; the list is
        // already filtered by onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change, including clearing the field, stores the text and refilters under the
        // current type; returning true marks the change as handled.
        mSearchText = newText;
        searchData(mMaterialType);
        return true;
    }
}
