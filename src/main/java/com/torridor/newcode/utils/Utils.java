/*
 * Static helpers for the app's screens: date and duration strings, branding colours read from the
 * logged-in profile, material icons and images, offline-storage checks and clean-up, deep-link
 * routing, marking all notifications read, runtime permission prompts and the module download
 * prompt. Most storage helpers read the current user id from the shared WebServices.mLoginUtility,
 * so they need a logged-in profile. They all build the same per-user folder under the app's
 * external files directory, so checkDownloadStatus, shouldDownloadMaterial and deleteFile must
 * keep using the same file names: the bare material id, the id with "zip" appended without a dot,
 * and the id with ".mp4". loadDeepLinking uses the three static fields below, which setHomeData
 * must fill first.
 */
package com.torridor.newcode.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.adapters.NotificationAdapter;
import com.torridor.newcode.receiver.DownloadModuleReceiver;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.server.FatchDataAsyncTask;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.service.DownloadModuleService;
import com.torridor.play_video.Link_Activity;
import com.torridor.quiz.SurveyDataUtil;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.Favourites_Utility;
import com.torridor.utility.FlashCardUtility;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Static references filled only by setHomeData and read by loadDeepLinking; they stay null
     * until setHomeData has run.
     */
    static DataBase mDatabase;
    static WebServices mWebServices;
    static MixPanelManager mixPanelManager;

    /**
     * Returns the gap between two "yyyy-MM-dd HH:mm:ss" stamps as "HH:mm:ss", or "" if either
     * stamp fails to parse.
     */
    public static String printDifference(String strtTime, String endTime) {
        String diffInHours = "";
        Date startDate = null, endDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            startDate = simpleDateFormat.parse(strtTime);
            endDate = simpleDateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return diffInHours;
        }

        // Whole days are split off and dropped, so only the remainder under 24 hours reaches the
        // string: 10:00:00 to 11:05:09 gives "01:05:09", while a gap of 25 hours gives "01:00:00".
        long different = endDate.getTime() - startDate.getTime();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;
        // Each field is zero-padded to two digits by hand. A negative gap gives negative parts
        // that are not padded.
        String hours = elapsedHours < 10 ? "0" + elapsedHours : "" + elapsedHours;
        String minut = elapsedMinutes < 10 ? "0" + elapsedMinutes : "" + elapsedMinutes;
        String secon = elapsedSeconds < 10 ? "0" + elapsedSeconds : "" + elapsedSeconds;
        diffInHours = hours + ":" + minut + ":" + secon;
        return diffInHours;
    }

    /**
     * Today's date as "yyyy-MM-dd", using the device's default time zone and locale.
     */
    public static String getTodayDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c.getTime());
    }
    /**
     * Month-first stamp on a 12-hour clock with an AM/PM marker ("hh" and "a").
     * getCurrentTimeStamp is the 24-hour variant.
     */
    public static String getCurrentTimeStampWithAMPM() {
        Calendar gmtCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        String dateformattedAsString =DateFormat.format("MM-dd-yyyy hh:mm:ss a",
                gmtCal.getTime()).toString();
        return dateformattedAsString;
    }

    /**
     * Builds one JSON object per flash card with its id, correct option, the user's answer and the
     * question text, for sending the user's answers.
     */
    public static JSONArray saveUserAns(ArrayList<FlashCardUtility> flashCardUtilities){
        JSONArray userAnsArray=new JSONArray();
        JSONObject jsonObject ;
        // The loop count comes from the shared WebServices flash card list, while the entries are
        // read from the argument by the same index. Both must therefore hold at least that many
        // cards, in the same order.
        for(int i=0;i<WebServices.flashcardMeterialUtilities.getFlashCardUtilities().size();i++){
            jsonObject=new JSONObject();
            try {
                jsonObject.put("question_bank_id", flashCardUtilities.get(i).getFlash_card_id());
                jsonObject.put("correct_option", flashCardUtilities.get(i).getCorrect_option());
                jsonObject.put("answer", flashCardUtilities.get(i).getUserAns());
                jsonObject.put("question_description", flashCardUtilities.get(i).getQuestion_description());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            userAnsArray.put(jsonObject);
        }
        return userAnsArray;
    }

    public static String getCurrentTimeStamp() {
        Calendar gmtCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        String dateformattedAsString=DateFormat.format("MM-dd-yyyy HH:mm:ss", gmtCal.getTime()).toString();
        return dateformattedAsString;
    }

    /**
     * Checks the address against the platform's built-in email pattern.
     */
    public static boolean isValidEmaillId(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Must run before loadDeepLinking, which reads these three fields without a null check.
     */
    public static void setHomeData(DataBase database, WebServices webServices,
                                   MixPanelManager mixPanelManager) {
        Utils.mDatabase = database;
        Utils.mWebServices = webServices;
        Utils.mixPanelManager = mixPanelManager;
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" as "dd MMM,yy" (two-digit day, short month name, comma,
     * two-digit year). Returns "" for empty input and null when parsing fails.
     */
    public static String getQuizStartDateNewFormat(String dateString) {
        String date = null;
        if (!TextUtils.isEmpty(dateString)) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat desiredFormat = new SimpleDateFormat("dd MMM,yy");
            try {
                Date fmt = formatter.parse(dateString);
                date = desiredFormat.format(fmt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        } else {
            return "";
        }
    }

    /**
     * Same as getQuizStartDateNewFormat, but the output pattern comes from the caller. An invalid
     * pattern makes the SimpleDateFormat constructor throw, and that is not caught here.
     */
    public static String changeDateFormat(String dateString, String format) {
        String date = null;
        if (!TextUtils.isEmpty(dateString)) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat desiredFormat = new SimpleDateFormat(format);
            try {
                Date fmt = formatter.parse(dateString);
                date = desiredFormat.format(fmt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        } else {
            return "";
        }
    }

    /**
     * Parses a "yyyy-MM-dd" string to midnight of that day in the default zone. Returns null when
     * parsing fails.
     */
    public static Date getDateFormat(String dateString) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date formatDate = null;
        try {
            formatDate = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatDate;
    }

    /**
     * Only the network location provider is checked; GPS being on alone still returns false.
     */
    public static boolean isLocationEnabled(Context mContext) {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Formatting to "yyyy-MM-dd" and parsing back drops the time of day, giving midnight in the
     * default zone for the same calendar day.
     */
    public static Date getDateFormat(Date dateString) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String nowAsString = simpleDateFormat.format(dateString);
        Date afterParsing = null;
        try {
            afterParsing = simpleDateFormat.parse(nowAsString);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return afterParsing;
    }

    /**
     * Same conversion as getQuizStartDateNewFormat, used for end dates.
     */
    public static String getQuizEndDateNewFormat(String dateString) {
        String date = null;
        if (!TextUtils.isEmpty(dateString)) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat desiredFormat = new SimpleDateFormat("dd MMM,yy");
            try {
                Date f = formatter.parse(dateString);
                date = desiredFormat.format(f);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        } else {
            return "";
        }
    }

    /**
     * The argument is taken as seconds. For 3725 it gives sec 5, min 2 and hr 1, so "01:02:05";
     * for 125 the hour is "00", so only "02:05" is returned. Days are computed but never appended,
     * so whole days are lost.
     */
    public static String diffDate(long diff) {

        TimeUnit timeUnit = TimeUnit.SECONDS;

        long sec = timeUnit.toSeconds(diff) % 60;                   // 60 seconds
        long min = timeUnit.toMinutes(diff) % 60;                   // 60 minutes
        long hr = timeUnit.toHours(diff) % 24;                      // 24 hours
        long day = timeUnit.toDays(diff);

        String hour = hr < 10 ? "0" + hr : "" + hr;
        String minut = min < 10 ? "0" + min : "" + min;
        String secon = sec < 10 ? "0" + sec : "" + sec;

        StringBuilder timeTaken = new StringBuilder();
        // The hour part is shown only when it is not zero.
        if (!hour.equalsIgnoreCase("00")) {
            timeTaken.append(hour).append(":").append(minut).append(":").append(secon);
        } else {
            timeTaken.append(minut).append(":").append(secon);
        }
        return timeTaken.toString();
    }

    /**
     * Returns whole seconds as a string. The end minus start gap is treated as milliseconds, and
     * totalTime (seconds) is scaled by 1000 before adding. Example: start 0, end 4500, totalTime
     * "10" gives 4500 + 10000 = 14500, so "14". A non-numeric totalTime throws
     * NumberFormatException.
     */
    public static String getTimeDifferenceForReview(long start, long end,String totalTime) {
        long dif = (end - start);
        if(!TextUtils.isEmpty(totalTime)){
            long toatTim=Long.parseLong(totalTime);
            dif=dif+toatTim*1000;
        }
        String totTime = (dif / 1000) + "";
        return totTime;
    }
    /**
     * Unlike getTimeDifferenceForReview, the arguments run end then start, and totalTime is added
     * without any unit conversion, so all three values must share one unit. The raw sum is
     * returned as a string.
     */
    public static String getTimeDifference(long end, long start,String totalTime) {
        long dif = (end - start) ;
        String totTime = "";
        if(!TextUtils.isEmpty(totalTime)){
            long toatTim=Long.parseLong(totalTime);
            dif=dif+toatTim;
        }
        totTime = dif + "";
        return totTime;
    }
    /**
     * Returns the whole seconds between two "yyyy-MM-dd HH:mm:ss" stamps, with "1" as a floor.
     * Empty input, a parse failure, or a gap under one second all give "1". For example, 10:00:00
     * to 10:00:30 gives "30".
     */
    public static String diffDate(String sdate, String edate) {
        String seconds = "1";
        if (!TextUtils.isEmpty(sdate) && !TextUtils.isEmpty(edate)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d1 = sdf.parse(sdate);
                Date d2 = sdf.parse(edate);
                long diff = d2.getTime() - d1.getTime();
                seconds = diff / 1000 == 0 ? "1" : (diff / 1000)+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            seconds = "1";
        }
        return seconds;
    }

    /**
     * Prefers the branch colour over the organisation colour, but only when an organisation colour
     * is set. A branch value that is empty or the text "null" falls back to the organisation
     * colour.
     */
    public static int getColorPrimary() {
        try {
            if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color1())) {
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color1()) && !WebServices.mLoginUtility.getBranch_color1().equalsIgnoreCase("null"))
                    return Color.parseColor(WebServices.mLoginUtility.getBranch_color1());
                else
                    return Color.parseColor(WebServices.mLoginUtility.getOrganization_color1());
            } else {
                // A result of 0 (fully transparent) means there is no profile or no organisation
                // colour. Color.parseColor throws on a malformed string, and the catch also maps
                // that to 0.
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same rule as getColorPrimary, using the second colour pair.
     */
    public static int getColorPrimaryDark() {
        try {
            if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color2())) {
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color2()) && !WebServices.mLoginUtility.getBranch_color2().equalsIgnoreCase("null"))
                    return Color.parseColor(WebServices.mLoginUtility.getBranch_color2());
                else
                    return Color.parseColor(WebServices.mLoginUtility.getOrganization_color2());
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the raw colour string chosen by the same rule as getColorPrimary, without parsing
     * it, so a malformed value passes through. Returns "" when there is no organisation colour.
     */
    public static String getColorPrimaryinString() {
        try {
            if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color1())) {
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color1()) && !WebServices.mLoginUtility.getBranch_color1().equalsIgnoreCase("null"))
                    return WebServices.mLoginUtility.getBranch_color1();
                else
                    return WebServices.mLoginUtility.getOrganization_color1();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * String form of the second colour pair, chosen by the same rule as getColorPrimaryDark.
     */
    public static String getColorSecondaryinString() {
        try {
            if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color2())) {
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color2()) && !WebServices.mLoginUtility.getBranch_color2().equalsIgnoreCase("null"))
                    return WebServices.mLoginUtility.getBranch_color2();
                else
                    return WebServices.mLoginUtility.getOrganization_color2();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Picks a built-in icon from the material type. The type is upper-cased with Locale.ROOT, so
     * "pdf" and "Pdf" both match. Unknown types get the info icon in notification lists and the
     * launcher icon elsewhere. A null type throws a NullPointerException.
     */
    public static void setMaterialImage(String materialType, ImageView imageBack,boolean isNotification){
        switch (materialType.toUpperCase(Locale.ROOT)) {
            case "VIDEO":
                imageBack.setImageResource(R.drawable.video);
                break;
            case "AUDIO":
                imageBack.setImageResource(R.drawable.audio);
                break;
            case "SURVEY":
                imageBack.setImageResource(R.drawable.survey);
                break;
            case "PDF":
                imageBack.setImageResource(R.drawable.pdf_new);
                break;
            case "LINK":
                imageBack.setImageResource(R.drawable.link);
                break;
            case "QUIZ":
            case "MULTIMEDIAQUIZ":
                imageBack.setImageResource(R.drawable.quiz);
                break;
            case "FLASHCARD":
                imageBack.setImageResource(R.drawable.flashcard);
                break;
            case "TINCAN-SCROM":
            case "FLASH":
                imageBack.setImageResource(R.drawable.scrom);
                break;
            case "CONTENT":
                imageBack.setImageResource(R.drawable.content_bytes);
                break;
            case "FULL TEXT":
                imageBack.setImageResource(R.drawable.epub);
                break;
            case "CONTENTINSHORT":
                imageBack.setImageResource(R.drawable.content_bytes);
                break;
            default:
                if(isNotification){
                    imageBack.setImageResource(R.drawable.info_notification);
                }else {
                    imageBack.setImageResource(R.mipmap.ic_launcher);
                }
                break;
        }
    }
    /**
     * Converts dp to pixels using the display density. The added 0.5 makes a later int cast round
     * to nearest: density 2.0 and 10 dp give 20.5, which truncates to 21.
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * Converts sp to pixels using scaledDensity, which includes the user's font scale. No rounding
     * offset is added.
     */
    public static float sp2px(Resources resources, float sp){
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    /**
     * Records the auto-logout with its failure type through the analytics manager, then runs the
     * re-login path with showOnFail set.
     */
    public static void callInvalidSession(Context context, String failureType){
        APIUtility.getMixPanelManager(context).AutoLogout(context,failureType);
        callInvalidSession(context, true);
    }
    /**
     * From HomeActivity the login call is made even when offline, with false as the last argument.
     * From any other screen it is made only when a network is available, with true. When
     * showOnFail is false nothing happens.
     */
    public static void callInvalidSession(Context context, boolean showOnFail){
        if(showOnFail) {
            if(context instanceof HomeActivity){
                ApiCallUtils.loginApiCall(context, new WebServices(), DataBase.getInstance(context), false);
            }else if(WebServices.isNetworkAvailable(context)){
                ApiCallUtils.loginApiCall(context, new WebServices(), DataBase.getInstance(context), true);
            }
        }
    }

    /**
     * Restarts HomeActivity as the only screen in a fresh task. The flags clear every activity
     * already on the stack.
     */
    public static void callHomeActivity(Context context) {
        Intent i = new Intent(context, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("sms_url", "");
        context.startActivity(i);
        ((Activity) context).finish();
    }

    /**
     * Reports whether a material's offline copy exists. Quiz, flash card, image card, survey and
     * short-content types are looked up in the database by user and material id. File types are
     * checked on disk using the naming scheme shared with deleteFile and shouldDownloadMaterial.
     */
    public static boolean checkDownloadStatus(Context context, MeterialUtility meterialUtility, DataBase mDatabase) {
        boolean isDownloaded = false;
        File file;
        File file2;
        switch (meterialUtility.getMaterial_type().toUpperCase(Locale.ROOT)) {
            case "QUIZ":
            case "MULTIMEDIAQUIZ":
                if (mDatabase.isOfflineDataAvailable(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "MyQuiz")) {
                    isDownloaded = true;
                }
                break;
            case "FLASHCARD":
            case "IMAGECARD":
                if (mDatabase.isOfflineDataAvailable(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "MyFlashCard")) {
                    isDownloaded = true;
                }
                break;
            case "TINCAN-SCROM":
            case "FLASH":
                // SCORM/Flash content lives under the material id with "zip" appended (no dot).
                file = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id()+"zip");
                if ((file != null && file.exists())) {
                    isDownloaded = true;
                }
                break;
            case "PDF":
            case "AUDIO":
            case "CONTENT":
            case "FULL TEXT":
                file = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id());
                if ((file != null && file.exists())) {
                    isDownloaded = true;
                }
                break;
            case "VIDEO":
                // A video counts as downloaded if either the ".mp4" file or a file with the bare
                // id exists.
                file = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id()+".mp4");
                file2 = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id());
                if ((file != null && file.exists()) || (file2 != null && file2.exists())) {
                    isDownloaded = true;
                }
                break;
            case "SURVEY":
            case "CONTENTINSHORT":
                if (mDatabase.isOfflineDataAvailable(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "MySurvey")) {
                    isDownloaded = true;
                }
                break;
            // Any other type, such as LINK, is never reported as downloaded.
            default:
                isDownloaded = false;
                break;
        }
        return isDownloaded;
    }

    /**
     * Removes a stored copy only when an update actually changed it. Database-backed types compare
     * last_updated_time; file types compare the media URL. When either side is empty, nothing is
     * deleted. The switch is case-sensitive, unlike the one in the three-argument deleteFile, so
     * types not written in upper case fall through without deleting anything.
     */
    public static void deleteFile(Context context, MeterialUtility oldMeterialUtility, MeterialUtility updatedMeterialUtility, DataBase mDatabase){
        switch (updatedMeterialUtility.getMaterial_type()) {
            case "QUIZ":
            case "MULTIMEDIAQUIZ":
            case "CONTENTINSHORT":
            case "SURVEY":
            case "IMAGECARD":
            case "FLASHCARD":
                if(!TextUtils.isEmpty(oldMeterialUtility.getLast_updated_time()) && !TextUtils.isEmpty(updatedMeterialUtility.getLast_updated_time())){
                    if (!oldMeterialUtility.getLast_updated_time().equalsIgnoreCase(updatedMeterialUtility.getLast_updated_time())) {
                        deleteFile(context, updatedMeterialUtility, mDatabase);
                    }
                }
                break;
            case "TINCAN-SCROM":
            case "FLASH":
            case "VIDEO":
            case "CONTENT":
            case "AUDIO":
            case "PDF":
            case "FULL TEXT":
                if(!TextUtils.isEmpty(oldMeterialUtility.getMaterial_media_file_url()) && !TextUtils.isEmpty(updatedMeterialUtility.getMaterial_media_file_url())){
                    if (!oldMeterialUtility.getMaterial_media_file_url().equalsIgnoreCase(updatedMeterialUtility.getMaterial_media_file_url())) {
                        deleteFile(context, updatedMeterialUtility, mDatabase);
                    }
                }
                break;
        }
    }
    /**
     * Removes one material's offline copy. For the database types, the stored value is overwritten
     * with "" rather than the row removed, so the lookups here and in shouldDownloadMaterial see
     * it as missing. File types are removed from the per-user folder.
     */
    public static void deleteFile(Context context, MeterialUtility meterialUtility, DataBase mDatabase) {
        boolean isDeleted=false;
        switch (meterialUtility.getMaterial_type().toUpperCase(Locale.ROOT)) {
            case "QUIZ":
            case "MULTIMEDIAQUIZ":
                if (!TextUtils.isEmpty(mDatabase.getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id()))) {
                    mDatabase.updateQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "");
                }
                break;
            // HOSPITAL data is kept per user, not per material, so the material id is not used.
            case "HOSPITAL":
                if (!TextUtils.isEmpty(mDatabase.getHospitalsData(WebServices.mLoginUtility.getUser_id()))) {
                    mDatabase.updateHospitalsData(WebServices.mLoginUtility.getUser_id(), "");
                }
                break;
            case "FLASHCARD":
            case "IMAGECARD":
                if (!mDatabase.getFlashCardData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id()).equalsIgnoreCase("")) {
                    mDatabase.updateFlashcardData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "");
                }
                break;
            case "TINCAN-SCROM":
            case "FLASH":
                // Two paths may hold SCORM content: a plain file named by the id, and the
                // extracted folder with "zip" appended.
                File f5 = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id() +"zip");
                File fole = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id());
                if (fole.exists()) {
                    fole.delete();
                }
                // Only a folder is cleared, depth first. If removing the folder still fails, a
                // second delete is tried on a new File for the same path.
                if (f5.isDirectory()) {
                    deleteRecursive(f5);
                    isDeleted=f5.delete();
                    if (!isDeleted) {
                        File file = new File(f5.getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                break;
            case "SURVEY":
            case "CONTENTINSHORT":
                // Surveys are cleared by deleting the row and adding back an empty "MySurvey" row
                // for the same user and material.
                if (!TextUtils.isEmpty(mDatabase.getSurveyData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id()))) {
                    mDatabase.deleteSurveyData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "", "MySurvey");
                }
                break;
            case "PDF":
            case "AUDIO":
            case "CONTENT":
            case "FULL TEXT":
                File file3 = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id());
                if (file3.exists()) {
                    file3.delete();
                }
                // The "zip" folder has its direct children removed one by one before the folder
                // itself.
                File zip2 = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id()+"zip");
                if (zip2.exists()) {
                    if (zip2.isDirectory()) {
                        for (String aChildren : zip2.list()) {
                            new File(zip2, aChildren).delete();
                        }
                    }
                    zip2.delete();
                }
                break;
            case "VIDEO":
                File f = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" +  WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id()+".mp4");
                if (f.exists()) {
                    f.delete();
                }
                File f1 = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" +  WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id());
                if (f1.exists()) {
                    f1.delete();
                }
                break;
        }
        // Runs for every type, including ones the switch does not handle: any leftover "<id>.pdf"
        // in the user folder is removed as well.
        File f3 = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" +  WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id()+".pdf");
        if (f3.exists()) {
            f3.delete();
        }
    }

    /**
     * If CALL_PHONE is not granted, it is requested with request code 1004 and no call is placed;
     * the activity's permission callback must handle the result. Both branches make the same
     * request. The context must be a BaseActivity, or the cast throws.
     */
    public static void checkCallAdmin(Context mContext){
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((BaseActivity)mContext,
                    Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(((BaseActivity)mContext),
                        new String[]{Manifest.permission.CALL_PHONE},
                        1004);
            } else {
                ActivityCompat.requestPermissions(((BaseActivity)mContext),
                        new String[]{Manifest.permission.CALL_PHONE},
                        1004);
            }
        } else {
            // The support number must be non-empty and at least 10 characters long before
            // ACTION_CALL dials it directly. Otherwise a toast is shown.
            if(!TextUtils.isEmpty(WebServices.mLoginUtility.getSupport_no()) && WebServices.mLoginUtility.getSupport_no().length()>=10) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);

                callIntent.setData(Uri.parse("tel:" + WebServices.mLoginUtility.getSupport_no()));
                mContext.startActivity(callIntent);
            }else {
                Toast.makeText(mContext,"No contact found",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when a material still needs fetching for offline use. It starts as true and is
     * cleared once a stored copy is found, so a null material or any type not listed (for example
     * LINK) gives true.
     */
    public static boolean shouldDownloadMaterial(Context context,MeterialUtility meterialUtility,DataBase dataBase) {
        boolean isShouldDownload=true;
        if(meterialUtility!=null){
            File file;
            File file2;
            switch (meterialUtility.getMaterial_type().toUpperCase(Locale.ROOT)) {
                case "QUIZ":
                case "MULTIMEDIAQUIZ":
                    String quizData = dataBase.getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    if (!TextUtils.isEmpty(quizData)) {
                        isShouldDownload=false;
                    }
                    break;
                case "CONTENTINSHORT":
                case "SURVEY":
                    String surveysData = dataBase.getSurveyData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    if (!TextUtils.isEmpty(surveysData)) {
                        isShouldDownload=false;
                    }
                    break;
                case "IMAGECARD":
                case "FLASHCARD":
                    String flashCardData = dataBase.getFlashCardData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    // getFlashCardData is compared directly, without an empty check, so it must
                    // not return null.
                    if (!flashCardData.equalsIgnoreCase("")) {
                        isShouldDownload=false;
                    }
                    break;
                case "TINCAN-SCROM":
                case "FLASH":
                    // SCORM/Flash and video that are not flagged offline-available ("yes") are
                    // never downloaded. For SCORM, the "zip" path counts only as a folder, while
                    // the plain id path counts if it exists at all.
                    if(meterialUtility.getIs_offline_available().equalsIgnoreCase("yes")){
                        file = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id() +"zip");
                        file2 = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id());
                        if ((file != null && file.isDirectory()) || (file2 != null && file2.exists())) {
                            isShouldDownload=false;
                        }
                    }else{
                        isShouldDownload=false;
                    }
                    break;
                case "PDF":
                case "AUDIO":
                case "CONTENT":
                case "FULL TEXT":
                    // Either the plain file or the "zip" folder counts as an existing copy.
                    file = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id());
                    file2 = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id()+"zip");
                    if (file.exists()) {
                        isShouldDownload =false;
                    }
                    if (file2.exists()) {
                        isShouldDownload =false;
                    }
                    break;
                case "VIDEO":
                    if(meterialUtility.getIs_offline_available().equalsIgnoreCase("yes")) {
                        file = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id()+".mp4");
                        file2 = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id()+"/"+meterialUtility.getMaterial_id());
                        if ((file != null && file.exists()) || (file2 != null && file2.exists())) {
                            isShouldDownload = false;
                        }
                    }else{
                        isShouldDownload=false;
                    }
                    break;
            }
        }
        return isShouldDownload;
    }

    /**
     * Deletes depth first: children are removed before their parent, because a folder that still
     * has contents cannot be deleted.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();

    }

    /**
     * Shares the material's media URL as plain text through the system chooser. Without a URL, a
     * toast is shown instead.
     */
    public static void shareMaterial(Context context, MeterialUtility meterialUtility, MixPanelManager mixPanelManager) {
        if (meterialUtility != null && !TextUtils.isEmpty(meterialUtility.getMaterial_media_file_url())) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            sendIntent.putExtra(Intent.EXTRA_TEXT, meterialUtility.getMaterial_media_file_url());
            context.startActivity(Intent.createChooser(sendIntent, "Pick a Share provider"));
        } else {
            Toast.makeText(context, "No share thing found!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a filled rounded rectangle: the radius is in pixels and applies to all four corners,
     * and the stroke width is in pixels.
     */
    public static GradientDrawable createShapeByColor(int fillColor,float radii,int strokeWidth,int strockColor){
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(radii);
        gradientDrawable.setStroke(strokeWidth,strockColor);
        return gradientDrawable;
    }

    /**
     * Routes a notification or deep link URL. URLs containing "birthday" open in the in-app web
     * screen. If no course data is stored yet, a course fetch starts and the URL is not handled
     * further. Otherwise the query string is parsed and sent to evaluation, the trainer page, a
     * module, a material, or the web screen as a fallback.
     */
    public static void loadDeepLinking(Context context,String url) {
        String moduleId="",materialId="",rawMaterialId="",userId="",type="";
        if(url.contains("birthday")){
            if(WebServices.isNetworkAvailable(context)){
                Intent i=new Intent(context,Link_Activity.class);
                i.putExtra("name","Birthday Notification");
                i.putExtra("url",url);
                context.startActivity(i);
            }else{
                Toast.makeText(context,R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }else if(mDatabase.getCourseData(WebServices.mLoginUtility.getUser_id()).equalsIgnoreCase("")) {
            new FatchDataAsyncTask(context, true).execute("course");
        }else {
            try {
                // Expects at least three query parameters; only positions matter, not names. For
                // "?a=12&maid=34 x&u=7" this gives moduleId "12", type "maid", rawMaterialId "34
                // x", materialId "34" (cut at the first space) and userId "7". If parsing fails
                // partway, the remaining fields stay "".
                String v = url.split("\\?")[1];
                String v2 = v.split("&")[0];
                moduleId=v2.split("=")[1];
                v2 = v.split("&")[1];
                rawMaterialId=v2.split("=")[1];
                type=v2.split("=")[0];
                materialId=rawMaterialId.split(" ")[0];
                v2 = v.split("&")[2];
                userId=v2.split("=")[1];
                if(WebServices.notificationUtilityArrayList.size()!=0) {
                    for (int i = 0; i < WebServices.notificationUtilityArrayList.size(); i++) {
                        WebServices.notificationUtilityArrayList.get(i).getSent_status().equalsIgnoreCase("READ");
                    }
                }

            } catch (Exception e) {
            }
            // A first value of "user" means a quiz evaluation call with the user id and the
            // unsplit raw material id.
            if(moduleId.equalsIgnoreCase("user")){
                ApiCallUtils.quizEvaluateApiCall(context,mWebServices,userId,rawMaterialId);
            }else if(moduleId.equalsIgnoreCase("trainer")){
                if(WebServices.isNetworkAvailable(context)){
                    Intent i=new Intent(context,Link_Activity.class);
                    i.putExtra("name","Evaluation");
                    i.putExtra("url",url);
                    context.startActivity(i);
                }else{
                    Toast.makeText(context,R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }else{
                CourseUtility courseUtility;
                MeterialUtility meterialUtility = new MeterialUtility();
                boolean isMaterialAvailable=false;
                // Searches the cached course list for a course whose id equals the first query
                // value. With type "moid" it matches a module id; otherwise it matches a material
                // id inside the modules. The flag then ends both outer loops at the first match.
                for(int i=0;i<HomeActivity.courseUtilities.size();i++){
                    courseUtility=HomeActivity.courseUtilities.get(i);
                    if(courseUtility.getCourse_id().equalsIgnoreCase(moduleId)){
                        ArrayList<ModulesUtility> modulesUtilityArrayList=courseUtility.getModulesUtilityArrayList();
                        for(int j=0;j<modulesUtilityArrayList.size();j++){
                            if(type.equalsIgnoreCase("moid")){
                                if(modulesUtilityArrayList.get(j).getModule_id().equalsIgnoreCase(materialId)){
                                    isMaterialAvailable =true;
                                    break;
                                }
                            }else {
                                ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtilityArrayList.get(j).getMeterialUtilityArrayList();
                                for (int h = 0; h < meterialUtilityArrayList.size(); h++) {
                                    if (meterialUtilityArrayList.get(h).getMaterial_id().equalsIgnoreCase(materialId)) {
                                        isMaterialAvailable = true;
                                        meterialUtility = meterialUtilityArrayList.get(h);
                                        break;
                                    }
                                }
                            }
                            if(isMaterialAvailable){
                                break;
                            }
                        }
                    }
                    if(isMaterialAvailable){
                        break;
                    }
                }
                // A matched module opens ModuleActivity with the course found by
                // FlowingCourseUtils. A matched material opens through MaterialOpenController.
                // With no match, the URL opens in the web screen when online, or a toast is shown
                // when offline.
                if(type.equalsIgnoreCase("moid") && isMaterialAvailable ){
                    CourseUtility currentCourse = FlowingCourseUtils.getCourseFromModuleId(materialId);
                    Intent intent = new Intent(context, ModuleActivity.class);
                    intent.putExtra("course", currentCourse);
                    intent.putExtra("mod_id", materialId);
                    context.startActivity(intent);
                }else if(isMaterialAvailable ){
                    new MaterialOpenController(context,mixPanelManager,mDatabase).openMaterial(meterialUtility,true
                            ,false,false);
                }else if(WebServices.isNetworkAvailable(context)){
                    Intent i=new Intent(context,Link_Activity.class);
                    i.putExtra("name","Assessment");
                    i.putExtra("url",url);
                    context.startActivity(i);
                }else{
                    Toast.makeText(context,R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Marks every cached notification as read on the server. A progress dialog is shown, the
     * request runs on a worker thread, and the handler then closes the dialog back on the calling
     * thread. The Handler binds to the calling thread's Looper, so this must be called from the
     * main thread. An empty or null list does nothing.
     */
    public static void deleteAllNotification(final Context mContext, final NotificationAdapter notificationAdapter) {
        if(WebServices.notificationUtilityArrayList!=null && WebServices.notificationUtilityArrayList.size()>0){
            final ProgressDialog dialog = ProgressDialog.show(mContext, "", "Please wait...");
            dialog.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar));
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Cleared here on the main thread: the list is the adapter's own.
                    WebServices.notificationUtilityArrayList.clear();
                    // If the shared error message reports an invalid session, the re-login flow
                    // runs instead of refreshing the adapter.
                    if (WebServices.DEVICE_ERRORMSG.equalsIgnoreCase("INVALID_SESSION")) {
                        callInvalidSession(mContext,APIUtility.READ_NOTIFICATION);
                    } else {
                        for (int i = 0; i < WebServices.notificationUtilityArrayList.size(); i++) {
                            WebServices.notificationUtilityArrayList.get(i).getSent_status().equalsIgnoreCase("READ");
                        }
                        notificationAdapter.notifyDataSetChanged();
                    }
                }
            };
            Thread thread = new Thread() {
                @Override
                public void run() {
                    if (WebServices.notificationUtilityArrayList != null) {
                        // Joins every notification_user_id with commas and no trailing comma: ids
                        // 5, 8 and 9 become "5,8,9".
                        int size = WebServices.notificationUtilityArrayList.size();
                        String userId = "";
                        for (int i = 0; i < size; i++) {
                            if (i < size - 1) {
                                userId += WebServices.notificationUtilityArrayList.get(i).getNotification_user_id() + ",";
                            } else {
                                userId += WebServices.notificationUtilityArrayList.get(i).getNotification_user_id();
                            }
                        }
                        // Request fields for the read-status update: the joined ids, an empty
                        // notification_id, the current session and device values, and sent_status
                        // "READ". They are sent through getLogin with the READ_NOTIFICATION
                        // action.
                        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                        params = new ArrayList<>();
                        params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
                        params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
                        params.add(new BasicNameValuePair("notification_user_id", userId));
                        params.add(new BasicNameValuePair("notification_id", ""));
                        params.add(new BasicNameValuePair("push_token", "Android"));
                        params.add(new BasicNameValuePair("device_type", "Android"));
                        params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
                        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
                        params.add(new BasicNameValuePair("sent_status", "READ"));
                        WebServices webServices=new WebServices();
                        webServices.getLogin(params, APIUtility.READ_NOTIFICATION);
                    }
                    // Sent whether or not the list was present, so the dialog is always dismissed.
                    handler.sendEmptyMessage(0);
                }
            };
            thread.start();
        }
    }
    /**
     * Formats seconds as "HH:mm:ss" without wrapping the hours: 3725 gives "01:02:05" and 90000
     * gives "25:00:00". The result is also printed to standard output.
     */
    public static String convertSecondsToHMmSs(long seconds) {
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = seconds / (60 * 60);
        String times=String.format("%02d:%02d:%02d", h,m,s);
        System.out.println(times+"=================");
        return times;
    }

    /**
     * Asks for fine location with request code 1001 if it is missing; both branches make the same
     * request, and nothing opens until it is granted. With permission granted, location off
     * (network provider only) shows a dialog that opens location settings with request code 101.
     * With location on, Link_Activity opens with the material.
     */
    public static void askLocationPermission(Context mContext,MeterialUtility meterialUtility) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((BaseActivity)mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(((BaseActivity)mContext),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1001);
            } else {
                ActivityCompat.requestPermissions(((BaseActivity)mContext),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1001);
            }
        } else {
            if (!Utils.isLocationEnabled(mContext)) {
                DialogUtils.showDialog(mContext, "Please enable your location", new Runnable() {
                    @Override
                    public void run() {
                        Intent callGPSSettingIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ((Activity) mContext).startActivityForResult(callGPSSettingIntent, 101);
                    }
                }, null);
            } else {
                Intent intent = new Intent(mContext, Link_Activity.class);
                intent.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(intent);
            }
        }
    }
    /**
     * Loads the material's image with Picasso using RGB_565, which uses half the memory of
     * ARGB_8888, and shows a placeholder meanwhile. On a load error, or when there is no image
     * URL, the type icon from the string overload is used, with the non-notification fallback.
     */
    public static void setMaterialImage(final Context context, final MeterialUtility meterialUtility, final ImageView imageView) {
        if(!TextUtils.isEmpty(meterialUtility.getMaterial_image())){
            Picasso.with(context).load(meterialUtility.getMaterial_image())
                    .config(Bitmap.Config.RGB_565).placeholder(R.drawable.def).into(imageView, new com.squareup.picasso.Callback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    setMaterialImage(meterialUtility.getMaterial_type(),imageView,false);
                }
            });
        }else{
            setMaterialImage(meterialUtility.getMaterial_type(),imageView,false);
        }
    }
    /**
     * Same fallback rule for a favourite. A new Picasso instance is built on every call so that a
     * failure listener can be attached; that listener swaps in the type icon.
     */
    public static void setMaterialImage(final Context context, final Favourites_Utility meterialUtility, final ImageView imageView) {
        if(!TextUtils.isEmpty(meterialUtility.getImage())){
            Picasso.Builder builder = new Picasso.Builder(context);
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    setMaterialImage(meterialUtility.getType(),imageView,false);
                }
            });
            builder.build().load(meterialUtility.getImage())
                    .placeholder(R.mipmap.ic_launcher).into(imageView);
        }else{
            setMaterialImage(meterialUtility.getType(),imageView,false);
        }
    }

    /**
     * Opens the store app's page for the package through a market URI. If no app handles that URI,
     * it falls back to the store's web page in a browser; that second start is not guarded.
     */
    public static void directToPlaystore(Context context,String pkgName){
        try {
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
        }
    }

    /**
     * Launches the installed app for the package. If the package has no launch intent, or
     * launching throws, it goes to the store page instead.
     */
    public static void openAnotherApp(Context context,String packageName){
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);//null pointer check in case package name was not found
            }else{
                directToPlaystore(context,packageName);
            }
        }catch (Exception e){
            directToPlaystore(context,packageName);
        }
    }

    /**
     * Turns a survey answer into "<n>.<text>" for options 1 to 5. When that option's type is "2",
     * the user's typed input is used instead of the option text: answer "3" with option3_type "2"
     * and input "abc" gives "3.abc". Any other answer value gives "".
     */
    public static String getAnswerAccToOption(SurveyDataUtil surveyDataUtil){
        String userAnswer="";

        switch (surveyDataUtil.getUser_ans()){
            case "1":
                if(surveyDataUtil.getOption1_type().equalsIgnoreCase("2")){
                    userAnswer="1."+surveyDataUtil.getUser_input();
                }else {
                    userAnswer="1."+surveyDataUtil.getOption1();
                }
                break;
            case "2":
                if(surveyDataUtil.getOption2_type().equalsIgnoreCase("2")){
                    userAnswer="2."+surveyDataUtil.getUser_input();
                }else{
                    userAnswer="2."+surveyDataUtil.getOption2();
                }
                break;

            case "3":
                if(surveyDataUtil.getOption3_type().equalsIgnoreCase("2")){
                    userAnswer="3."+surveyDataUtil.getUser_input();
                }else {
                    userAnswer="3."+surveyDataUtil.getOption3();
                }
                break;
            case "4":
                if(surveyDataUtil.getOption4_type().equalsIgnoreCase("2")){
                    userAnswer="4."+surveyDataUtil.getUser_input();
                }else {
                    userAnswer="4."+surveyDataUtil.getOption4();
                }
                break;
            case "5":
                if(surveyDataUtil.getOption5_type().equalsIgnoreCase("2")){
                    userAnswer="5."+surveyDataUtil.getUser_input();
                }else {
                    userAnswer="5."+surveyDataUtil.getOption5();
                }
                break;
        }
        return userAnswer;
    }

    /**
     * Creates the per-user folder if needed, then creates an empty file with the given name there
     * if it does not exist, and returns it. Nothing is downloaded here. The IOException from
     * createNewFile is passed on to the caller.
     */
    public static File getFileFromURL(Context context, String outFileName) throws IOException {
        File f;
        File file = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/");
        if (file.exists()) {
            file.renameTo(new File(context.getExternalFilesDir(null) + "/.BHARTIDB/"));
        }
        file = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id());
        if (!file.exists()) {
            file.mkdirs();
        }
        f = new File(file, outFileName);
        if (!f.exists()) {
            f.createNewFile();
        }
        return f;
    }

    /**
     * Registers a receiver for module download progress broadcasts. The caller owns the returned
     * receiver and must unregister it.
     */
    public static DownloadModuleReceiver registerDownloadModReceiver(Context context) {
        DownloadModuleReceiver downloadModuleReceiver = new DownloadModuleReceiver(context);
        IntentFilter intentFilter = new IntentFilter(DownloadModuleReceiver.ACTION_DOWNLOAD_CHANGE);
        context.registerReceiver(downloadModuleReceiver, intentFilter);
        return downloadModuleReceiver;
    }

    /**
     * Broadcasts a download change for the module at the given list position, for receivers
     * registered by registerDownloadModReceiver.
     */
    public static void sendDownloadBroadcast(Context appContext, int modPos) {
        Intent intent = new Intent(DownloadModuleReceiver.ACTION_DOWNLOAD_CHANGE);
        intent.putExtra(DownloadModuleReceiver.KEY_MOD_POS, modPos);
        appContext.sendBroadcast(intent);
    }

    /**
     * Public entry that simply passes the call on to offerModuleDownload.
     */
    public static void downloadModule(Context context,ModulesUtility modulesUtility,DataBase dataBase,int modulePost) {
        offerModuleDownload(context,modulesUtility,dataBase,modulePost);
    }

    /**
     * Collects the module's materials that still need downloading and asks the user for
     * confirmation; on yes it starts DownloadModuleService with that list. A null or empty module
     * does nothing, and a module with nothing left shows a toast.
     */
    private static void offerModuleDownload(final Context context,final ModulesUtility modulesUtility,DataBase dataBase, final int modulePost) {
        if(modulesUtility!=null && modulesUtility.getMeterialUtilityArrayList()!=null && modulesUtility.getMeterialUtilityArrayList().size()>0){
            boolean shouldDownload=false;
            // Starts as the last index of the full material list and is replaced by the index,
            // within the filtered list, of the last media-file material. Example: QUIZ (needed),
            // PDF (needed), SURVEY (already stored) gives the filtered list QUIZ, PDF and the
            // value 1. This type switch is case-sensitive.
            int lastMediaPos=modulesUtility.getMeterialUtilityArrayList().size()-1;
            final ArrayList<MeterialUtility> meterialUtilities=new ArrayList<>();
            for(int j = 0; j< modulesUtility.getMeterialUtilityArrayList().size(); j++){
                if(Utils.shouldDownloadMaterial(context,modulesUtility.getMeterialUtilityArrayList().get(j),dataBase)){
                    meterialUtilities.add(modulesUtility.getMeterialUtilityArrayList().get(j));
                    // remember the last material that needs a media file download (its index in meterialUtilities)
                    switch (modulesUtility.getMeterialUtilityArrayList().get(j).getMaterial_type()){
                        case "TINCAN-SCROM":
                        case "FLASH":
                        case "VIDEO":
                        case "CONTENT":
                        case "AUDIO":
                        case "PDF":
                        case "FULL TEXT":
                            lastMediaPos=meterialUtilities.size()-1;
                            break;
                    }
                    shouldDownload=true;
                }
            }
            final int finalLastMediaPos = lastMediaPos;
            // The confirm action passes the filtered list, module position, module name and the
            // last media index to the service. The cancel action does nothing.
            if(shouldDownload){
                DialogUtils.showDialog(context, "Do you really want to donwload this module?", new Runnable() {
                    @Override
                    public void run() {
                        DownloadModuleService.startModuleDownload(context,meterialUtilities,modulePost, modulesUtility.getModule_name(), finalLastMediaPos);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }else{
                Toast.makeText(context,"You have already downloaded this module.",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
