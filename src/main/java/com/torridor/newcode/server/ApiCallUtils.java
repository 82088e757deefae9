/*
 * Wraps the backend calls that screens start for a quiz or other material. Most calls build the
 * same signed request from pairs(), which reads the user from WebServices.mLoginUtility and the
 * session from APIUtility. They send it through post(), which checks the network, shows a progress
 * dialog and passes only a valid answer to a ResponseHandler that opens the next screen.
 * resultPublishApiCall chains two posts. The sign-in and SCORM status calls use GenericApiCall
 * directly with their own callbacks.
 */
package com.torridor.newcode.server;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.EvaluationActivity;
import com.torridor.newcode.activities.LeaderboardActivity;
import com.torridor.newcode.interfaces.SpecificResponseListener;
import com.torridor.newcode.models.VideoQuizAllResponseModel;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.quiz.SpecificHistoryActivity;
import com.torridor.torridor.LoginActivity;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/** Backend calls started from several screens; each shows a progress dialog and opens the screen with the answer. */
public class ApiCallUtils {

    /**
     * Called only with an answer that WebServices.isValid accepted; post() handles dialogs and
     * errors itself.
     */
    private interface ResponseHandler {
        void onResponse(String response);
    }

    /**
     * Signs in again with the login id and password kept in "prefdata" ("id", "pass"). On success the new session
     * token is stored; then goHome restarts HomeActivity, else the course data is fetched again. Without stored
     * details, or when the sign-in fails, the user is sent to LoginActivity.
     */
    public static void loginApiCall(final Context context, final WebServices webServices, DataBase dataBase, final boolean goHome) {
        final SharedPreferences pref = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        // Both the id and the password must be stored; a missing or empty one goes straight to the
        // login screen without a request.
        if (TextUtils.isEmpty(pref.getString("id", "")) || TextUtils.isEmpty(pref.getString("pass", ""))) {
            openLogin(context, "Your session has expired. Please sign in again.");
            return;
        }
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        pairs.add(new BasicNameValuePair("email", pref.getString("id", "")));
        pairs.add(new BasicNameValuePair("password", pref.getString("pass", "")));
        pairs.add(new BasicNameValuePair("device_type", "Android"));
        pairs.add(new BasicNameValuePair("push_token", "Android"));
        pairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        new GenericApiCall(context, APIUtility.LOGIN, pairs, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object object) {
                // parseLoginData decides success from the answer text; a false result sends the
                // user to login with WebServices.ERRORMSG.
                if (webServices.parseLoginData((String) object)) {
                    // Stores whatever APIUtility.SESSION holds after parsing, so later starts can
                    // send the same token.
                    pref.edit().putString("session_token", APIUtility.SESSION).apply();
                    if (goHome) {
                        Utils.callHomeActivity(context);
                    } else {
                        // Without goHome the course data is loaded again, with no progress dialog.
                        new FatchDataAsyncTask(context, false).execute("course");
                    }
                } else {
                    openLogin(context, WebServices.ERRORMSG);
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                // Dropping the stored password means the next call of this method fails the check
                // above and opens the login screen at once.
                pref.edit().remove("pass").remove("session_token").apply();
                openLogin(context, errorModel.getErrorDescription());
            }
        }).execute();
    }

    /** Video-quiz attempts of the signed-in user, shown by EvaluationActivity. */
    public static void quizEvaluateApiCall(Context context, WebServices webServices, MeterialUtility meterialUtility) {
        showEvaluation(context, webServices, meterialUtility, pairs(meterialUtility.getMaterial_id(), meterialUtility.getAssign_material_id()));
    }

    /** Deep link "user": the attempts of another user (rawMaterialId is "<material id> ...") for evaluation. */
    public static void quizEvaluateApiCall(Context context, WebServices webServices, String userId, String rawMaterialId) {
        // Keeps the text before the first space: "123 Week 2" gives "123"; a value without a space
        // is used whole.
        String materialId = rawMaterialId.split(" ")[0];
        MeterialUtility meterialUtility = FlowingCourseUtils.getMaterialByMaterialId(materialId);
        // When the material is not among the loaded courses, a bare object carrying only the id
        // and the MULTIMEDIAQUIZ type is used, so the evaluation screen still gets a material.
        if (meterialUtility == null) {
            meterialUtility = new MeterialUtility();
            meterialUtility.setMaterial_id(materialId);
            meterialUtility.setMaterial_type("MULTIMEDIAQUIZ");
        }
        ArrayList<NameValuePair> pairs = pairs(materialId, meterialUtility.getAssign_material_id());
        // Added after the common fields, so the request names both the signed-in user and the user
        // whose attempts are wanted.
        pairs.add(new BasicNameValuePair("response_user_id", userId));
        showEvaluation(context, webServices, meterialUtility, pairs);
    }

    private static void showEvaluation(final Context context, final WebServices webServices, final MeterialUtility meterialUtility,
                                       ArrayList<NameValuePair> pairs) {
        post(context, APIUtility.GET_VIDEO_QUIZ_RESPONSE, pairs, new ResponseHandler() {
            @Override
            public void onResponse(String response) {
                ArrayList<VideoQuizAllResponseModel> attempts = webServices.parseVideoQuizResponses(response);
                // No attempts: a toast, and no screen is opened.
                if (attempts.isEmpty()) {
                    Toast.makeText(context, "No attempts found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("meterial_utility", meterialUtility);
                // The newest attempt is taken as the last element: with 3 attempts, index 2 goes
                // in as "res" and the full list as "res_list".
                bundle.putSerializable("res", attempts.get(attempts.size() - 1).getAlVideoQuizResponse());
                bundle.putSerializable("res_list", attempts);
                bundle.putSerializable("is_from_history", false);
                Intent intent = new Intent(context, EvaluationActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /** Best attempts of all users at the quiz, shown by LeaderboardActivity. */
    public static void leaderboardApiCall(final Context context, WebServices webServices, DataBase dataBase, final MeterialUtility meterialUtility) {
        post(context, APIUtility.GET_LEADERBOARD, pairs(meterialUtility.getMaterial_id(), meterialUtility.getAssign_material_id()), new ResponseHandler() {
            @Override
            public void onResponse(String response) {
                Intent intent = new Intent(context, LeaderboardActivity.class);
                intent.putExtra("meterial_utility", meterialUtility);
                intent.putExtra("show_details", false);
                intent.putExtra("resp", response);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The user's attempts at the quiz, shown by SpecificHistoryActivity; the quiz itself is fetched and stored first
     * when it is not on the device, since the history screens read its questions from there.
     */
    public static void resultPublishApiCall(final Context context, final WebServices webServices, final DataBase dataBase, final MeterialUtility meterialUtility) {
        // Second step, shared by both paths below; it ignores the text it receives and posts its
        // own history request.
        final ResponseHandler showHistory = new ResponseHandler() {
            @Override
            public void onResponse(String response) {
                post(context, APIUtility.GETSPECIFICQUIZHISTORY2, pairs(meterialUtility.getMaterial_id(), meterialUtility.getAssign_material_id()), new ResponseHandler() {
                    @Override
                    public void onResponse(String response) {
                        Intent intent = new Intent(context, SpecificHistoryActivity.class);
                        intent.putExtra("meterial_utility", meterialUtility);
                        intent.putExtra("resp", response);
                        context.startActivity(intent);
                    }
                });
            }
        };
        // The history screens read the questions from the local "MyQuiz" data, so that data must
        // exist before the history is requested.
        if (dataBase.isOfflineDataAvailable(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "MyQuiz")) {
            // Quiz already stored: go straight to the history request, passing an empty answer
            // that is not read.
            showHistory.onResponse("");
        } else {
            post(context, APIUtility.QUIZ_DETAILS, pairs(meterialUtility.getMaterial_id(), meterialUtility.getAssign_material_id()), new ResponseHandler() {
                @Override
                public void onResponse(String response) {
                    // Stored first, then the history is requested, so the history screen finds the
                    // quiz in the database.
                    dataBase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), webServices.parseQuiz(response), "MyQuiz");
                    showHistory.onResponse(response);
                }
            });
        }
    }

    /** Downloads the user's certificate of the material ("data"."certificate_url") and opens it. */
    public static void showCertificate(final Context context, final MixPanelManager mixPanelManager, final DataBase dataBase, final MeterialUtility meterialUtility) {
        post(context, APIUtility.GET_CERTIFICATE, pairs(meterialUtility.getMaterial_id(), meterialUtility.getAssign_material_id()), new ResponseHandler() {
            @Override
            public void onResponse(String response) {
                // data() never returns null, so a missing "certificate_url" reaches downloadMedia
                // as an empty string.
                new MaterialOpenController(context, mixPanelManager, dataBase).downloadMedia(meterialUtility, data(response).optString("certificate_url"));
            }
        });
    }

    /** SCORM status of the user's response to the material ("data"."scrom_status": PASSED, FAILED, COMPLETED, ...). */
    public static void getSpecificResponseApiCall(Context context, WebServices webServices, MeterialUtility meterialUtility, final SpecificResponseListener listener) {
        // Unlike post(), shows no dialog and does no network check; every outcome reaches the
        // listener: success with the status text, failure with a message.
        new GenericApiCall(context, APIUtility.GET_SPECIFIC_RESPONSE, pairs(meterialUtility.getMaterial_id(), meterialUtility.getAssign_material_id()),
                new BaseApiCall.OnApiCallCompleteListener() {
                    @Override
                    public void onSuccess(Object object) {
                        if (new WebServices().isValid((String) object)) {
                            // optString yields "" when the answer has no "scrom_status".
                            listener.onSuccess(data((String) object).optString("scrom_status"));
                        } else {
                            listener.onError(WebServices.ERRORMSG);
                        }
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        listener.onError(errorModel.getErrorDescription());
                    }
                }).execute();
    }

    /**
     * Common fields of a signed request; the user, organization and branch come from the signed-in
     * user, so mLoginUtility must be set before any call that uses these pairs.
     */
    private static ArrayList<NameValuePair> pairs(String materialId, String assignMaterialId) {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        pairs.add(new BasicNameValuePair("device_type", "Android"));
        pairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        pairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        pairs.add(new BasicNameValuePair("push_token", "Android"));
        pairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        pairs.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
        pairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        pairs.add(new BasicNameValuePair("material_id", materialId));
        pairs.add(new BasicNameValuePair("assign_material_id", assignMaterialId));
        return pairs;
    }

    /** Posts with a progress dialog; a valid answer goes to the handler, an expired session to re-login, else a toast. */
    private static void post(final Context context, final String url, ArrayList<NameValuePair> pairs, final ResponseHandler handler) {
        // Offline: only a toast; the handler is never called and no dialog appears.
        if (!WebServices.isNetworkAvailable(context)) {
            Toast.makeText(context, com.torridor.R.string.no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request and dismissed first thing in both callbacks, so it closes
        // whatever the outcome.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "Please wait..");
        new GenericApiCall(context, url, pairs, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object object) {
                dialog.dismiss();
                if (new WebServices().isValid((String) object)) {
                    handler.onResponse((String) object);
                } else {
                    // Falls back to a generic text when WebServices.ERRORMSG is empty.
                    Toast.makeText(context, TextUtils.isEmpty(WebServices.ERRORMSG) ? "Something went wrong!" : WebServices.ERRORMSG, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dialog.dismiss();
                // The session check reads the shared WebServices.DEVICE_ERRORMSG, not the
                // ErrorModel; on a match Utils.callInvalidSession runs with this url, otherwise
                // the error text is toasted.
                if ("INVALID_SESSION".equalsIgnoreCase(WebServices.DEVICE_ERRORMSG)) {
                    Utils.callInvalidSession(context, url);
                } else {
                    Toast.makeText(context, errorModel.getErrorDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Returns the "data" object of the answer, or an empty object when the text is not JSON or has
     * no such object, so callers can read fields without null checks.
     */
    private static JSONObject data(String response) {
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void openLogin(Context context, String message) {
        // An empty message opens the login screen without a toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TASK drops the screens of the old
        // session so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("sms_url", "");
        context.startActivity(intent);
    }
}
