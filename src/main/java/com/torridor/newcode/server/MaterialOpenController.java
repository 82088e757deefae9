/*
 * Opens a learning material that the user picked, after it checks that earlier mandatory courses,
 * modules and materials are finished. Material types fall into four routes. Quiz, survey and card
 * types use JSON cached in the DataBase, or fetch it with downloadFiles. Media types look for a
 * file under the app's external files dir, and stream or download it through openMedia.
 * Certificates go through the public downloadMedia, and the remaining types start a screen
 * directly through openActivity. Every route ends in openActivity, in openMediaActivity or in the
 * DownloadMaterialListener when one was set. mContext must be an Activity, and the download
 * methods share the instance fields for file path, message, abort flag and progress between the
 * worker thread, UI runnables, the Abort button and the Handler.
 */
package com.torridor.newcode.server;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.epub.MainActivity;
import com.torridor.home.OnlineScromActivity;
import com.torridor.hospitil_search.HospitalSearch_Activity;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.ContentInShortsActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.Image_Quiz_Activity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.activities.NewContentInShortsActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.play_video.AboutFlashCard_Activity;
import com.torridor.play_video.Audio_Player_Activity;
import com.torridor.play_video.FullScreenImageActivity;
import com.torridor.play_video.Link_Activity;
import com.torridor.play_video.PDFViewerActivity;
import com.torridor.play_video.PlayVideo_Activity;
import com.torridor.quiz.AboutQuiz_Activity;
import com.torridor.quiz.SingleQuiz_Dialog;
import com.torridor.quiz.SurveyActivity;
import com.torridor.quiz.ViewCertificateActivity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.video_quiz.AboutVideoQuizActivity;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no per-material state between opens except mListener and the download fields. A single
 * instance therefore serves repeated openMaterial calls from one screen.
 */
public class MaterialOpenController {
    /**
     * Abort flag for the running download. Each download thread sets it back to true when it
     * starts, and the Abort button sets it to false. The read loop checks it before writing each
     * chunk.
     */
    private boolean isDownload=true;
    /**
     * Absolute path of the last file that downloaded fully, or null after an abort or an error.
     * The Handler reads it on message 0 to choose between opening the file and cleaning up. It
     * starts as "" rather than null.
     */
    private String FILEPATH="";
    /**
     * Last progress percent as a string. The worker thread writes it and the UI runnable reads it.
     * A negative value, which comes from an unknown content length of -1, holds a "-" and is
     * skipped by the UI.
     */
    private String totalVal ="";
    /**
     * Message that the Handler shows when a download ends without opening anything. The Abort
     * button sets it on abort, and the worker's catch block sets it on any failure.
     */
    private String MSG;
    /**
     * Copy of the content length that the UI runnable formats as megabytes. These download fields
     * belong to the whole instance, so two downloads running on one instance would overwrite each
     * other's values.
     */
    private int totallenghtOfFile=0;
    /**
     * Set only by the five-argument openMaterial and never cleared in this class. Once set, every
     * later open on this instance reports readiness to it instead of starting a screen.
     */
    private DownloadMaterialListener mListener;
    /**
     * Cast to Activity for finish, runOnUiThread and isFinishing all through this class. Passing a
     * non-Activity Context therefore fails with ClassCastException on those paths.
     */
    private Context mContext;
    private MixPanelManager mixPanelManager;
    private DataBase mDatabase;
    /**
     * Only stores its collaborators. Nothing is loaded or opened until openMaterial is called.
     */
    public MaterialOpenController(Context context,MixPanelManager mixPanelManager,DataBase dataBase){
        mContext = context;
        this.mixPanelManager =mixPanelManager;
        this.mDatabase = dataBase;
    }

    /**
     * Receives the material once its data is cached, downloaded, or, for offline media with no
     * file, ready to be handled by the caller. It replaces the screen launch on every path that
     * checks mListener.
     */
    public interface DownloadMaterialListener {
        void onSuccess(MeterialUtility utility);
    }

    /**
     * Stores the listener before delegating. It stays on the instance, so later calls to the
     * four-argument overload also go to it.
     */
    public void openMaterial(MeterialUtility meterialUtility,boolean is_Bhartimanch, boolean isFinish, boolean showMadatoryDialog, DownloadMaterialListener listener) {
        mListener = listener;
        openMaterial(meterialUtility, is_Bhartimanch, isFinish, showMadatoryDialog);
    }
    /**
     * A null material does nothing. Otherwise the gates run in this order: course, then module,
     * then material. Only when all of them pass is lastplayed set and the type dispatched.
     */
    public void openMaterial(MeterialUtility meterialUtility,boolean is_Bhartimanch, boolean isFinish, boolean showMadatoryDialog) {

        if (meterialUtility != null) {
            // Timestamp in device-local time, format yyyy-MM-dd HH:mm:ss. It is taken before the
            // gates but stored only if none of them returns early.
            String device_last_played = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            // A title that begins with "Hospital" (case-sensitive) overrides the server type with
            // HOSPITAL. The type switch below then sends the material to openHospital.
            if (!TextUtils.isEmpty(meterialUtility.getTitle()) && meterialUtility.getTitle().startsWith("Hospital")) {
                meterialUtility.setMaterial_type("HOSPITAL");
            }

            CourseUtility courseUtility = null;
            if (meterialUtility != null) {
                // This lookup can return null. In the module gate, a null course only picks the
                // "Material not found!" toast instead of finishing the screen.
                courseUtility = FlowingCourseUtils.getCourseByCourseId(meterialUtility.getCourse_id());
            }
            //logic for course level mandatory//
            if (meterialUtility.getCourse_pos() > 0 && !TextUtils.isEmpty(meterialUtility.getIs_incremented_course())
                    && meterialUtility.getIs_incremented_course().equalsIgnoreCase("Yes")) {
                // Reached only when the material's course sits past position 0 and
                // is_incremented_course is "yes". Here, a null courseUtility skips the module gate
                // entirely, because the else-if branch for module-only gating is not evaluated
                // once this condition holds.
                if (courseUtility != null) {
                    // checkMandatoryCourse reports an earlier incremented course whose completion
                    // is not "100". The dialog's Runnable then sends the user to HomeActivity
                    // through openMadatoryCoursesListScreen.
                    if (checkMandatoryCourse(courseUtility)) {
                        DialogUtils.showDialog(mContext, mContext.getString(R.string.please_complete_course), new Runnable() {
                            @Override
                            public void run() {
                                openMadatoryCoursesListScreen();
                            }
                        });
                    } else {
                        // The module gate inside the course path runs only when no earlier course
                        // blocks. It needs is_incremented_module to be "yes".
                        if (!TextUtils.isEmpty(meterialUtility.getIs_incremented_module()) && meterialUtility.getIs_incremented_module().equalsIgnoreCase("yes")) {
                            ModulesUtility modulesUtility = FlowingCourseUtils.getModuleFromCourse(meterialUtility.getModule_id());
                            if (modulesUtility != null && checkMandatoryModule(modulesUtility)) {
                                // With showMadatoryDialog true the user stays on the current
                                // screen and sees a dialog. Otherwise the current Activity
                                // finishes and a toast explains why. Both ways return before
                                // anything opens.
                                if (showMadatoryDialog) {
                                    DialogUtils.showDialog(mContext, mContext.getString(R.string.please_complete_module));
                                } else {
                                    if (courseUtility != null) {
                                        ((Activity) mContext).finish();
                                        Toast.makeText(mContext, mContext.getString(R.string.please_complete_module), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(mContext, "Material not found!", Toast.LENGTH_LONG).show();
                                    }
                                }
                                // Returning here leaves lastplayed untouched, so a blocked
                                // material does not count as played.
                                return;

                            }
                        }
                    }
                }

            } else if (!TextUtils.isEmpty(meterialUtility.getIs_incremented_module()) && meterialUtility.getIs_incremented_module().equalsIgnoreCase("yes")) {
                // Same module gate for materials whose course is not gated. For example,
                // course_pos 0 or is_incremented_course other than "yes" lands here.
                ModulesUtility modulesUtility = FlowingCourseUtils.getModuleFromCourse(meterialUtility.getModule_id());
                if (modulesUtility != null && checkMandatoryModule(modulesUtility)) {
                    if (showMadatoryDialog) {
                        DialogUtils.showDialog(mContext, mContext.getString(R.string.please_complete_module));
                    } else {
                        if (courseUtility != null) {
                            ((Activity) mContext).finish();
                            Toast.makeText(mContext, mContext.getString(R.string.please_complete_module), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "Material not found!", Toast.LENGTH_LONG).show();
                        }
                    }
                    return;
                }
            }

            //logic for material level starts here//
            if (!TextUtils.isEmpty(meterialUtility.getIs_incremented()) && meterialUtility.getIs_incremented().equalsIgnoreCase("yes")) {
                // The material gate applies only when the material itself is incremented.
                // checkMandatoryMaterials then looks for an earlier incremented material in the
                // same module that is still incomplete.
                if (checkMandatoryMaterials(meterialUtility)) {

                    if (showMadatoryDialog) {
                        DialogUtils.showDialog(mContext, mContext.getString(R.string.please_complete));
                    } else {
                        // Without the dialog, the user is sent to the ModuleActivity of the owning
                        // course, focused on this module through mod_id. If the course can't be
                        // found, only a toast is shown.
                        CourseUtility courseUtilityFromModuleId = FlowingCourseUtils.getCourseFromModuleId(meterialUtility.getModule_id());
                        if (courseUtilityFromModuleId != null) {
                            Intent intent = new Intent(mContext, ModuleActivity.class);
                            intent.putExtra("course", courseUtilityFromModuleId);
                            intent.putExtra("mod_id", meterialUtility.getModule_id());
                            intent.putExtra("is_link", false);
                            mContext.startActivity(intent);
                            Toast.makeText(mContext, mContext.getString(R.string.please_complete), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "Material not found!", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Stops before lastplayed and dispatch, like the module gate.
                    return;
                }
            }
            //logic for material level ends here//

            meterialUtility.setLastplayed(device_last_played);

            // Uppercasing with Locale.ROOT makes the match ignore the server's casing, for example
            // "pdf" maps to PDF. A null material type throws NullPointerException here.
            String meterialType = meterialUtility.getMaterial_type().toUpperCase(Locale.ROOT);
            // The numbers are local to this method. downloadFiles and openActivity number the same
            // strings differently: PROMO_QUIZ is 2 here, 3 in downloadFiles and 2 in openActivity.
            // An unknown type stays -1 and matches no case, so nothing opens and no message is
            // shown.
            int type = -1;
            switch (meterialType) {
                case "MULTIMEDIAQUIZ":
                    type = 0;
                    break;
                case "QUIZ":
                    type = 1;
                    break;
                case "PROMO_QUIZ":
                    type = 2;
                    break;
                case "CERTIFICATE":
                    type = 3;
                    break;
                case "HOSPITAL":
                    type = 4;
                    break;
                case "SURVEY":
                    type = 5;
                    break;
                case "CONTENTINSHORT":
                    type = 6;
                    break;
                case "IMAGECARD":
                    type = 7;
                    break;
                case "FLASHCARD":
                    type = 8;
                    break;
                case "VIDEO":
                    type = 9;
                    break;
                case "CONTENT":
                    type = 10;
                    break;
                case "AUDIO":
                    type = 11;
                    break;
                case "PDF":
                    type = 12;
                    break;
                case "FULL TEXT":
                    type = 13;
                    break;
                case "TINCAN-SCROM":
                    type = 14;
                    break;
                case "FLASH":
                    type = 15;
                    break;
                case "IMAGE":
                    type = 16;
                    break;
                case "LINK":
                    type = 17;
                    break;
            }
            switch (type) {
                case 0:
                    // Remaining attempts come as a string. A non-numeric or null value throws
                    // NumberFormatException. With no attempts left, MULTIMEDIAQUIZ goes to
                    // ApiCallUtils.quizEvaluateApiCall, while QUIZ, PROMO_QUIZ and SURVEY only
                    // show a toast.
                    if (Integer.parseInt(meterialUtility.getRemainingAttempt()) <= 0) {
                        mixPanelManager.selectmaterialNoAttempts((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getMaterial_id(),meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                        ApiCallUtils.quizEvaluateApiCall(mContext, new WebServices(), meterialUtility);
                    } else {
                        // Cached quiz JSON for this user and material. An empty result makes
                        // openFile fetch VIDEO_QUIZ_DETAILS.
                        String resData = mDatabase.getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                        openFile(meterialUtility, APIUtility.VIDEO_QUIZ_DETAILS, resData, is_Bhartimanch, isFinish);
                    }

                    break;
                case 1:
                    if (Integer.parseInt(meterialUtility.getRemainingAttempt()) <= 0) {
                        mixPanelManager.selectmaterialNoAttempts((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getMaterial_id(),meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                        Toast.makeText(mContext, "You have exceeded the allowed number of Attempts!", Toast.LENGTH_SHORT).show();
                    } else {
                        String resData = mDatabase.getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                        // For RANDOM question order with network available, Utils.deleteFile runs
                        // and resData is cleared, which sends openFile down its download path.
                        // Offline, the cached set is used as is.
                        if (!TextUtils.isEmpty(resData) && meterialUtility.getQuestion_sequence().equalsIgnoreCase("RANDOM") && WebServices.isNetworkAvailable(mContext)) {
                            Utils.deleteFile(mContext,meterialUtility,mDatabase);
                            resData = "";
                        }
                        openFile(meterialUtility, APIUtility.QUIZ_DETAILS, resData, is_Bhartimanch, isFinish);
                    }
                    break;
                // PROMO_QUIZ takes the same path as QUIZ and fetches from the same QUIZ_DETAILS
                // endpoint.
                case 2:
                    if (Integer.parseInt(meterialUtility.getRemainingAttempt()) <= 0) {
                        mixPanelManager.selectmaterialNoAttempts((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getMaterial_id(),meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                        Toast.makeText(mContext, "You have exceeded the allowed number of Attempts!", Toast.LENGTH_SHORT).show();
                    } else {
                        String resData = mDatabase.getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                        if (!TextUtils.isEmpty(resData) && meterialUtility.getQuestion_sequence().equalsIgnoreCase("RANDOM") && WebServices.isNetworkAvailable(mContext)) {
                            Utils.deleteFile(mContext,meterialUtility,mDatabase);
                            resData = "";
                        }
                        openFile(meterialUtility, APIUtility.QUIZ_DETAILS, resData, is_Bhartimanch, isFinish);
                    }

                    break;
                case 3:
                    // Certificates use the public downloadMedia, which saves as
                    // "<material_id>.pdf" and opens ViewCertificateActivity. There is no network
                    // check first: an offline connect fails and shows the timeout message.
                    downloadMedia(meterialUtility, meterialUtility.getMaterial_media_file_url());
                    break;
                case 4:
                    // The hospital list is cached per user, not per material.
                    openHospital(meterialUtility, APIUtility.GET_All_HOSPITALS, is_Bhartimanch, isFinish);
                    break;
                case 5:
                    if (Integer.parseInt(meterialUtility.getRemainingAttempt()) <= 0) {
                        mixPanelManager.selectmaterialNoAttempts((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getMaterial_id(),meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                        Toast.makeText(mContext, "You have exceeded the allowed number of Attempts!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Survey answers and content are read with getSurveyData.
                        String resData = mDatabase.getSurveyData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                        openFile(meterialUtility, APIUtility.SURVEY_DETAILS, resData, is_Bhartimanch, isFinish);
                    }

                    break;
                case 6:
                    // CONTENTINSHORT is also read with getSurveyData. downloadFiles stores it
                    // under "MySurvey", the same table as SURVEY.
                    String resData = mDatabase.getSurveyData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    openFile(meterialUtility, APIUtility.CONTENTINSHORTS_DETAILS, resData, is_Bhartimanch, isFinish);
                    break;
                case 7:
                    // IMAGECARD and FLASHCARD are both read with getFlashCardData. downloadFiles
                    // stores both under "MyFlashCard", and for IMAGECARD it also parses the data
                    // with getImageFlashcardData.
                    String resDataFlash = mDatabase.getFlashCardData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    openFile(meterialUtility, APIUtility.IMAGE_FLASHCARD_DETAILS, resDataFlash, is_Bhartimanch, isFinish);
                    break;
                case 8:
                    String resDataCard = mDatabase.getFlashCardData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    openFile(meterialUtility, APIUtility.FLASHCARD_DETAILS, resDataCard, is_Bhartimanch, isFinish);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    // Every file-backed or streamed type goes to openMedia, which chooses between
                    // a local file, streaming and download.
                    openMedia(meterialUtility, is_Bhartimanch, isFinish);
                    break;
                case 15:
                    // FLASH always plays online through scrom_url and needs network. No file is
                    // checked.
                    if (WebServices.isNetworkAvailable(mContext)) {
                        mixPanelManager.selectmaterial((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type(), false);
                        Intent intent = new Intent(mContext, OnlineScromActivity.class);
                        intent.putExtra("meterial_utility", meterialUtility);
                        intent.putExtra("url", meterialUtility.getScrom_url());
                        mContext.startActivity(intent);
                        if (isFinish) {
                            ((Activity) mContext).finish();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 16:
                case 17:
                    // IMAGE and LINK need no cached data and go straight to openActivity.
                    openActivity(meterialUtility, is_Bhartimanch, isFinish);
                    break;
            }
        }
    }

    /**
     * Runs from the confirm action of the incomplete-course dialog. It starts HomeActivity with
     * empty loginscreen and sms_url extras and leaves the current screen open.
     */
    private void openMadatoryCoursesListScreen() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("loginscreen", "");
        intent.putExtra("sms_url", "");
        mContext.startActivity(intent);
    }

    /**
     * Walks the module's materials in list order and stops at the opened material's position. It
     * returns true at the first earlier material with is_incremented "yes" that is not complete.
     * Example: for [A yes complete, B yes incomplete, C], opening C returns true at index 1, while
     * opening B returns false at index 1.
     */
    private boolean checkMandatoryMaterials(MeterialUtility meterialUtility) {
        // A null or empty material list counts as not blocked. If the reported position matches no
        // index, the whole list is scanned.
        ArrayList<MeterialUtility> materialsFromModule = FlowingCourseUtils.getMaterialsFromModule(meterialUtility.getCourse_id(), meterialUtility.getModule_id());
        if (materialsFromModule != null) {
            if (materialsFromModule.size() > 0) {
                int materialPosition = FlowingCourseUtils.getPositionOfMeterial(meterialUtility.getMaterial_id(), materialsFromModule);
                for (int i = 0; i < materialsFromModule.size(); i++) {
                    MeterialUtility currentMaterial = materialsFromModule.get(i);
                    if (i == materialPosition) {
                        return false;
                    }
                    // This call does not check for null, so an earlier material with a null
                    // is_incremented throws NullPointerException.
                    if (currentMaterial.getIs_incremented().equalsIgnoreCase("yes")) {
                        if (!currentMaterial.getIsComplete()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void checkModuleLevelMadatory(boolean bhartimanch, MeterialUtility meterialUtility) {
    }


    /**
     * Same walk over modules. getModule_pos() is compared with list indices, so it acts as the
     * 0-based index in the list from getModuleListFromModuleId. Modules with an empty
     * is_incremented never block.
     */
    private boolean checkMandatoryModule(ModulesUtility modulesUtility) {
        ArrayList<ModulesUtility> moduleFromModuleId = FlowingCourseUtils.getModuleListFromModuleId(modulesUtility.getModule_id());
        if (moduleFromModuleId != null && moduleFromModuleId.size() > 0) {
            int modulePosition = modulesUtility.getModule_pos();
            for (int i = 0; i < moduleFromModuleId.size(); i++) {
                ModulesUtility currentModule = moduleFromModuleId.get(i);
                if (i == modulePosition) {
                    return false;
                }
                if (!TextUtils.isEmpty(currentModule.getIs_incremented()) && currentModule.getIs_incremented().equalsIgnoreCase("Yes")) {
                    if (!currentModule.isCompleted()) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Static and driven by the static HomeActivity.courseUtilities, so its result depends on that
     * list being loaded. A null or empty list never blocks.
     */
    public static boolean checkMandatoryCourse(CourseUtility courseUtility) {
        ArrayList<CourseUtility> courseUtilities = HomeActivity.courseUtilities;
        if (courseUtilities != null && courseUtilities.size() > 0) {
            int coursePosition = courseUtility.getCourse_pos();
            for (int i = 0; i < courseUtilities.size(); i++) {
                CourseUtility currentCourse = courseUtilities.get(i);
                if (i == coursePosition) {
                    return false;
                }

                if (!TextUtils.isEmpty(currentCourse.getIs_incremented())) {
                    if (currentCourse.getIs_incremented().equalsIgnoreCase("Yes")) {
                        // Only the exact string "100" counts as complete. "99" and "100.0" block,
                        // while an empty completion_per never blocks.
                        if (!TextUtils.isEmpty(currentCourse.getCompletion_per())) {
                            if (!currentCourse.getCompletion_per().equalsIgnoreCase("100")) {
                                return true;
                            }
                        }
                    }
                }
            }

        }
        return false;

    }

    /**
     * A cached list is parsed with WebServices.getAllHospitals before the screen starts. With no
     * cache the list is downloaded, which needs network, and downloadFiles then stores it and
     * opens the screen.
     */
    private void openHospital(MeterialUtility meterialUtility, String geAllHospitals, boolean is_Bhartimanch, boolean isFinish) {
        String resData = mDatabase.getHospitalsData(WebServices.mLoginUtility.getUser_id());
        if (TextUtils.isEmpty(resData)) {
            if (WebServices.isNetworkAvailable(mContext)) {
                downloadFiles(meterialUtility, APIUtility.GET_All_HOSPITALS, is_Bhartimanch, isFinish);
            } else {
                Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        } else {
            new WebServices().getAllHospitals(resData);
            openActivity(meterialUtility, is_Bhartimanch, isFinish);
        }
    }

    /**
     * @description Downloads the data when none was found in the database, otherwise opens the material
     */
    private void openFile(MeterialUtility meterialUtility, String staticType, String resData, boolean is_Bhartimanch, boolean isFinish) {
        // Offline with nothing cached, only a toast is shown and nothing opens. A cached result
        // opens at once without any request.
        if (TextUtils.isEmpty(resData)) {
            if (WebServices.isNetworkAvailable(mContext)) {
                downloadFiles(meterialUtility, staticType, is_Bhartimanch, isFinish);
            } else {
                Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (mListener == null) {
                openActivity(meterialUtility, is_Bhartimanch, isFinish);
            } else {
                mListener.onSuccess(meterialUtility);
            }
        }
    }

    /**
     * Used once a usable local file exists or a download has finished, so offline_available is
     * true.
     */
    private void openMediaActivity(MeterialUtility meterialUtility, boolean is_Bhartimanch, boolean isFinish) {
        openMediaActivity(meterialUtility, is_Bhartimanch, isFinish, true);
    }

    /**
     * The screen is chosen by type; offline_available false (the user chose to stream) is handed to
     * the audio player. The path always refers to the bare material id, so a video saved with
     * ".mp4" is not looked up here.
     */
    private void openMediaActivity(MeterialUtility meterialUtility, boolean is_Bhartimanch, boolean isFinish, boolean offline_available) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Each open records a new start time and marks the material as seen before the screen
        // starts.
        meterialUtility.setMaterialStartTime(format.format(cal.getTime()));
        mixPanelManager.selectmaterial((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type(), false);

        meterialUtility.setSeen(true);
        // Same layout as getFileFromURL: <external files dir>/.BHARTIDB/<user_id>/<material_id>. A
        // media download therefore lands exactly where this path points.
        File fileUri = new File(mContext.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
        Uri fileUris = null;
        if (fileUri != null) {
            // Uri.parse of a bare absolute path gives a Uri with no scheme. PDFViewerActivity
            // receives it as intent data, next to the same path in "filename".
            fileUris = Uri.parse(fileUri.getAbsolutePath());
        }
        // Dispatches on the type string directly rather than on a numeric code. Types not listed,
        // such as IMAGE, reach the default toast.
        switch (meterialUtility.getMaterial_type().toUpperCase(Locale.ROOT)) {
            case "VIDEO":
                Intent intent = new Intent(mContext, PlayVideo_Activity.class);
                intent.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(intent);
                if (isFinish)
                    ((Activity) mContext).finish();
                break;
            case "CONTENT": {
                Intent intent1 = new Intent(mContext, ContentInShortsActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("meterial_utility", meterialUtility);
                // CONTENT passes the path without checking that the file exists.
                bundle1.putString("file_path", fileUri.getAbsolutePath());
                intent1.putExtras(bundle1);
                mContext.startActivity(intent1);
                if (isFinish)
                    ((Activity) mContext).finish();
                break;
            }
            case "AUDIO":
                Intent intent2 = new Intent(mContext, Audio_Player_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("meterial_utility", meterialUtility);
                bundle.putBoolean("offline_available", offline_available);
                // A missing local file is sent as a null file_path together with
                // offline_available.
                if (fileUri != null && fileUri.exists()) {
                    bundle.putString("file_path", fileUri.getAbsolutePath());
                } else {
                    bundle.putString("file_path", null);
                }
                intent2.putExtras(bundle);
                mContext.startActivity(intent2);
                if (isFinish)
                    ((Activity) mContext).finish();
                break;
            case "PDF":
                Intent intent3 = new Intent(mContext, PDFViewerActivity.class);
                // ACTION_VIEW plus data lets the viewer read the file both from the intent data
                // and from the "filename" extra.
                intent3.setAction(Intent.ACTION_VIEW);
                intent3.setData(fileUris);
                intent3.putExtra("meterial_utility", meterialUtility);
                intent3.putExtra("filename", fileUri.getAbsolutePath());
                intent3.putExtra("password", "encrypted PDF password");
                intent3.putExtra("linkhighlight", true);
                intent3.putExtra("id", meterialUtility.getMaterial_id());
                intent3.putExtra("idleenabled", false);
                intent3.putExtra("horizontalscrolling", true);
                intent3.putExtra("docname", meterialUtility.getTitle());
                mContext.startActivity(intent3);
                if (isFinish)
                    ((Activity) mContext).finish();
                break;
            case "TINCAN-SCROM": {
                File scromFile = new File(mContext.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
                // TINCAN-SCROM always plays online from tincan_url. Offline it only shows a toast,
                // even if a local file exists.
                if (WebServices.isNetworkAvailable(mContext)) {
                    Intent intent13 = new Intent(mContext, OnlineScromActivity.class);
                    intent13.putExtra("meterial_utility", meterialUtility);
                    intent13.putExtra("url", meterialUtility.getTincan_url());
                    mContext.startActivity(intent13);
                    if (isFinish)
                        ((Activity) mContext).finish();
                } else {
                    Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case "FLASH":
                // FLASH opens without a network check on this path.
                Intent intent13 = new Intent(mContext, OnlineScromActivity.class);
                intent13.putExtra("meterial_utility", meterialUtility);
                intent13.putExtra("url", meterialUtility.getScrom_url());
                mContext.startActivity(intent13);
                if (isFinish)
                    ((Activity) mContext).finish();
                break;
            case "FULL TEXT":
                // FULL TEXT opens in the epub MainActivity with the local path as "filename" and
                // the title.
                Intent intent5 = new Intent(mContext, MainActivity.class);
                System.out.println("==file path ==" + fileUri.getAbsolutePath());
                intent5.putExtra("filename", fileUri.getAbsolutePath());
                intent5.putExtra("meterial_utility", meterialUtility);
                intent5.putExtra("id", meterialUtility.getMaterial_id());
                intent5.putExtra("meterial_utility", meterialUtility);
                intent5.putExtra("title", meterialUtility.getTitle());
                mContext.startActivity(intent5);
                if (isFinish)
                    ((Activity) mContext).finish();
                break;
            default:
                Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * @description Downloading Files And Save Database
     */
    private void downloadFiles(final MeterialUtility meterialUtility, final String URL, final boolean is_Bhartimanch, final boolean isFinish) {
        // Fetches the material's JSON with a modal progress dialog, stores it in the DataBase
        // keyed by user and material, and then opens the screen or notifies mListener. The URL
        // argument is the endpoint constant chosen by the caller.
        mixPanelManager.selectDownloadmaterial((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
        ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(mContext, "", "Please wait..");
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("device_type", "Android"));
        // User, branch, session and device values come from WebServices.mLoginUtility and
        // APIUtility statics, so the user must be logged in before any download.
        params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("material_id", meterialUtility.getMaterial_id()));
        params.add(new BasicNameValuePair("push_tokenn", "Android"));
        params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        params.add(new BasicNameValuePair("organization_id", "21"));
        params.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        // material_id and assign_material_id pick the material. Both come from the same
        // MeterialUtility that is later opened.
        params.add(new BasicNameValuePair("assign_material_id", meterialUtility.getAssign_material_id()));
        GenericApiCall responseCall = new GenericApiCall(mContext, URL, params, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object data) {
                String response = (String) data;
                // A response that is empty or fails WebServices.isValid shows a generic toast.
                // Nothing is stored and nothing opens.
                if (!TextUtils.isEmpty(response) && new WebServices().isValid(response)) {

                    String meterialType = meterialUtility.getMaterial_type().toUpperCase(Locale.ROOT);
                    // This numbering differs from openMaterial: here CONTENTINSHORT is 2,
                    // PROMO_QUIZ is 3 and SURVEY is 4. A type outside this list stays -1 and
                    // stores nothing, but still opens below.
                    int type = -1;
                    switch (meterialType) {
                        case "MULTIMEDIAQUIZ":
                            type = 0;
                            break;
                        case "QUIZ":
                            type = 1;
                            break;
                        case "PROMO_QUIZ":
                            type = 3;
                            break;
                        case "CONTENTINSHORT":
                            type = 2;
                            break;
                        case "IMAGECARD":
                            type = 5;
                            break;
                        case "FLASHCARD":
                            type = 6;
                            break;
                        case "SURVEY":
                            type = 4;
                            break;
                        case "HOSPITAL":
                            type = 7;
                            break;
                    }
                    switch (type) {

                        case 0:
                        case 1: {
                            // Quiz responses are reduced with parseQuiz before storage. Survey,
                            // content and card responses are stored as received.
                            String resData = new WebServices().parseQuiz(response);
                            mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), resData, "MyQuiz");
                            break;
                        }
                        case 2:
                            mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), response, "MySurvey");
                            break;

                        case 3: {
                            String resData = new WebServices().parseQuiz(response);
                            mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), resData, "MyQuiz");
                            break;
                        }
                        case 4:
                            mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), response, "MySurvey");
                            break;
                        case 5:
                            mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), response, "MyFlashCard");
                            new WebServices().getImageFlashcardData(response);
                            break;
                        case 6:
                            mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), response, "MyFlashCard");
                            break;
                        case 7:
                            // Hospitals are stored per user without a material id, which matches
                            // the per-user read in openHospital. They are then parsed for
                            // immediate use.
                            mDatabase.addHospitalsData(WebServices.mLoginUtility.getUser_id(), response);

                            new WebServices().getAllHospitals(response);

                            break;
                    }
                    // The dismiss is skipped while the Activity is finishing, because by then the
                    // dialog's window may already be gone.
                    if (progressDialog != null && !((Activity) mContext).isFinishing()) {
                        progressDialog.dismiss();
                    }
                    if (progressDialog != null && !((Activity) mContext).isFinishing()) {
                        progressDialog.dismiss();
                    }

                    // The data is stored before this branch, so a later open finds it cached
                    // whether a screen starts here or the listener is told.
                    if (mListener == null) {
                        openActivity(meterialUtility, is_Bhartimanch, isFinish);
                    } else {
                        mListener.onSuccess(meterialUtility);
                    }
                } else {
                    if (progressDialog != null && !((Activity) mContext).isFinishing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                // On a failed call the dialog closes and the server's error description is shown.
                // Nothing is stored.
                if (progressDialog != null && !((Activity) mContext).isFinishing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(mContext, errorModel.getErrorDescription(), Toast.LENGTH_SHORT).show();
            }
        });
        // The outcome is handled only in the callbacks above. This method itself returns nothing
        // about success.
        responseCall.execute();
    }

    /**
     * Records the start time and the seen flag, then picks a screen by its own type numbering.
     * Types outside this mapping, for example VIDEO or PDF, still get the time and the seen flag
     * but start no screen.
     */
    public void openActivity(MeterialUtility meterialUtility, boolean is_Bhartimanch, boolean isFinish) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        meterialUtility.setMaterialStartTime(format.format(cal.getTime()));
        mixPanelManager.selectmaterial((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type(), false);

        meterialUtility.setSeen(true);
        Bundle bundle = new Bundle();

        String meterialType = meterialUtility.getMaterial_type().toUpperCase(Locale.ROOT);
        int type = -1;
        switch (meterialType) {
            case "MULTIMEDIAQUIZ":
                type = 0;
                break;
            case "QUIZ":
                type = 1;
                break;
            case "PROMO_QUIZ":
                type = 2;
                break;
            case "CONTENTINSHORT":
                type = 3;
                break;
            case "SURVEY":
                type = 4;
                break;
            case "IMAGE":
                type = 7;
                break;
            case "IMAGECARD":
                type = 5;
                break;
            case "FLASHCARD":
                type = 6;
                break;
            case "HOSPITAL":
                type = 9;
                break;
            case "LINK":
                type = 8;
                break;
        }

        switch (type) {
            case 0:
                // Quiz screens always start with resume "no" and an empty res_data. The quiz JSON
                // was cached earlier, before this call.
                Intent intent = new Intent(mContext, AboutVideoQuizActivity.class);
                bundle.putSerializable("meterial_utility", meterialUtility);
                bundle.putString("coursename", meterialUtility.getCourse_name());
                bundle.putString("resume", "no");
                bundle.putString("res_data", "");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                if (isFinish)
                    ((Activity) mContext).finish();
                // The start event is sent after the screen is started and, if requested, the
                // current one is finished.
                mixPanelManager.startquizflash((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                break;
            case 1:
                Intent intent1 = new Intent(mContext, AboutQuiz_Activity.class);
                bundle.putSerializable("meterial_utility", meterialUtility);
                bundle.putString("resume", "no");
                bundle.putString("res_data", "");
                intent1.putExtras(bundle);
                mContext.startActivity(intent1);
                if (isFinish) {
                    ((Activity) mContext).finish();
                }
                mixPanelManager.startquizflash((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                break;
            case 2:
                // Its bundle key is spelled "meterial_Utility" with a capital U, unlike the other
                // screens.
                Intent intent16 = new Intent(mContext, SingleQuiz_Dialog.class);
                bundle.putSerializable("meterial_Utility", meterialUtility);
                bundle.putString("resume", "no");
                bundle.putString("res_data", "");
                intent16.putExtras(bundle);
                mContext.startActivity(intent16);
                if (isFinish) {
                    ((Activity) mContext).finish();
                }
                mixPanelManager.startquizflash((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                break;
            case 3:
                // CONTENTINSHORT opens NewContentInShortsActivity, while CONTENT in
                // openMediaActivity opens ContentInShortsActivity.
                Intent intentContent = new Intent(mContext, NewContentInShortsActivity.class);
                bundle.putSerializable("meterial_utility", meterialUtility);
                intentContent.putExtras(bundle);
                mContext.startActivity(intentContent);
                if (isFinish) {
                    ((Activity) mContext).finish();
                }
                break;
            case 4: {
                Intent intent11 = new Intent(mContext, SurveyActivity.class);
                intent11.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(intent11);
                if (isFinish) {
                    ((Activity) mContext).finish();
                }
                mixPanelManager.startquizflash((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                break;
            }
            case 5:
                // IMAGECARD opens Image_Quiz_Activity.
                Intent intent2 = new Intent(mContext, Image_Quiz_Activity.class);
                intent2.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(intent2);
                if (isFinish)
                    ((Activity) mContext).finish();
                break;
            case 6:
                // Both branches start AboutFlashCard_Activity with the same extras. The first also
                // requires network, while the second opens regardless of connection.
                if ("21".equalsIgnoreCase("38") && Constants.BRANCH_ID.equalsIgnoreCase("56")) {
                    if (WebServices.isNetworkAvailable(mContext)) {
                        Intent intent6 = new Intent(mContext, AboutFlashCard_Activity.class);
                        intent6.putExtra("meterial_utility", meterialUtility);
                        mContext.startActivity(intent6);
                        mixPanelManager.startquizflash((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                        if (isFinish)
                            ((Activity) mContext).finish();
                    } else {
                        Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Intent intent6 = new Intent(mContext, AboutFlashCard_Activity.class);
                    intent6.putExtra("meterial_utility", meterialUtility);
                    mContext.startActivity(intent6);
                    mixPanelManager.startquizflash((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                    if (isFinish)
                        ((Activity) mContext).finish();
                }
                break;
            case 7:
                Intent imageIntent = new Intent(mContext, FullScreenImageActivity.class);
                // The image is not downloaded here. The screen receives the media file URL as
                // "imgurl".
                imageIntent.putExtra("imgurl", meterialUtility.getMaterial_media_file_url());
                imageIntent.putExtra("title", meterialUtility.getTitle());
                imageIntent.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(imageIntent);
                if (isFinish) {
                    ((Activity) mContext).finish();
                }
                break;
            case 8: {
                // Both branches open Link_Activity. The second one first requires network.
                if (!TextUtils.isEmpty("21") && ("21").equalsIgnoreCase("34")) {
                    Intent linkIntent = new Intent(mContext, Link_Activity.class);
                    linkIntent.putExtra("meterial_utility", meterialUtility);
                    mContext.startActivity(linkIntent);
                    if (isFinish) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    if (WebServices.isNetworkAvailable(mContext)) {
                        Intent linkIntent = new Intent(mContext, Link_Activity.class);
                        linkIntent.putExtra("meterial_utility", meterialUtility);
                        mContext.startActivity(linkIntent);
                        if (isFinish) {
                            ((Activity) mContext).finish();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 9: {
                // Only the title is passed. The hospital data was parsed through getAllHospitals
                // before this screen is reached.
                Intent intenthospital = new Intent(mContext, HospitalSearch_Activity.class);
                intenthospital.putExtra("title", meterialUtility.getTitle());
                mContext.startActivity(intenthospital);
                if (isFinish)
                    ((Activity) mContext).finish();
                break;
            }
        }
    }

    /**
     * Works out the local file path, then either streams, opens the local file or downloads, based
     * on the material and media file types and is_offline_available. It is also the only place
     * here that sets lastplayed for media.
     */
    public void openMedia(MeterialUtility meterialUtility, boolean is_Bhartimanch, boolean isFinish) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String device_last_played = format.format(cal.getTime());

        // The default path is the bare material id, which is what the private downloadMedia
        // writes.
        File file = new File(mContext.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
        meterialUtility.setLastplayed(device_last_played);
        meterialUtility.setMaterialStartTime(format.format(cal.getTime()));

        if (meterialUtility.getMaterial_type().equalsIgnoreCase("VIDEO")) {
            // VIDEO prefers "<id>.mp4" and falls back to the bare id when that file is missing.
            file = new File(mContext.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + ".mp4");
            if (!file.exists()) {
                file = new File(mContext.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
            }

        } else if (meterialUtility.getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {
            // No dot is added, so material id 42 gives ".../42zip".
            file = new File(mContext.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + "zip");
        }

        if (!TextUtils.isEmpty(meterialUtility.getMaterial_type()) && meterialUtility.getMaterial_type().equalsIgnoreCase("video")) {
            // A VIDEO whose media file type is "URL" always streams when online, whatever its
            // offline flag. Offline it shows a toast, and both ways return here.
            if (!TextUtils.isEmpty(meterialUtility.getMaterial_media_file_type()) && !meterialUtility.getMaterial_media_file_type().equalsIgnoreCase("null") && meterialUtility.getMaterial_media_file_type().equalsIgnoreCase("URL")) {
                if (WebServices.isNetworkAvailable(mContext)) {
                    openMediaActivity(meterialUtility, is_Bhartimanch, isFinish, false);
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }

        if (meterialUtility.getIs_offline_available().equalsIgnoreCase("YES")) {
            // A missing file has length 0, so both conditions together require a non-empty
            // existing file. Such a file opens locally with offline_available true.
            if (file.length() != 0 && file.exists()){
                openMediaActivity(meterialUtility, is_Bhartimanch, isFinish);
            }
            else {
                // When a listener is set it is called here even though no file exists yet, and no
                // download starts.
                if(mListener == null) {
                    if(meterialUtility.getMaterial_type().equalsIgnoreCase("video")||meterialUtility.getMaterial_type().equalsIgnoreCase("AUDIO")) {
                        // VIDEO and AUDIO let the user choose. The first Runnable downloads and
                        // the second streams with offline_available false.
                        DialogUtils.showDialog(mContext, mContext.getString(R.string.offline_or_stream), new Runnable() {
                            @Override
                            public void run() {
                                downloadMediaLogic(meterialUtility, is_Bhartimanch, isFinish);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                openMediaActivity(meterialUtility, is_Bhartimanch, isFinish, false);
                            }
                        });
                    }else{
                        // Other offline types, such as CONTENT, PDF, FULL TEXT and TINCAN-SCROM,
                        // download without asking.
                        downloadMediaLogic(meterialUtility, is_Bhartimanch, isFinish);
                    }
                }else {
                    mListener.onSuccess(meterialUtility);
                }
            }
        } else {
            // A PDF marked "NO" is opened as a link in Link_Activity instead of being downloaded.
            // The second branch requires network.
            if (meterialUtility.getIs_offline_available().equalsIgnoreCase("NO") && meterialUtility.getMaterial_type().equalsIgnoreCase("PDF")) {
                if (!TextUtils.isEmpty("21") && ("21").equalsIgnoreCase("34")) {
                    Intent linkIntent = new Intent(mContext, Link_Activity.class);
                    linkIntent.putExtra("meterial_utility", meterialUtility);
                    mContext.startActivity(linkIntent);
                    if (isFinish) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    if (WebServices.isNetworkAvailable(mContext)) {
                        Intent linkIntent = new Intent(mContext, Link_Activity.class);
                        linkIntent.putExtra("meterial_utility", meterialUtility);
                        mContext.startActivity(linkIntent);
                        if (isFinish) {
                            ((Activity) mContext).finish();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (meterialUtility.getMaterial_type().equalsIgnoreCase("VIDEO") || meterialUtility.getMaterial_type().equalsIgnoreCase("AUDIO") || meterialUtility.getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {
                    // For streamed types marked not offline, any stale local file is deleted
                    // first. Both branches then stream with offline_available false. For
                    // TINCAN-SCROM the deleted path is the "zip" variant.
                    if(file.exists()){
                        file.delete();
                        openMediaActivity(meterialUtility, is_Bhartimanch, isFinish,false);
                    }else {
                        openMediaActivity(meterialUtility, is_Bhartimanch, isFinish,false);
                    }
                }
                else {
                    // Any other type that is not offline-available is downloaded, for example
                    // CONTENT or FULL TEXT, or a PDF whose flag is neither YES nor NO.
                    downloadMediaLogic(meterialUtility, is_Bhartimanch, isFinish);
                }
            }
        }
    }

    /**
     * Guards the private downloadMedia: it needs network and a media URL that is neither empty nor
     * the string "null". Each failure shows its own toast.
     */
    public void downloadMediaLogic(MeterialUtility meterialUtility, boolean is_Bhartimanch, boolean isFinish) {
        if (WebServices.isNetworkAvailable(mContext)) {

            if (!TextUtils.isEmpty(meterialUtility.getMaterial_media_file_url()) && !meterialUtility.getMaterial_media_file_url().equalsIgnoreCase("null")) {
                downloadMedia(meterialUtility, is_Bhartimanch, isFinish);
            } else {
                Toast.makeText(mContext, "Sorry! Content is missing", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads a certificate to "<material_id>.pdf" under the user's folder and opens
     * ViewCertificateActivity on success. Unlike the private overload, it never notifies
     * mListener.
     */
    public void downloadMedia(final MeterialUtility meterialUtility, final String fileUrl) {
        mixPanelManager.selectDownloadmaterial((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
        final TextView total_file_txt, total_progress_txt, title_txt;
        final Button abort_btn;
        final ProgressBar downloadProgress;


        final Dialog mDialog = new Dialog(mContext);

        // Handler() with no Looper binds to the calling thread's Looper, so this must be called on
        // the UI thread. Message 0 means done, 1 means aborted and 2 means failed.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The dialog closes first for every outcome.
                mDialog.dismiss();
                if (msg.what == 0) {

                    // With code 0 and a path set, the certificate opens. Any other outcome calls
                    // APIUtility.isDeletedFileFromURL for the material id and shows MSG.
                    if (FILEPATH != null) {
                        Intent intent = new Intent(mContext, ViewCertificateActivity.class);
                        intent.putExtra("filename", FILEPATH);
                        mContext.startActivity(intent);

                    } else {
                        try {
                            APIUtility.isDeletedFileFromURL(mContext, meterialUtility.getMaterial_id());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(mContext, MSG, Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        APIUtility.isDeletedFileFromURL(mContext, meterialUtility.getMaterial_id());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, MSG, Toast.LENGTH_LONG).show();
                }
            }
        };

        // requestWindowFeature must come before setContentView, otherwise Android throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can't be cancelled, so Abort or the end of the download is the only way it
        // closes.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.mprogressbar);

        downloadProgress = (ProgressBar) mDialog.findViewById(R.id.download_progressbar);
        downloadProgress.setMax(100);
        title_txt = (TextView) mDialog
                .findViewById(R.id.title_txt);
        total_file_txt = (TextView) mDialog
                .findViewById(R.id.total_file_txt);
        total_progress_txt = (TextView) mDialog
                .findViewById(R.id.total_progress_txt);
        abort_btn = (Button) mDialog.findViewById(R.id.abort_btn);
        // Abort stays disabled until the first chunk arrives. It is enabled inside the UI runnable
        // below.
        abort_btn.setEnabled(false);
        abort_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abort sets the flag and sends message 1 itself. The worker notices at its next
                // chunk, closes both streams and returns without sending anything, so the Handler
                // runs once.
                isDownload = false;
                FILEPATH = null;
                MSG = "You have aborted the Download";
                mDialog.dismiss();
                mHandler.sendEmptyMessage(1);
            }
        });
        mDialog.show();


        // Network and file I/O run on their own thread. UI updates go back through runOnUiThread
        // and the Handler.
        Thread th = new Thread() {
            public void run() {

                File Certificatefile = null;
                int lenghtOfFile = 0;
                InputStream input = null;
                OutputStream output = null;
                // Resetting here clears any abort left over from an earlier download on this
                // instance.
                isDownload = true;

                try {
                    URL url = new URL(fileUrl);
                    URLConnection conection = url.openConnection();
                    // A 10-second limit applies to the connect and to each read. Exceeding either
                    // throws into the catch and ends with message 2.
                    conection.setConnectTimeout(10000);
                    conection.setReadTimeout(10000);
                    conection.connect();
                    // this will be useful so that you can show a tipical 0-100% progress bar
                    lenghtOfFile = conection.getContentLength();
                    // Integer division gives whole megabytes, for example 5,500,000 bytes prints
                    // 5.
                    System.out.println("=====file length===" + lenghtOfFile / (1024 * 1024));
                    input = new BufferedInputStream(conection.getInputStream(), 8192);

                    // The target file is created empty before writing, and FileOutputStream
                    // truncates any existing copy.
                    Certificatefile = getFileFromURL(mContext, meterialUtility.getMaterial_id() + ".pdf");
                    output = new FileOutputStream(Certificatefile);

                    byte data[] = new byte[1024];
                    long downloadTotal = 0;
                    int count;
                    // The loop reads 1 KB at a time and ends on any read result of 0 or less, not
                    // only -1.
                    while ((count = input.read(data)) > 0) {
                        if (isDownload) {
                            downloadTotal += count;
                            // Example: 512,000 of 2,048,000 bytes gives 25. A content length of -1
                            // gives a negative percent, which the UI skips. A length of 0 throws
                            // ArithmeticException, which the catch reports as a timeout.
                            int progress_total = (int) ((downloadTotal * 100) / lenghtOfFile);
                            totalVal = "" + progress_total;
                            totallenghtOfFile = lenghtOfFile;

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    abort_btn.setEnabled(true);
                                    if (totallenghtOfFile > 0) {
                                        // Divides by 1,024,000 and cuts the fraction to at most
                                        // two digits. For example 3,000,000 gives 2.9296875, shown
                                        // as "2.92 MB", and 2,048,000 gives "2.0 MB".
                                        String val = totallenghtOfFile / 1024000f + "";
                                        String[] valFile = val.split("\\.");
                                        total_file_txt.setText(valFile[0] + "." + valFile[1].substring(0, Math.min(2, valFile[1].length())) + " MB");

                                    } else {
                                        total_file_txt.setText("0 MB");
                                    }
                                    title_txt.setText("Fetching... Please wait!");
                                    if (!totalVal.contains("-")) {
                                        downloadProgress.setProgress(Integer.parseInt(totalVal));
                                        total_progress_txt.setText(Integer.valueOf(totalVal) + " %");

                                    }

                                }
                            });
                            // The chunk is written after the UI update is posted. A write failure
                            // goes to the catch.
                            output.write(data, 0, count);
                        } else {
                            // The abort path closes the streams and returns without a message,
                            // because the Abort button already sent code 1.
                            output.flush();

                            // closing streams
                            output.close();
                            input.close();

                            return;
                        }

                    }

                    // Normal end of stream. The streams are closed before FILEPATH is published.
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    // Any exception, such as a bad URL, a timeout, an I/O error or a zero length,
                    // gets the same timeout message. Streams may be half-open here, hence
                    // closeQuietly.
                    e.printStackTrace();
                    closeQuietly(output);
                    closeQuietly(input);
                    MSG = "Network issues.. You have been Timed-out";
                    FILEPATH = null;
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                // FILEPATH is set only after a complete download. Message 0 then lets the Handler
                // open the file.
                FILEPATH = Certificatefile.getAbsolutePath();
                mHandler.sendEmptyMessage(0);
            }
        };
        th.start();
    }

    /**
     * Same download flow as the certificate version. It reads the URL from the material, saves
     * under the bare material id, and on success opens openMediaActivity or notifies mListener.
     */
    private void downloadMedia(final MeterialUtility meterialUtility, final boolean is_Bhartimanch, final boolean isFinish) {
        mixPanelManager.selectDownloadmaterial((Activity) mContext, WebServices.mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());

        final TextView total_file_txt, total_progress_txt, title_txt;
        final Button abort_btn;
        final ProgressBar downloadProgress;

        final Dialog mDialog = new Dialog(mContext);

        // Message codes match the other overload. Success opens the media with offline_available
        // true because the file now exists.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mDialog.dismiss();
                if (msg.what == 0) {

                    if (FILEPATH != null) {
                        if (mListener == null) {
                            openMediaActivity(meterialUtility, is_Bhartimanch, isFinish);
                        } else {
                            mListener.onSuccess(meterialUtility);
                        }
                    } else {
                        try {
                            APIUtility.isDeletedFileFromURL(mContext, meterialUtility.getMaterial_id());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(mContext, MSG, Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        APIUtility.isDeletedFileFromURL(mContext, meterialUtility.getMaterial_id());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, MSG, Toast.LENGTH_LONG).show();
                }
            }
        };

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so the user leaves only through Abort or when the download ends.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.mprogressbar);

        downloadProgress = (ProgressBar) mDialog.findViewById(R.id.download_progressbar);
        downloadProgress.setMax(100);
        title_txt = (TextView) mDialog
                .findViewById(R.id.title_txt);
        total_file_txt = (TextView) mDialog
                .findViewById(R.id.total_file_txt);
        total_progress_txt = (TextView) mDialog
                .findViewById(R.id.total_progress_txt);
        abort_btn = (Button) mDialog.findViewById(R.id.abort_btn);
        // Disabled until progress starts, so an abort can't happen before the worker resets
        // isDownload.
        abort_btn.setEnabled(false);
        abort_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing FILEPATH before sending 1 keeps the Handler from opening a partial
                // file.
                isDownload = false;
                FILEPATH = null;
                MSG = "You have aborted the Download";
                mDialog.dismiss();
                mHandler.sendEmptyMessage(1);
            }
        });
        mDialog.show();


        Thread th = new Thread() {
            public void run() {

                File mediaFile = null;
                int lenghtOfFile = 0;
                InputStream input = null;
                OutputStream output = null;
                // Reset for this download, since the flag is shared with the certificate overload.
                isDownload = true;

                try {
                    URL url = new URL(meterialUtility.getMaterial_media_file_url());
                    URLConnection conection = url.openConnection();
                    conection.setConnectTimeout(10000);
                    // A 10-second limit applies to the connect and to each read, as in the
                    // certificate download.
                    conection.setReadTimeout(10000);
                    conection.connect();
                    // this will be useful so that you can show a tipical 0-100% progress bar
                    lenghtOfFile = conection.getContentLength();
                    System.out.println("=====file length===" + lenghtOfFile / (1024 * 1024));
                    input = new BufferedInputStream(conection.getInputStream(), 8192);

                    // The bare material id is the same name openMedia checks for non-video types
                    // and uses as the VIDEO fallback.
                    mediaFile = getFileFromURL(mContext, meterialUtility.getMaterial_id());
                    output = new FileOutputStream(mediaFile);

                    byte data[] = new byte[1024];
                    long downloadTotal = 0;
                    int count;
                    while ((count = input.read(data)) > 0) {
                        if (isDownload) {
                            downloadTotal += count;
                            // Same percent arithmetic. A length of -1 gives negative values that
                            // the UI ignores, and 0 throws into the catch.
                            int progress_total = (int) ((downloadTotal * 100) / lenghtOfFile);
                            totalVal = "" + progress_total;
                            totallenghtOfFile = lenghtOfFile;

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    abort_btn.setEnabled(true);
                                    if (totallenghtOfFile > 0) {
                                        String val = totallenghtOfFile / 1024000f + "";
                                        String[] valFile = val.split("\\.");
                                        // Same MB formatting. For example 10,240,000 bytes gives
                                        // "10.0 MB".
                                        total_file_txt.setText(valFile[0] + "." + valFile[1].substring(0, Math.min(2, valFile[1].length())) + " MB");

                                    } else {
                                        total_file_txt.setText("0 MB");
                                    }
                                    title_txt.setText("Fetching... Please wait!");
                                    if (!totalVal.contains("-")) {
                                        downloadProgress.setProgress(Integer.parseInt(totalVal));
                                        total_progress_txt.setText(Integer.valueOf(totalVal) + " %");
                                    }
                                }
                            });
                            output.write(data, 0, count);
                        } else {
                            // On abort the partial file stays on disk until the Handler's code-1
                            // path calls APIUtility.isDeletedFileFromURL.
                            output.flush();
                            // closing streams
                            output.close();
                            input.close();

                            return;
                        }
                    }

                    output.flush();
                    // closing streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    // Every failure becomes message 2 with the timeout text, after the streams are
                    // closed without throwing.
                    e.printStackTrace();
                    closeQuietly(output);
                    closeQuietly(input);
                    MSG = "Network issues.. You have been Timed-out";
                    FILEPATH = null;
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                // Set only after the streams close normally, so the Handler opens a complete file.
                FILEPATH = mediaFile.getAbsolutePath();
                mHandler.sendEmptyMessage(0);
            }
        };
        th.start();
    }

    /**
     * Makes sure <external files dir>/.BHARTIDB/<user_id>/ exists and returns fileName inside it,
     * creating an empty file if none exists. An existing file is returned unchanged.
     */
    private File getFileFromURL(Context context, String fileName) throws IOException {

        File newFile = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/");

        if (newFile.exists()) {
            newFile.renameTo(new File(context.getExternalFilesDir(null) + "/.BHARTIDB/"));
        }
        newFile = new File(context.getExternalFilesDir(null) + "/.BHARTIDB/" + WebServices.mLoginUtility.getUser_id());
        if (!newFile.exists()) {
            // The mkdirs result is not checked. If the folder can't be made, createNewFile throws
            // IOException, which the download threads report as message 2.
            newFile.mkdirs();
        }
        newFile = new File(newFile, fileName);

        if (!newFile.exists()) {
            newFile.createNewFile();
        }
        return newFile;
    }

    /**
     * Null is ignored and a failing close is swallowed, so the catch blocks can close both streams
     * even after a partial failure.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
