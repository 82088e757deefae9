/*
 * Shows the user's photo albums in a two-column grid and lets the user create new ones. onCreate
 * binds the views, fetches the album list from the server and wires the floating button, which
 * opens a name dialog whose OK button posts the new album. Both network calls write into the one
 * shared list field and then call setAlbumData, which either sets up or refreshes the grid, or
 * shows a "No Albums" message. An error described as INVALID_SESSION goes to the session handler,
 * other errors appear in a dialog, and a missing network only shows a toast.
 */
package com.torridor.PhotoGallery;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.PhotoGallery.adapter.PhotoAlbumAdapter;
import com.torridor.PhotoGallery.model.PhotoGalleyCategoryModel;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.DialogUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener {
    private PhotoAlbumAdapter photoGalleyCategoryAdapter;
    /**
     * Single list behind the grid: the adapter is built with this same list object, and both API
     * callbacks change it in place before calling setAlbumData.
     */
    private ArrayList<PhotoGalleyCategoryModel> arrayList = new ArrayList<>();
    private RecyclerView mRvPhotoCategory;
    private FloatingActionButton fabAddAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_category_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery");
        // findViews must run first, because setClickListener and the API callbacks use the view
        // fields it fills in.
        findViews();
        initData();
        setClickListener();

    }

    private void findViews() {
        fabAddAlbum = (FloatingActionButton) findViewById(R.id.fab_add_album);
        mRvPhotoCategory = (RecyclerView) findViewById(R.id.rv_photo_category);
        tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found);
    }

    private void setClickListener() {
        fabAddAlbum.setOnClickListener(this);
    }

    private void initData() {
        getAlbumApiCall();
    }

    /**
     * Sets up the grid lazily: the adapter, fixed size and layout manager are set only the first
     * time the list is non-empty, and later calls only notify the adapter of the change. An empty
     * list shows the "No Albums" text instead and leaves any existing grid as it is.
     */
    private void setAlbumData() {
        if (arrayList != null && arrayList.size() > 0) {
            tvNoDataFound.setVisibility(View.GONE);
            // Example: the first fetch returns 3 albums, so the adapter is created here; creating
            // a fourth album later adds to the same list and takes the else branch.
            if (photoGalleyCategoryAdapter == null) {
                photoGalleyCategoryAdapter = new PhotoAlbumAdapter(arrayList);
                mRvPhotoCategory.setHasFixedSize(true);
                mRvPhotoCategory.setLayoutManager(new GridLayoutManager(this, 2));
                mRvPhotoCategory.setAdapter(photoGalleyCategoryAdapter);
            } else
                photoGalleyCategoryAdapter.notifyDataSetChanged();
        } else {
            tvNoDataFound.setText("No Albums");
            tvNoDataFound.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the add-album button is registered with this listener, so other view ids fall
        // through with no effect.
        switch (v.getId()) {
            case R.id.fab_add_album:
                createNewAlbum();
                break;
        }
    }

    private void createNewAlbum() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.add_new_album);
        // Non-cancelable, so back or an outside tap does not close it; only OK or Cancel does.
        dialog.setCancelable(false);
        final EditText etName = (EditText) dialog.findViewById(R.id.et_name);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before validation, so a blank name closes it and shows
                // the toast, and the user has to press the button again.
                if (dialog != null)
                    dialog.dismiss();
                // The emptiness check uses the trimmed text, but the untrimmed text is what gets
                // sent: "  Trip " passes and is sent with its spaces, while "   " is rejected.
                if (!TextUtils.isEmpty(etName.getText().toString().trim())) {
                    addAlbumApiCall(etName.getText().toString());
                } else
                    Toast.makeText(PhotoAlbumActivity.this, "Please enter name of the album", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    private void getAlbumApiCall() {
        // Without a network connection no progress dialog is shown and no request is made; only
        // the toast below appears.
        if (WebServices.isNetworkAvailable(PhotoAlbumActivity.this)) {
            final ProgressDialog dialog = ProgressDialog.show(PhotoAlbumActivity.this, "", "Please wait...");
            dialog.setIndeterminateDrawable(PhotoAlbumActivity.this.getResources().getDrawable(R.drawable.progress_bar));
            // Form fields sent with the request; user, branch and organization come from the
            // shared login data, and the session token and device id from APIUtility.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
            nameValuePairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
            nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            nameValuePairs.add(new BasicNameValuePair("push_token", "Android"));
            nameValuePairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
            nameValuePairs.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
            nameValuePairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            new GenericApiCall(PhotoAlbumActivity.this, APIUtility.GETALBUMS, nameValuePairs, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    if (dialog != null)
                        dialog.dismiss();
                    String response = (String) result;
                    if (!TextUtils.isEmpty(response)) {
                        // This local list shadows the field; its parsed albums are then appended
                        // to the field below.
                        ArrayList<PhotoGalleyCategoryModel> arrayList = mWebServices.getAlbumsResponse(response);
                        if (arrayList != null) {
                            // Appended rather than replacing, so each successful fetch adds its
                            // albums after any already in the list.
                            PhotoAlbumActivity.this.arrayList.addAll(arrayList);
                            // If the response is empty or parses to null, setAlbumData is not
                            // called, so neither the grid nor the "No Albums" text is updated.
                            setAlbumData();
                        }
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    if (dialog != null)
                        dialog.dismiss();
                    // The error description is matched without regard to case.
                    if (errorModel.getErrorDescription().equalsIgnoreCase("INVALID_SESSION")) {
                        Utils.callInvalidSession(PhotoAlbumActivity.this, APIUtility.GETALBUMS);
                    } else {
                        DialogUtils.showDialog(PhotoAlbumActivity.this, errorModel.getErrorDescription());
                    }
                }
            }).execute();
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void addAlbumApiCall(final String catName) {
        if (WebServices.isNetworkAvailable(PhotoAlbumActivity.this)) {
            final ProgressDialog dialog = ProgressDialog.show(PhotoAlbumActivity.this, "", "Please wait...");
            dialog.setIndeterminateDrawable(PhotoAlbumActivity.this.getResources().getDrawable(R.drawable.progress_bar));
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
            nameValuePairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
            nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            nameValuePairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
            nameValuePairs.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
            nameValuePairs.add(new BasicNameValuePair("album_name", catName));
            nameValuePairs.add(new BasicNameValuePair("push_token", "Android"));
            nameValuePairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            new GenericApiCall(PhotoAlbumActivity.this, APIUtility.CREATEALBUM, nameValuePairs, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    if (dialog != null)
                        dialog.dismiss();
                    String response = (String) result;
                    if (!TextUtils.isEmpty(response)) {
                        // A non-empty id means the server created the album; the new entry is then
                        // built locally from that id and the typed name instead of fetching the
                        // whole list again.
                        String id = mWebServices.getAddAlbumResponse(response);
                        if (!TextUtils.isEmpty(id)) {
                            PhotoGalleyCategoryModel galleyCategoryModel = new PhotoGalleyCategoryModel();
                            galleyCategoryModel.setCategoryId(id);
                            galleyCategoryModel.setCategoryName(catName);
                            // Adding to the shared list and calling setAlbumData either builds the
                            // grid, when this is the first album, or refreshes it.
                            arrayList.add(galleyCategoryModel);
                            if (arrayList != null)
                                setAlbumData();
                        } else
                            Toast.makeText(PhotoAlbumActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    if (dialog != null)
                        dialog.dismiss();
                    if (errorModel.getErrorDescription().equalsIgnoreCase("INVALID_SESSION")) {
                        // The session handler here is passed the endpoint constant this call used.
                        Utils.callInvalidSession(PhotoAlbumActivity.this, APIUtility.CREATEALBUM);
                    } else {
                        DialogUtils.showDialog(PhotoAlbumActivity.this, errorModel.getErrorDescription());
                    }
                }
            }).execute();
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
