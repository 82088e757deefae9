/*
 * Shows the signed-in user's coin total, rank and a top-ranked leaderboard. Each launch and each
 * return to the screen requests the profile from the server, and on success, error or no network
 * alike the screen is drawn from the profile JSON that DataBase holds for the user.
 * parseProfileData turns that JSON into leaderboard rows and also writes rank, total users and
 * coins into the shared WebServices.mLoginUtility. setData then reads those values to pick which
 * rank layout to show. The earn-points section depends on whether any course material loaded in
 * HomeActivity carries coin data.
 */
package com.torridor.myprofile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both points-detail buttons and the back icon.
 */
public class MyPointsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Two alternative layouts: llRank holds the rank and coin count, and llNoRank holds a server
     * message with the coin count; setData shows at most one of them.
     */
    private TextView tvNoOfCoins, tvRank, tvRankLabel, tvNoRankMessage, tvCoinsCountNoRank;
    private LinearLayout llRank, llNoRank;
    private ImageView ivBack;
    private RecyclerView rvLeaderboard;
    /**
     * Leaderboard rows; the adapter keeps this same list object, so it is only cleared and
     * refilled in place, never replaced.
     */
    private ArrayList<RankHolderModel> leaderBoardAl;
    private RankLeaderboardAdapter adapter;
    /**
     * Materials flattened from every course and module; getAllMaterialList appends to it.
     */
    private ArrayList<MeterialUtility> allMaterialAl = new ArrayList<>();
    private Button btnPointsDetails, btnPointsDetailsNoRank;
    private boolean isAvailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        this.findViews();
        // Created before getProfileData so that the callbacks and setData can clear and fill it.
        this.leaderBoardAl = new ArrayList<>();
        this.setOnClickListener();
        // The cached profile holds the rank and coins of the last course load; the server's
        // current ones are fetched, and every path ends in setData.
        this.getProfileData();
    }

    private void setOnClickListener() {
        this.btnPointsDetails.setOnClickListener(this);
        this.btnPointsDetailsNoRank.setOnClickListener(this);
        this.ivBack.setOnClickListener(this);
    }

    private void findViews() {
        this.tvNoOfCoins = (TextView) findViewById(R.id.tv_coins_count);
        this.tvRank = (TextView) findViewById(R.id.tv_rank);
        this.tvRankLabel = (TextView) findViewById(R.id.tv_rank_label);
        this.tvNoRankMessage = (TextView) findViewById(R.id.tv_no_rank_message);
        this.tvCoinsCountNoRank = (TextView) findViewById(R.id.tv_coins_count_no_rank);
        this.btnPointsDetails = (Button) findViewById(R.id.btn_points_detail);
        this.btnPointsDetailsNoRank = (Button) findViewById(R.id.btn_points_detail_no_rank);
        this.rvLeaderboard = (RecyclerView) findViewById(R.id.rv_leaderboard);
        this.ivBack = (ImageView) findViewById(R.id.back);
        this.llRank = (LinearLayout) findViewById(R.id.ll_rank);
        this.llNoRank = (LinearLayout) findViewById(R.id.ll_no_rank);
    }

    private void setData() {
        this.leaderBoardAl.clear();
        // parseProfileData must run before the rank checks below, because it is what copies rank,
        // total users and coins from the stored JSON into mLoginUtility.
        this.leaderBoardAl.addAll(this.parseProfileData(DataBase.getInstance(this).getProfileData(WebServices.mLoginUtility.getUser_id())));
        // Rank "0" means no ranking: both rank layouts are hidden and the no-course text is shown.
        // An empty rank skips this branch and falls into the else.
        if (!TextUtils.isEmpty(WebServices.mLoginUtility.getRank()) && Integer.parseInt(WebServices.mLoginUtility.getRank()) == 0) {
            this.llRank.setVisibility(View.GONE);
            this.llNoRank.setVisibility(View.GONE);
            findViewById(R.id.tv_no_course).setVisibility(View.VISIBLE);
        } else {
            // Ranks 1 to 10 get the rank layout, so rank "4" shows llRank. Anything else,
            // including an empty rank or "25", goes to the no-rank branch.
            if (!TextUtils.isEmpty(WebServices.mLoginUtility.getRank()) && Integer.parseInt(WebServices.mLoginUtility.getRank()) > 0 && Integer.parseInt(WebServices.mLoginUtility.getRank()) <= 10) {
                this.llRank.setVisibility(View.VISIBLE);
                this.llNoRank.setVisibility(View.GONE);
            } else {
                this.llNoRank.setVisibility(View.VISIBLE);
                this.llRank.setVisibility(View.GONE);
                // The no-rank layout stays only when the show-message flag is "yes" in any case.
                // Otherwise the rank layout is shown after all, so rank "25" of "120" with no
                // message still shows "25/120" in llRank.
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getShowMessage()) && WebServices.mLoginUtility.getShowMessage().equalsIgnoreCase("yes")) {
                    this.tvNoRankMessage.setText(WebServices.mLoginUtility.getRankMessage());
                    this.tvCoinsCountNoRank.setText(WebServices.mLoginUtility.getCoins_collected());
                } else {
                    this.llRank.setVisibility(View.VISIBLE);
                    this.llNoRank.setVisibility(View.GONE);
                }
            }
        }
        // With total users present the rank reads as a fraction: rank "3" of "120" gives "3/120".
        // Otherwise only the rank string is shown.
        if (!TextUtils.isEmpty(WebServices.mLoginUtility.getTotal_users())) {
            this.tvRank.setText(WebServices.mLoginUtility.getRank() + "/" + WebServices.mLoginUtility.getTotal_users());
        } else {
            this.tvRank.setText(WebServices.mLoginUtility.getRank());
        }

        this.tvNoOfCoins.setText(WebServices.mLoginUtility.getCoins_collected());
        // The earn-points section appears only if at least one loaded material carries a
        // coins-allocated model.
        if (this.checkMaterial()) {
            this.findViewById(R.id.ll_earn_points).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.ll_earn_points).setVisibility(View.GONE);
        }
        this.setLeaderBoardData();
    }

    private void setLeaderBoardData() {
        // An adapter is built once, on the first non-empty list, and bound to leaderBoardAl. Later
        // calls only notify it, because the list was refilled in place. An empty list hides the
        // whole leaderboard section.
        if (this.leaderBoardAl.size() > 0) {
            if (this.adapter == null) {
                LinearLayoutManager llm = new LinearLayoutManager(this);
                rvLeaderboard.setLayoutManager(llm);
                this.adapter = new RankLeaderboardAdapter(this.leaderBoardAl);
                rvLeaderboard.setAdapter(this.adapter);
            } else {
                this.adapter.notifyDataSetChanged();
            }
        } else {
            this.findViewById(R.id.leader).setVisibility(View.GONE);
        }
    }

    /**
     * Rows come only when status.success is "TRUE" in any case and data exists; each
     * data.top_five_rank entry becomes a row of rank, email, first name and coins. Null input, a
     * failed status or a JSON error returns an empty list and leaves mLoginUtility untouched.
     */
    private ArrayList parseProfileData(String profileData) {
        ArrayList leaderBoardAl = new ArrayList<>();
        if (profileData != null) {
            JSONObject mJSONObject = null;
            try {
                mJSONObject = new JSONObject(profileData);
                if (mJSONObject != null) {
                    JSONObject mStatusObject = mJSONObject.optJSONObject("status");
                    if (mStatusObject != null && mStatusObject.optString("success").equalsIgnoreCase("TRUE")) {
                        JSONObject mDataObject = mJSONObject.getJSONObject("data");
                        if (mDataObject != null) {
                            JSONArray mLeaderBoardArray = mDataObject.optJSONArray("top_five_rank");
                            if (mLeaderBoardArray != null && mLeaderBoardArray.length() > 0) {
                                for (int index = 0; index < mLeaderBoardArray.length(); index++) {
                                    JSONObject mLeaderObject = (JSONObject) mLeaderBoardArray.get(index);
                                    if (mLeaderObject != null) {
                                        leaderBoardAl.add(new RankHolderModel(mLeaderObject.optString("rank"), mLeaderObject.optString("email"),
                                                mLeaderObject.optString("firstname"), mLeaderObject.optString("coins_allocated")));
                                    }
                                }
                            }
                            // Side effect on the shared login model: rank and total users are
                            // copied as strings, and missing keys become empty strings through
                            // optString.
                            WebServices.mLoginUtility.setTotal_users(mDataObject.optString("total_users"));
                            String coinsAllocated = mDataObject.optString("coins_allocated");
                            WebServices.mLoginUtility.setRank(mDataObject.optString("rank"));
                            // A missing coins value is stored as "0" so the coin views never show
                            // an empty count.
                            if (TextUtils.isEmpty(coinsAllocated)) {
                                WebServices.mLoginUtility.setCoins_collected("0");
                            } else {
                                WebServices.mLoginUtility.setCoins_collected(coinsAllocated);
                            }
                        }
                    }
                }
            } catch (JSONException mException) {
                mException.printStackTrace();
            }
        }
        return leaderBoardAl;
    }

    @Override
    public void onClick(View mView) {
        // Both detail buttons open the same summary screen; back only finishes this activity.
        switch (mView.getId()) {
            case R.id.btn_points_detail:
            case R.id.btn_points_detail_no_rank:
                Intent mIntent = new Intent(this, PointsSummaryActivity.class);
                startActivity(mIntent);
                break;
            case R.id.back:
                this.finish();
        }
    }

    /**
     * Rebuilds the material list, then returns true at the first non-null material with a
     * coins-allocated model. For example, one material with coin data among ten gives true.
     */
    private boolean checkMaterial() {
        this.getAllMaterialList();
        for (int index = 0; index < this.allMaterialAl.size(); index++) {
            MeterialUtility model = this.allMaterialAl.get(index);
            if (model != null && model.getCoinsAllocatedModel() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks HomeActivity.courseUtilities course by course and module by module, appending every
     * material. Null courses, null modules and null lists are skipped, but null materials are
     * appended and left to checkMaterial to filter.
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again on every return, for example back from PointsSummaryActivity, so rank and
        // coins reflect the latest server state.
        getProfileData();
    }

    private void getProfileData() {
        if (WebServices.isNetworkAvailable(this)) {
            // The dialog stays up until the callback dismisses it in either onSuccess or onError.
            final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait..");
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
            params.add(new BasicNameValuePair("device_type", "Android"));
            params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            params.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
            params.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));

            GenericApiCall apiCall = new GenericApiCall(MyPointsActivity.this, APIUtility.GETMYPROFILE, params, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object o) {
                    // Only a response that passes isValid is handed to isProfileData. An invalid
                    // one still leads to setData, which then shows whatever profile DataBase
                    // already holds.
                    if (mWebServices.isValid((String) o)) {
                        mWebServices.isProfileData(MyPointsActivity.this, (String) o);
                        // The old rows are cleared once a valid profile has been stored.
                        MyPointsActivity.this.leaderBoardAl.clear();
                    }
                    if (dialog != null)
                        dialog.dismiss();
                    setData();
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    if (dialog != null)
                        dialog.dismiss();
                    // The server's error description is shown, then the screen falls back to the
                    // stored profile.
                    Toast.makeText(MyPointsActivity.this, errorModel.getErrorDescription(), Toast.LENGTH_SHORT).show();
                    setData();
                }
            });
            apiCall.execute();
        } else {
            // Offline, no request is made; the toast is shown and the stored profile is drawn
            // directly.
            Toast.makeText(this, "You are offline now!", Toast.LENGTH_SHORT).show();
            setData();
        }
    }
}
