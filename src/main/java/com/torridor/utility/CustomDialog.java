/*
 * setParamCustomDialog must be called before the dialog is shown, since it supplies the context,
 * material id, finish flag and listener. Only the material id and finish flag survive a
 * re-creation through onSaveInstanceState; after that the context falls back to the hosting
 * activity and the listener is null. Submit needs a non-zero rating and sends it with the stored
 * session and login data, then closes the dialog without waiting for the reply. Skip closes the
 * dialog without sending anything.
 */
package com.torridor.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the user to rate a material (stars and an optional comment) and sends the rating. When the
 * dialog closes, the screen is finished if asked to, otherwise its listener is told.
 */
public class CustomDialog extends DialogFragment implements View.OnClickListener {

    private Context mContext;
    private String mMaterialId;
    private boolean mFinish;
    private RatingListener mListener;
    private RatingBar mRatingBar;
    private EditText mEtFeedback;
    private static final String KEY_MATERIAL_ID = "material_id";
    private static final String KEY_FINISH = "finish";

    public void setParamCustomDialog(Context context, String materialId, boolean finish, RatingListener listener) {
        mContext = context;
        mMaterialId = materialId;
        mFinish = finish;
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through
        // close() from one of its buttons.
        setCancelable(false);
        if (savedInstanceState != null) {
            mMaterialId = savedInstanceState.getString(KEY_MATERIAL_ID);
            mFinish = savedInstanceState.getBoolean(KEY_FINISH);
        }
        // After re-creation only the fields saved in onSaveInstanceState come back, so the context
        // is taken from the hosting activity.
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MATERIAL_ID, mMaterialId);
        outState.putBoolean(KEY_FINISH, mFinish);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rating_screen_layout, container, false);
        mRatingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        mEtFeedback = (EditText) view.findViewById(R.id.et_feedback);
        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        Button btnSkip = (Button) view.findViewById(R.id.btn_skip);
        btnSubmit.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // A rating of 0 means no star was picked; a toast is shown and the dialog stays open.
            if (mRatingBar.getRating() == 0) {
                Toast.makeText(mContext, "Please rate the material", Toast.LENGTH_SHORT).show();
                return;
            }
            submitRating(mRatingBar.getRating(), mEtFeedback.getText().toString().trim());
        }
        // Reached by Skip and right after a submit starts, so the dialog closes before the request
        // finishes.
        close();
    }

    private void submitRating(float rating, String feedback) {
        // The float rating is sent in its string form, so 3.5 becomes "3.5" and 4 becomes "4.0".
        final String rateNum = String.valueOf(rating);
        APIUtility.getMixPanelManager(mContext).mixPanelRatingEventCall(mContext, mMaterialId, rating, feedback);
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        pairs.add(new BasicNameValuePair("device_type", "Android"));
        // WebServices.mLoginUtility must hold the signed-in user at this point, since the user,
        // organisation and branch ids are read from it.
        pairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        pairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        pairs.add(new BasicNameValuePair("push_token", "Android"));
        pairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        pairs.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
        pairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        pairs.add(new BasicNameValuePair("material_id", mMaterialId));
        pairs.add(new BasicNameValuePair("rating", rateNum));
        pairs.add(new BasicNameValuePair("feedback", feedback));
        new GenericApiCall(mContext, APIUtility.SUBMIT_RATING, pairs, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object data) {
                // On success, the cached material with this id gets the new rating so later reads
                // of it see the value. An unknown id is skipped.
                MeterialUtility material = FlowingCourseUtils.getMaterialByMaterialId(mMaterialId);
                if (material != null) {
                    material.setRateNum(rateNum);
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                // On failure only the server's error text is shown; the rating is neither stored
                // locally nor retried.
                Toast.makeText(mContext, errorModel.getErrorDescription(), Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    private void close() {
        // The dialog is dismissed first. With mFinish set, the host is finished and the listener
        // is not called, so only one of the two runs. In that case mContext must be an Activity,
        // as it is when taken from getActivity().
        dismiss();
        if (mFinish) {
            ((Activity) mContext).finish();
        } else if (mListener != null) {
            mListener.onRatingBack();
        }
    }
}
