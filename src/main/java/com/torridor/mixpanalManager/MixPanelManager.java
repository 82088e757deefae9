package com.torridor.mixpanalManager;

import android.app.Activity;
import android.content.Context;

import com.torridor.WebServices.WebServices;
import com.torridor.torridor.SplashActivity;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.Notification_Utility;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which handles the mixpanel calls
 */
public class MixPanelManager {
    /**
     * A single shared instance is created lazily on first use.
     */
    private static MixPanelManager mixPanelManager;

    public static MixPanelManager getInstance() {
        if (mixPanelManager == null) {
            mixPanelManager = new MixPanelManager();
        }
        return mixPanelManager;
    }

    /**
     * send an error to mixpanel
     *
     * @param ctx   current activity
     * @param error error text
     */
    public void sendError(Activity ctx, String error) {

        // Every per-event method sends nothing until a user id exists, so events before login are
        // dropped rather than queued.
        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            // Put failures are swallowed, so a bad value leaves the key out while the event is
            // still sent.
            userProperties.put("aa_error", error);
        } catch (JSONException e) {
        }
        // The id is set on both the event stream and the people profile before tracking, so the
        // event and the profile update below attach to the same user.
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_error", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        // The same properties are tracked as the event and then stored on the user's profile. Each
        // call overwrites the profile values for these keys with the latest event's values.
        people.set(userProperties);
    }

    /**
     * send an app update info to mixpanel
     *
     * @param ctx   current activity
     * @param update update text
     */
    public void sendUpdate(Activity ctx, String update) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("aa_app_update", update);
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_app_update", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * generate JSON for the given params
     *
     * @param hashMap params
     * @return json object
     */
    private JSONObject getJsonObject(HashMap<String, String> hashMap) {
        // The map is copied into a new JSONObject, so changes made to the map later do not affect
        // the event.
        JSONObject userProperties = new JSONObject(hashMap);
        return userProperties;
    }

    /**
     * user selects his course
     *
     * @param ctx          current activity where method is called
     * @param email        user mail id
     * @param gadget_title course which user has selected
     */
    public void selectCourse(Activity ctx, String email, String gadget_title) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", email);
            userProperties.put("aa_Gadget Name", gadget_title);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Select Gadget", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * user clicks on drawer item
     *
     * @param ctx        current activity where i has been called
     * @param drawerItem drawer which he selects may be my course, ect..
     */
    public void selectDrawerItem(Activity ctx, String drawerItem) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", WebServices.mLoginUtility.getEmail());
            userProperties.put("Item Name", drawerItem);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
            userProperties.put("aa_User Id", WebServices.mLoginUtility.getUser_id());
            userProperties.put("aa_Organization Name", WebServices.mLoginUtility.getOrganization_name());

        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Drawer_Item", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * send a named event with the user details
     *
     * @param ctx   current Activity
     * @param event event to be send to mixpanel, may be some error or something like that.
     */
    public void sendEvent(Activity ctx, String event) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", WebServices.mLoginUtility.getEmail());
            userProperties.put("$first_name", WebServices.mLoginUtility.getFirstname());
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track(event, userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * track device reset
     *
     * @param ctx      current activity
     * @param username username of the user
     * @param isRest   whether the device was reset
     */
    public void resetDevice(Activity ctx, String username, boolean isRest) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", username);
            userProperties.put("$first_name", WebServices.mLoginUtility.getFirstname());
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
            // The boolean is sent as the text "YES" or "NO", not as a JSON boolean.
            if (isRest) {
                userProperties.put("Reset", "YES");
            } else {
                userProperties.put("Reset", "NO");
            }
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Reset", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);

    }

    /**
     * user forgets password
     *
     * @param ctx     current activity
     * @param email the user's email
     */
    public void forgetPasswordEvent(Activity ctx, String email) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", email);
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_ForgetPass", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);

    }

    /**
     * on login
     *
     * @param ctx          current activity
     * @param emailAddress email address of user
     * @param loginMsg     login message
     */
    public void sendConnectionMixpanel(Activity ctx, String emailAddress, String loginMsg) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("employee_id", WebServices.mLoginUtility.getEmployee_id());
            userProperties.put("aa_Login_Msg", loginMsg);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Login_Msg", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * for time track
     *
     * @param ctx          current activity
     * @param startTime    start time of material
     * @param endTime      end time of material
     * @param emailAddress user email address
     * @param materialName title of material
     * @param materialType type of material (PDF, VIDEO ect....)
     */
    public void selectTimeTrack(Activity ctx, String startTime, String endTime, String emailAddress,
                                String materialName, String materialType) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("employee_id", WebServices.mLoginUtility.getEmployee_id());
            userProperties.put("aa_Material Name", materialName);
            userProperties.put("aa_Material Type", materialType);
            userProperties.put("aa_Material StartTime", startTime);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
            userProperties.put("aa_Material EndTime", endTime);
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Exit Material", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * sends warning on quiz
     *
     * @param ctx          current activity
     * @param emailAddress user email address
     * @param materialName title of material
     * @param materialType type of material (PDF, VIDEO ect....)
     * @param warningTime  time of the warning
     */
    public void warningQuizMixpanel(Activity ctx, String emailAddress,
                                    String materialName, String materialType, String warningTime) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("aa_Material Name", materialName);
            userProperties.put("aa_Material Type", materialType);
            userProperties.put("Warning Time", warningTime);
            userProperties.put("aa_employee_id", WebServices.mLoginUtility.getEmployee_id());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Quiz Warning", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * Method called when user is auto logout
     */
    public void AutoLogout(Context ctx, String reason) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", WebServices.mLoginUtility.getEmail());
            userProperties.put("aa_User Id", WebServices.mLoginUtility.getUser_id());
            userProperties.put("Reason", reason);
            // The broad catch lets the event still go out when building a property fails, for
            // example when a getter throws. Properties put before the failure are kept and
            // later ones are dropped.
            userProperties.put("aa_employee_id", WebServices.mLoginUtility.getEmployee_id());
        } catch (Exception e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Auto_Logout", userProperties);
        // The context must be an Activity; any other Context throws a ClassCastException here,
        // after the event has already been tracked and before people.set runs.
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable((Activity) ctx);
        people.set(userProperties);
    }

    /**
     * method called when user rate the material
     *
     * @param ctx        current activity
     * @param materialId material id
     * @param ratings    rate provided by user
     * @param feedback   feedback submitted by user
     */
    public void mixPanelRatingEventCall(Context ctx, String materialId, float ratings, String feedback) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", WebServices.mLoginUtility.getEmail());
            userProperties.put("aa_User Id", WebServices.mLoginUtility.getUser_id());
            // The rating goes in as a JSON number, not as text like the other fields.
            userProperties.put("Rate", ratings);
            userProperties.put("Material_id", materialId);
            userProperties.put("Material_feedback", feedback);
            userProperties.put("aa_employee_id", WebServices.mLoginUtility.getEmployee_id());
        } catch (Exception e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Rate_Material", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable((Activity) ctx);
        people.set(userProperties);
    }

    /**
     * method called when user read the notification
     *
     * @param ctx             current activity
     * @param utility_objects utility for notification
     */
    public void mixPanelNotificationEventCall(Context ctx, Notification_Utility utility_objects) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", WebServices.mLoginUtility.getEmail());
            userProperties.put("aa_User Id", WebServices.mLoginUtility.getUser_id());
            userProperties.put("aa_Notification_id", utility_objects.getNotification_id());
            userProperties.put("aa_Notification_title", utility_objects.getTitle());
            userProperties.put("aa_Notification_status", utility_objects.getSent_status());
            userProperties.put("aa_Notification_type", utility_objects.getMaterial_type());
            userProperties.put("aa_employee_id", WebServices.mLoginUtility.getEmployee_id());
        } catch (Exception e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Notification_READ_Event", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable((Activity) ctx);
        people.set(userProperties);
    }

    /**
     * track and send the time taken by user to complete material
     *
     * @param ctx          current activity
     * @param startTime    start time of material
     * @param endTime      end time of material
     * @param emailAddress user email address
     * @param materialName title of material
     * @param materialType type of material (PDF, VIDEO ect....)
     * @param readValue    value of pdf which is read or audio is listen or video is seen
     * @param totalValue   total length of material
     */
    public void selectPDFPageCountTrack(Activity ctx, String startTime,
                                        String endTime, String emailAddress,
                                        String materialName, String materialType, String readValue, String totalValue) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("employee_id", WebServices.mLoginUtility.getEmployee_id());
            userProperties.put("aa_Material Name", materialName);
            userProperties.put("aa_Material Type", materialType);
            userProperties.put("aa_Material StartTime", startTime);
            userProperties.put("aa_Material EndTime", endTime);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
            // Matching is case-insensitive through upper-casing. Types other than AUDIO, PDF and
            // VIDEO get no read or total fields, and a null type throws before the event is sent.
            switch (materialType.toUpperCase(Locale.ROOT)) {
                case "AUDIO":
                    userProperties.put("Material_Audio_Listen_Time", readValue);
                    userProperties.put("Material_Audio_Total_Time", totalValue);
                    break;
                case "PDF":
                    userProperties.put("Pdf_Page_Read", readValue);
                    userProperties.put("Pdf_Page_Total", totalValue);
                    break;
                case "VIDEO":
                    userProperties.put("Material_Video_Seen_Time", readValue);
                    userProperties.put("Material_Video_Total_Time", totalValue);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Exit Material", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * send no. of notifications sent
     *
     * @param ctx                  current activity
     * @param noOfNotificationSend no. of notifications send
     */
    public void sendNotification(Context ctx, String noOfNotificationSend) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", WebServices.mLoginUtility.getEmail());
            userProperties.put("aa_Total_Notification", noOfNotificationSend);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Sent_Notification", userProperties);

        // Unlike the other methods, a non-Activity context is tolerated here. The survey is
        // skipped, but the profile is still updated.
        try {
            AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable((Activity) ctx);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        people.set(userProperties);
    }

    /**
     * send information to mixpanel when user starts flash card, quiz, ect...
     *
     * @param ctx          current activity
     * @param emailAddress user emaill address
     * @param materialName title of material
     * @param materialType type of material (PDF, VIDEO ect....)
     */
    public void startquizflash(Activity ctx, String emailAddress,
                               String materialName, String materialType) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("aa_Material Name", materialName);
            userProperties.put("aa_Material Type", materialType);
            userProperties.put("aa_Device Type", "Android");
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
            userProperties.put("aa_Organization Name", WebServices.mLoginUtility.getOrganization_name());
            userProperties.put("aa_Start Time", getCurrentTimeStamp());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        if (materialType.equalsIgnoreCase("quiz")) {
            AppConstants.mixpanelAPI.track("aa_Start Quiz", userProperties);
        } else if (materialType.equalsIgnoreCase("Video Quiz")) {
            AppConstants.mixpanelAPI.track("aa_Start Video Quiz", userProperties);
        } else {
            AppConstants.mixpanelAPI.track("aa_Start Flashcard", userProperties);
        }
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * On select material on dashboard
     *
     * @param ctx              current activity
     * @param emailAddress     user email address
     * @param gadget_title     Course title to which material belongs to
     * @param material_title   title of material
     * @param materialType     type of material (PDF, VIDEO ect....)
     * @param isFlowingContent whether material belong to flowing course
     */
    public void selectmaterial(Activity ctx, String emailAddress,
                               String gadget_title, String material_title, String materialType, boolean isFlowingContent) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("aa_Gadget Name", gadget_title);
            userProperties.put("aa_Material Name", material_title);
            userProperties.put("aa_Material Type", materialType);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        if (isFlowingContent) {
            AppConstants.mixpanelAPI.track("aa_Flowing Course", userProperties);
        } else {
            AppConstants.mixpanelAPI.track("aa_Select Material", userProperties);
        }
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * User select new Module
     *
     * @param ctx         current activity
     * @param email       user email address
     * @param gadgetTitle Course title
     * @param moduletitle Module title
     */
    public void selectModule(Activity ctx, String email,
                             String gadgetTitle, String moduletitle) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", email);
            userProperties.put("aa_Gadget Name", gadgetTitle);
            userProperties.put("aa_Module Name", moduletitle);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Select Module", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * Select download material
     */
    public void selectDownloadmaterial(Activity ctx, String emailAddress,
                                       String gadget_title, String material_title, String materialType) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("aa_Gadget Name", gadget_title);
            userProperties.put("aa_Material Name", material_title);
            userProperties.put("aa_Material Type", materialType);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
            userProperties.put("aa_employee_id", WebServices.mLoginUtility.getEmployee_id());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("Download Material", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * track that attempts get expired
     *
     * @param ctx          current activity
     * @param emailAddress user email address
     * @param gadget_title title of course to which material belongs
     * @param material_title title of material
     * @param materialType type of material may be Quiz or Video Quiz
     */
    public void selectmaterialNoAttempts(Activity ctx, String emailAddress,
                                         String gadget_title, String material_title, String materialType) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("aa_Gadget Name", gadget_title);
            userProperties.put("aa_Material Name", material_title);
            userProperties.put("aa_Material Type", materialType);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
            userProperties.put("aa_employee_id", WebServices.mLoginUtility.getEmployee_id());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("Attempts Expired", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * track every question with its answer
     */
    public void eachQues_responce(Activity ctx, String emailAddress,
                                  String material_title, String correctAnswer, String userAnswer, String isCorrect,
                                  String question, boolean isReview) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("aa_employee_id", WebServices.mLoginUtility.getEmployee_id());
            userProperties.put("Correct Answer", correctAnswer);
            userProperties.put("aa_Material Name", material_title);
            userProperties.put("User Answer", userAnswer);
            userProperties.put("IsCorrect", isCorrect);
            userProperties.put("Question", question);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        if (isReview) {
            AppConstants.mixpanelAPI.track("aa_Question Reviewed", userProperties);
        } else {
            AppConstants.mixpanelAPI.track("Quiz Response", userProperties);
        }
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * When user quits a quiz or flashcard
     *
     * @param ctx           current activity
     * @param emailAddress  user email address
     * @param material_title title of material
     * @param materialType type of material (PDF, VIDEO ect....)
     * @param testResult result of the quiz
     */
    public void quitmaterial(Activity ctx, String emailAddress,
                             String material_title, String materialType, String testResult) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            // A test result is only recorded for quizzes; for other types the argument is ignored.
            if (materialType.equalsIgnoreCase("quiz")) {
                userProperties.put("aatest result", testResult);
            }
            userProperties.put("aa_employee_id", WebServices.mLoginUtility.getEmployee_id());
            userProperties.put("aa_Material Name", material_title);
            userProperties.put("aa_Material Type", materialType);
            userProperties.put("aa_Device Type", "Android");
            userProperties.put("aa_Finish Time", getCurrentTimeStamp());
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
            userProperties.put("aa_Organization Name", WebServices.mLoginUtility.getOrganization_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        if (materialType.equalsIgnoreCase("quiz")) {
            AppConstants.mixpanelAPI.track("Quit Quiz", userProperties);
        } else {
            AppConstants.mixpanelAPI.track("aa_Complete Flashcard", userProperties);
        }
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * track time out of material
     */
    public void timeoutmaterial(Activity ctx, String emailAddress,
                                String material_title, String materialType, String testResult) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("aa_employee_id", WebServices.mLoginUtility.getEmployee_id());
            if (materialType.equalsIgnoreCase("quiz")) {
                userProperties.put("aatest result", testResult);
            }
            userProperties.put("aa_Material Name", material_title);
            userProperties.put("aa_Material Type", materialType);
            userProperties.put("aa_Device Type", "Android");
            userProperties.put("aa_Finish Time", getCurrentTimeStamp());
            userProperties.put("aa_Organization Name", WebServices.mLoginUtility.getOrganization_name());
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        if (materialType.equalsIgnoreCase("quiz")) {
            AppConstants.mixpanelAPI.track("aaTimeout Quiz", userProperties);
        } else {
            AppConstants.mixpanelAPI.track("aa_Complete Flashcard", userProperties);
        }
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * when user plays video track which option he selects to stream video
     */
    public void onVideoPlay(Activity ctx, String emailAddress, String title, String status) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
            // Only one of the two stream keys is set per event, so a profile can hold both keys
            // from different plays.
            if (status.equalsIgnoreCase("ok")) {
                userProperties.put("aa_vStream OK", "OK");
            } else {
                userProperties.put("aa_vStream Cancel", "CANCEL");
            }
            userProperties.put("aa_Material Name", title);
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Select Material", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * track when user pause his quiz, video quiz, ect..
     */
    public void Pausematerial(Activity ctx, String emailAddress,
                              String gadget_title, String material_title, String materialType, String time_taken, String teTypes) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("aa_Material Name", material_title);
            userProperties.put("aa_Material Type", materialType);
            userProperties.put("aa_Device Type", "Android");
            userProperties.put("aa_Time Taken", time_taken);
            userProperties.put("aa_Test Pattern", teTypes);
            userProperties.put("aa_Gadget Name", gadget_title);
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        if (materialType.equalsIgnoreCase("quiz")) {
            AppConstants.mixpanelAPI.track("aa_Pause Quiz", userProperties);
        } else {
            AppConstants.mixpanelAPI.track("aa_Pause Flashcard", userProperties);
        }
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * track when user completes the material successfully
     */
    public void completematerial(Activity ctx, String emailAddress, String material_title, String materialType, String quizId) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("aa_Material Name", material_title);
            // Any type containing "QUIZ" in any case must be a pipe-separated string with at least
            // four segments, e.g. "Quiz|80|8|10" gives mark 80, correct 8, total 10 and type
            // "Quiz". Fewer segments throw an index exception, which the JSONException handler
            // does not catch.
            if (materialType.toUpperCase(Locale.ROOT).contains("QUIZ")) {
                // quiz type comes as "type|marks pct|correct|total"
                String mark = materialType.split("\\|")[1];
                String correct = materialType.split("\\|")[2];
                String total = materialType.split("\\|")[3];
                // The type is cut down to its first segment here, so the event choice below
                // looks at "Quiz" rather than the whole string. A type such as "Video Quiz|..." is
                // also tracked as a quiz completion.
                materialType = materialType.split("\\|")[0];
                userProperties.put("aa_Material Marks pct", mark);
                userProperties.put("aa_Material Total Ques", total);
                userProperties.put("aa_Material Correct Ques", correct);
                // The attempt count is read from preferences keyed by the quiz id, and defaults to
                // "0" when nothing is stored.
                userProperties.put("aa_Quiz Attempts", SplashActivity.mPref.getString(quizId, "0"));
            }
            userProperties.put("aa_Material Type", materialType);
            userProperties.put("aa_Device Type", "Android");
            userProperties.put("aa_Finish Time", getCurrentTimeStamp());
            userProperties.put("aa_Organization Name", WebServices.mLoginUtility.getOrganization_name());
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        if (materialType.toUpperCase(Locale.ROOT).contains("QUIZ")) {
            AppConstants.mixpanelAPI.track("aa_Complete Quiz", userProperties);
        } else {
            AppConstants.mixpanelAPI.track("aa_Complete Flashcard", userProperties);
        }
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * track when user completes the survey successfully
     */
    public void completeSurvey(Activity ctx, String emailAddress, String material_title, String p1, String p2) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("aa_Material Name", material_title);
            userProperties.put("aa_Material Type", "Survey");
            userProperties.put("aa_Device Type", "Android");
            userProperties.put("aa_Finish Time", getCurrentTimeStamp());
            userProperties.put("aa_Organization Name", WebServices.mLoginUtility.getOrganization_name());
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Complete Survey", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * track response of user on survey
     */
    public void eachSurvey_responce(Activity ctx, String emailAddress, String material_title, String userAnswer, String isChecked, String question) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", emailAddress);
            userProperties.put("aa_employee_id", WebServices.mLoginUtility.getEmployee_id());
            userProperties.put("aa_Material Name", material_title);
            userProperties.put("User Answer", userAnswer);
            userProperties.put("IsCorrect", isChecked);
            userProperties.put("Question", question);
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("Survey Response", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * send password change info to mixpanel
     *
     * @param ctx  current activity
     * @param email email address
     * @param p1   extra
     * @param p2   extra
     */
    public void changepassword(Activity ctx, String email, String p1, String p2) {

        if (WebServices.mLoginUtility.getUser_id() == null)
            return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("$aa_email", email);
            userProperties.put("Password Change Time", getCurrentTimeStamp());
            userProperties.put("aa_Organization Name", WebServices.mLoginUtility.getOrganization_name());
            userProperties.put("Branch Name", WebServices.mLoginUtility.getBranch_name());
        } catch (JSONException e) {
        }
        AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        people.identify(WebServices.mLoginUtility.getUser_id());
        // Event
        AppConstants.mixpanelAPI.track("aa_Change Password", userProperties);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(ctx);
        people.set(userProperties);
    }

    /**
     * track when EPUB is download
     *
     * @param model downloaded material
     */
    public void ePUBDownload(MeterialUtility model) {
        if (model == null) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("aa_Material Name", model.getTitle());
        params.put("aa_Material Type", model.getMaterial_type());
        shootEvent("aa_EPUB Downloaded", params);
    }

    /**
     * track when EPUB is accessed
     *
     * @param model accessed material
     */
    public void ePUBAccess(MeterialUtility model) {
        if (model == null) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("aa_Material Name", model.getTitle());
        params.put("aa_Material Type", model.getMaterial_type());
        shootEvent("aa_EPUB Accessed", params);
    }

    /**
     * track when password is changed
     *
     * @param email email of user
     */
    public void passwordChanged(String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("$email", email);

        shootEvent("aa_Change Password", params);
    }

    /**
     * track when terms and conditions is viewed
     */
    public void termsAndConditionOpened() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Terms and condition opened", "Terms and conditions page accessed");
        shootEvent("Terms and condition opened", params);
    }

    /**
     * track when privacy policy is viewed
     */
    public void privacyPolicyOpened() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Privacy Policy opened", "Privacy policy opened");
        shootEvent("Privacy Policy opened", map);
    }

    /**
     * user Logout events
     */
    public void userLogout() {

        HashMap<String, String> map = new HashMap<>();
        map.put("aa_Logout Time", getCurrentTimeStamp());
        shootEvent("aa_User Logout", map);
    }

    /**
     * when user search something on dashboard
     *
     * @param keyWord word entered by user
     */
    public void searchKeyWordTyped(String keyWord) {
        HashMap<String, String> map = new HashMap<>();
        map.put("KeyWords", keyWord);
        shootEvent("Search Keyword Typed", map);

    }

    /**
     * send an event with the given params
     *
     * @param eventTitle event title
     * @param hashMap    event params
     */
    public void shootEvent(String eventTitle, HashMap<String, String> hashMap) {
        JSONObject jsonObject = getJsonObject(hashMap);
        shootEvent(eventTitle, jsonObject);
    }

    /**
     * method to handle mixpanel handling
     *
     * @param eventTitle     event title
     * @param jsonObjectData event json
     */
    public void shootEvent(String eventTitle, JSONObject jsonObjectData) {
        // A null or empty title sends nothing. Properties may be null, as the foreground and
        // background events pass no data.
        if (eventTitle == null || eventTitle.length() <= 0) return;

        // The stored "id" preference takes precedence as the distinct id. The login user id is
        // used only when that preference is blank or whitespace. Events sent here may therefore be
        // attributed to a different id than those from the per-event methods, which always
        // identify by user id.
        String email = SplashActivity.mPref.getString("id", "");
        // The null check covers a stored null, since the default applies only when the key is
        // absent.
        if (email == null || email.trim().isEmpty()) {
            AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
        } else {
            AppConstants.mixpanelAPI.identify(email);
        }
        AppConstants.mixpanelAPI.track(eventTitle, jsonObjectData);
    }

    /**
     * send an event after identifying the people profile
     *
     * @param eventTitle event title
     * @param hashMap    event params
     * @param isISPSeen  unused
     * @param mActivity  activity to show a survey on
     */
    public void shootEventWithUser(String eventTitle, HashMap<String, String> hashMap, boolean isISPSeen, Activity mActivity) {
        // Same identity rule as shootEvent, but the people profile is identified too, so the
        // survey check below has a profile to look up. The isISPSeen flag is not read.
        if (eventTitle == null || eventTitle.length() <= 0) return;

        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        String email = SplashActivity.mPref.getString("id", "");
        if (email == null || email.trim().isEmpty()) {
            AppConstants.mixpanelAPI.identify(WebServices.mLoginUtility.getUser_id());
            people.identify(WebServices.mLoginUtility.getUser_id());
        } else {
            AppConstants.mixpanelAPI.identify(email);
            people.identify(email);
        }
        JSONObject jsonObject = getJsonObject(hashMap);
        AppConstants.mixpanelAPI.track(eventTitle, jsonObject);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(mActivity);
    }

    /**
     * method called when color is change in Epub
     *
     * @param materialTitle    epub title
     * @param colorDescription description of color selected
     */
    public void ePubColorChanged(String materialTitle, String colorDescription) {
        HashMap<String, String> colorParams = new HashMap<>();
        colorParams.put("aa_Material Name", materialTitle);
        colorParams.put("Color Name", colorDescription);

        shootEvent("aa_EPUB Color Changed", colorParams);
    }


    /**
     * method called when app comes in foreground
     */
    public void appComesInForeGround() {
        // The cast picks the JSONObject overload; a bare null would be ambiguous between the two
        // shootEvent signatures.
        shootEvent("aa_App Foreground", (JSONObject) null);
    }

    /**
     * method called when app goes in background
     */
    public void appIsInBackground() {
        shootEvent("aa_App Background", (JSONObject) null);
    }

    /**
     * track the subjects the user is interested in
     *
     * @param subjects selected subjects
     */
    public void selectedInterests(String subjects) {
        HashMap<String, String> subjectParams = new HashMap<>();
        subjectParams.put("Subjects", subjects);
        shootEvent("User Interests", subjectParams);
    }

    /**
     * track when side menu is selected
     */
    public void sideMenuSelected() {
        String id = SplashActivity.mPref.getString("id", "");
        HashMap<String, String> params = new HashMap<>();
        // The stored "id" preference is sent as the email, and is empty when no id has been saved.
        params.put("$email", id);
        shootEvent("aa_Side Menu Selected", params);
    }

    /**
     * @return current GMT time as formatted text
     */
    private String getCurrentTimeStamp() {
        // The formatter is fixed to GMT. The "HH" pattern gives hours from 00 to 23.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(cal.getTime());
    }

}
