/*
 * Shows the user's profile header and a list of materials that have no matching entry in the read
 * response held by HomeActivity. getAllMaterialList builds this list by copying all materials and
 * removing each one whose id matches a read entry, then gives the list to an
 * UnseenMaterialAdapter. onRestart clears both lists and rebuilds them, so materials that were
 * read elsewhere drop out when the user returns.
 */
package com.torridor.myprofile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.CustomView.WordUtils;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.torridor.SplashActivity;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UnseenMaterialActivity extends BaseActivity {
    private TextView profile_Designation, profile_name, tvUsername;
    private WebServices webServices;
    private DataBase dataBase;
    private Bitmap imageBitmap;
    private ImageView profile_image;
    /**
     * Every material returned by FlowingCourseUtils; serves only as the source list for
     * allDuplicate.
     */
    private ArrayList<MeterialUtility> allMaterialAl = new ArrayList<>();
    /**
     * The unseen subset. The adapter holds this same list object, so it is cleared and refilled
     * rather than replaced.
     */
    private ArrayList<MeterialUtility> allDuplicate = new ArrayList<>();
    RecyclerView recyclerView;
    private UnseenMaterialAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unseen_material);
        tvUsername = (TextView) findViewById(R.id.tv_user_name);
        profile_image = (ImageView) findViewById(R.id.profile_image);
        profile_name = (TextView) findViewById(R.id.profile_name);
        profile_Designation = (TextView) findViewById(R.id.profile_Designation);
        recyclerView = (RecyclerView) findViewById(R.id.rv_unseen);

        dataBase = DataBase.getInstance(UnseenMaterialActivity.this);
        webServices = new WebServices();
        String name = WebServices.mLoginUtility.getFirstname();
        String firstCaps = WordUtils.capitalize(name);


        profile_Designation.setText(WebServices.mLoginUtility.getBranch_name());
        profile_name.setText(firstCaps);

        //SharedPreferences
        SplashActivity.mPref = getSharedPreferences("prefdata", MODE_PRIVATE);
        String mPhotoUrl = WebServices.mLoginUtility.getPhoto();
        // A photo URL that is empty or contains "no-image" or "null" counts as no photo, and
        // setDefaultImage fills tvUsername instead of loading an image.
        if (TextUtils.isEmpty(mPhotoUrl) || mPhotoUrl.contains("no-image") || mPhotoUrl.contains("null")) {
            setDefaultImage(tvUsername);
        } else {
            // Picasso shows the profile drawable while the image loads and again if the load
            // fails.
            Picasso.with(UnseenMaterialActivity.this).load(mPhotoUrl).placeholder(R.drawable.profile).error(R.drawable.profile).into(profile_image);
        }

        //back-button
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getAllMaterialList();
    }

    /**
     * Each material is compared by id, ignoring case, with every read entry, and is removed from
     * allDuplicate on a match. For example, materials A, B and C with only B in the read response
     * leave A and C.
     */
    private void getAllMaterialList() {
        allMaterialAl.addAll(FlowingCourseUtils.getAllMaterials(false));
        allDuplicate.addAll(allMaterialAl);
        for (int i = 0; i < allMaterialAl.size(); i++) {
            for (int j = 0; j < HomeActivity.mReadResponse.size(); j++) {
                if (HomeActivity.mReadResponse.get(j).getMaterial_id().equalsIgnoreCase(allMaterialAl.get(i).getMaterial_id())) {
                    if (allDuplicate.contains(allMaterialAl.get(i))) {
                        allDuplicate.remove(allMaterialAl.get(i));
                    }
                }
            }


        }

        // The adapter and layout manager are set up on the first call only. Later calls reuse the
        // adapter, which already points at the refilled allDuplicate, and just notify it.
        if (adapter == null) {
            adapter = new UnseenMaterialAdapter(allDuplicate);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both lists are cleared first because getAllMaterialList appends with addAll; without
        // this, every material would be listed again.
        allMaterialAl.clear();
        allDuplicate.clear();
        getAllMaterialList();

    }
}
