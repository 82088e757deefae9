/*
 * Builds the per-material coin summary list. Rows for materials where coins were earned come
 * first, then a header row of type "1", then zero-earned rows for coin-bearing materials not yet
 * earned. Earned rows come from responses stored in DataBase and from redeemed coin data on the
 * course materials in HomeActivity.courseUtilities, which are first flattened into allMaterialAl.
 * The finished list goes to PointsSummaryAdapter, or a no-data view is shown instead. All lists
 * are cleared and rebuilt on each return to the screen.
 */
package com.torridor.myprofile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.ReadResponseUtility;

import java.util.ArrayList;

public class PointsSummaryActivity extends BaseActivity {
    private RecyclerView rvCoinsSummary;
    /**
     * Every material from every course and module, filled by getAllMaterialList.
     */
    private ArrayList<MeterialUtility> allMaterialAl = new ArrayList<>();
    /**
     * Rows handed to the adapter: earned rows, the header, then unearned rows.
     */
    private ArrayList<MaterialCoinModel> allMaterialCoinsAl = new ArrayList<>();
    private ArrayList<MaterialCoinModel> otherMaterialCoinsAl = new ArrayList<>();
    /**
     * Earned rows only. It is replaced with a fresh list at the start of each getRedeemMaterial
     * run and is searched by isListed.
     */
    private ArrayList<MaterialCoinModel> materialCoinsAl;
    private TextView tvNoDataFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins_summary);
        // Build errors are only logged, so the back button below is still wired even if the list
        // could not be built.
        try {
            this.findViews();
            this.setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }

    private void findViews() {
        this.rvCoinsSummary = (RecyclerView) findViewById(R.id.rv_coin_summary);
        this.tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found);
    }

    private void setData() {
        // Order matters: getRedeemMaterial reads allMaterialAl, which must be filled first.
        this.getAllMaterialList();
        this.getRedeemMaterial();
    }

    /**
     * Flattens courses, modules and materials in order, skipping null courses, null modules and
     * null lists. It appends, so onRestart must clear allMaterialAl first.
     */
    private void getAllMaterialList() {
        int courseCount = HomeActivity.courseUtilities.size();
        for (int courseItem = 0; courseItem < courseCount; courseItem++) {
            CourseUtility courseUtility = HomeActivity.courseUtilities.get(courseItem);
            if (courseUtility != null && courseUtility.getModulesUtilityArrayList() != null) {
                int moduleCount = courseUtility.getModulesUtilityArrayList().size();
                for (int moduleItem = 0; moduleItem < moduleCount; moduleItem++) {
                    ModulesUtility module = courseUtility.getModulesUtilityArrayList().get(moduleItem);
                    if (module != null && module.getMeterialUtilityArrayList() != null) {
                        int materialCount = module.getMeterialUtilityArrayList().size();
                        for (int meterialItem = 0; meterialItem < materialCount; meterialItem++) {
                            this.allMaterialAl.add(module.getMeterialUtilityArrayList().get(meterialItem));
                        }
                    }
                }
            }
        }
    }

    private void getRedeemMaterial() {
        this.materialCoinsAl = new ArrayList<>();
        ArrayList<ReadResponseUtility> responseData = DataBase.getInstance(this).getResponseData();
        // First pass: each stored response with a non-empty, non-"0" coins value becomes an earned
        // row whose earned and total coins are both that value, so "5" gives 5 of 5. A value of
        // "0" or an empty value is skipped.
        for (int index = 0; index < responseData.size(); index++) {
            MaterialCoinModel model = new MaterialCoinModel();
            ReadResponseUtility responseUtility = responseData.get(index);
            String earnedCoins = responseUtility.getCoins_allocated();
            if (!(TextUtils.isEmpty(earnedCoins) || earnedCoins.equals("0"))) {
                model.setMaterialId(responseUtility.getMaterial_id());
                model.setEarnedCoins(responseUtility.getCoins_allocated());
                model.setMaterialName(responseUtility.getTitle());
                model.setType("item");
                model.setTotalCoins(responseUtility.getCoins_allocated());
                this.materialCoinsAl.add(model);
            }
        }
        for (int index = 0; index < this.allMaterialAl.size(); index++) {
            MaterialCoinModel model = new MaterialCoinModel();
            MeterialUtility meterialUtility = this.allMaterialAl.get(index);
            if (meterialUtility != null && meterialUtility.getCoinsAllocatedModel() != null) {
                CoinsAllocatedModel coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();
                String earnedCoins = coinsAllocatedModel.getEarnCoins();
                // Materials are counted as earned only when redeem is "TRUE" and an earn value is
                // present, and are not listed again when a stored response listed them above.
                // Their total is the material's max coins.
                if (coinsAllocatedModel.getRedeem().equalsIgnoreCase("TRUE") && !TextUtils.isEmpty(earnedCoins) && !isListed(meterialUtility.getMaterial_id())) {
                    model.setMaterialId(meterialUtility.getMaterial_id());
                    model.setEarnedCoins(earnedCoins);
                    model.setMaterialName(meterialUtility.getTitle());
                    model.setType("item");
                    model.setTotalCoins(coinsAllocatedModel.getMaxCoins());
                    this.materialCoinsAl.add(model);
                }
            }
        }
        // allMaterialCoinsAl now holds the same row objects as materialCoinsAl, so totals set on
        // earned rows in the loop below also show up in the adapter's list.
        this.allMaterialCoinsAl.addAll(this.materialCoinsAl);
        // The header of type "1" separates earned rows above from unearned rows appended below.
        MaterialCoinModel splitModel = new MaterialCoinModel();
        splitModel.setType("header");
        splitModel.setHeaderType("1");
        this.allMaterialCoinsAl.add(splitModel);
        int materialCount = this.allMaterialAl.size();
        int redeemCount = this.materialCoinsAl.size();
        // Example: earned rows [A]. Material A (redeem TRUE) matches, and its row takes A's total.
        // Material B (redeem FALSE, total "5") misses A at the last index, so a row B with 0 of 5
        // is appended, giving [A, header, B].
        for (int materialItem = 0; materialItem < materialCount; materialItem++) {
            MeterialUtility utility = this.allMaterialAl.get(materialItem);
            // Third pass, only over materials whose max coins value is non-empty and not "0".
            if (utility.getCoinsAllocatedModel()!=null && !TextUtils.isEmpty(utility.getCoinsAllocatedModel().getMaxCoins()) && !utility.getCoinsAllocatedModel().getMaxCoins().equals("0")) {
                // With earned rows present, the material is matched by id. A match takes the
                // material's total coins as its total, and an unredeemed match with a nonzero
                // total also gets a zero-earned row below the header.
                if (redeemCount > 0) {
                    for (int redeemItem = 0; redeemItem < redeemCount; redeemItem++) {
                        MaterialCoinModel model = this.materialCoinsAl.get(redeemItem);
                        if (model.getMaterialId().equals(utility.getMaterial_id())) {
                            model.setTotalCoins(utility.getTotal_coins());
                            if (utility.getCoinsAllocatedModel()!=null && utility.getCoinsAllocatedModel().getRedeem().equalsIgnoreCase("FALSE") && !TextUtils.isEmpty(utility.getTotal_coins()) && !utility.getTotal_coins().equals("0")) {
                                MaterialCoinModel model1 = new MaterialCoinModel();
                                model1.setMaterialId(utility.getMaterial_id());
                                model1.setEarnedCoins("0");
                                model1.setMaterialName(utility.getTitle());
                                model1.setTotalCoins(utility.getTotal_coins());
                                model1.setType("item");
                                this.allMaterialCoinsAl.add(model1);
                            }
                            break;
                        } else {
                            // If no earned entry matches and the material is unredeemed with
                            // nonzero total coins, a zero-earned row is added after the last entry.
                            if (redeemItem == redeemCount - 1 && utility.getCoinsAllocatedModel()!=null && utility.getCoinsAllocatedModel().getRedeem().equalsIgnoreCase("FALSE") && !TextUtils.isEmpty(utility.getTotal_coins()) && !utility.getTotal_coins().equals("0")) {
                                MaterialCoinModel model2 = new MaterialCoinModel();
                                model2.setMaterialId(utility.getMaterial_id());
                                model2.setEarnedCoins("0");
                                model2.setMaterialName(utility.getTitle());
                                model2.setTotalCoins(utility.getTotal_coins());
                                model2.setType("item");
                                this.allMaterialCoinsAl.add(model2);
                                break;
                            }
                        }
                    }
                } else {
                    // With no earned rows at all, every material passing the max-coins check gets
                    // a zero-earned row, without the redeem and total-coins checks used above.
                    MaterialCoinModel model = new MaterialCoinModel();
                    model.setMaterialId(utility.getMaterial_id());
                    model.setEarnedCoins("0");
                    model.setMaterialName(utility.getTitle());
                    model.setTotalCoins(utility.getTotal_coins());
                    model.setType("item");
                    this.allMaterialCoinsAl.add(model);
                }
            }
        }
        // With more than one earned row, those rows are taken out and put back at the front in
        // materialCoinsAl order.
        if (this.materialCoinsAl != null && this.materialCoinsAl.size() > 1) {
            this.allMaterialCoinsAl.removeAll(this.materialCoinsAl);
            this.allMaterialCoinsAl.addAll(0, this.materialCoinsAl);
        }
        // A header left last means nothing was appended below it, so it is dropped and [A, header]
        // becomes [A]. A lone header (size 1) is kept for the check below.
        if (this.allMaterialCoinsAl.size() > 1 && !TextUtils.isEmpty(this.allMaterialCoinsAl.get(this.allMaterialCoinsAl.size() - 1).getHeaderType()) && this.allMaterialCoinsAl.get(this.allMaterialCoinsAl.size() - 1).getHeaderType().equals("1")) {
            this.allMaterialCoinsAl.remove(this.allMaterialCoinsAl.size() - 1);
        }

        // otherMaterialCoinsAl is appended at the end only when it holds more than one row;
        // otherwise it is emptied.
        if (this.otherMaterialCoinsAl.size() > 1) {
            this.allMaterialCoinsAl.addAll(this.allMaterialCoinsAl.size(), this.otherMaterialCoinsAl);
        } else {
            this.otherMaterialCoinsAl.clear();
        }
        // An empty list or a lone header falls through to the no-data view.
        if (this.allMaterialCoinsAl != null && (this.allMaterialCoinsAl.size() > 1 || (this.allMaterialCoinsAl.size() == 1 && !"1".equals(this.allMaterialCoinsAl.get(0).getHeaderType())))) {
            // A new adapter and layout manager are set on each build, so a rebuild in onRestart
            // replaces what the list shows.
            PointsSummaryAdapter adapter = new PointsSummaryAdapter(this.allMaterialCoinsAl);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            this.rvCoinsSummary.setLayoutManager(layoutManager);
            this.rvCoinsSummary.setAdapter(adapter);
        } else {
            findViewById(R.id.main_layout).setVisibility(View.GONE);
            this.tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear search by exact, case-sensitive material id over materialCoinsAl, so its cost grows
     * with the number of earned rows.
     */
    private boolean isListed(String materialId) {
        for (MaterialCoinModel model : this.materialCoinsAl) {
            if (model.getMaterialId().equals(materialId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onRestart() {
        // All four lists are cleared first because getAllMaterialList and the build append to
        // them; without this, a return to the screen would show every row twice.
        if (this.materialCoinsAl != null)
            this.materialCoinsAl.clear();
        if (this.allMaterialAl != null)
            this.allMaterialAl.clear();
        if (this.allMaterialCoinsAl != null)
            this.allMaterialCoinsAl.clear();
        if (this.otherMaterialCoinsAl != null)
            this.otherMaterialCoinsAl.clear();
        this.setData();
        super.onRestart();
    }
}
