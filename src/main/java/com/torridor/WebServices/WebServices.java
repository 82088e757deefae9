/*
 * Sends form-encoded POSTs with HttpURLConnection and turns the JSON answers into the app's
 * models. post passes every answer through isValid, which stores its error in the static ERRORMSG
 * and DEVICE_ERRORMSG for callers to read straight after the call. The parse methods map objects
 * with the reflective fill and parseList, and many keep their result in static lists shared with
 * the screens. Progress and response updates edit the given material and its copies in
 * HomeActivity.courseUtilities under one lock, then work out every course's completion again.
 */
package com.torridor.WebServices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.torridor.PhotoGallery.model.PhotoGalleryModel;
import com.torridor.PhotoGallery.model.PhotoGalleyCategoryModel;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.models.ContentInShortsModel;
import com.torridor.newcode.models.TrainerModel;
import com.torridor.newcode.models.VideoQuizAllResponseModel;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.QuizUtils;
import com.torridor.quiz.SurveyDataUtil;
import com.torridor.quiz.model.Vertical;
import com.torridor.signup.model.SignupModel;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.Favourites_Utils;
import com.torridor.utility.FlashCardUtility;
import com.torridor.utility.GroupMembersUtils;
import com.torridor.utility.GroupUtils;
import com.torridor.utility.Hospital_Utils;
import com.torridor.utility.LoginUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.Notification_Utility;
import com.torridor.utility.OrganizationModel;
import com.torridor.utility.QuestionUtility;
import com.torridor.utility.Question_Response_Util;
import com.torridor.utility.Quiz_Response_Util;
import com.torridor.utility.ReadResponseUtility;
import com.torridor.utility.Suggestion_Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client of the backend (form POST, JSON answer), parser of its answers into the models, and holder of the
 * data shared by the screens. Answers carry "status": {"success":"true","msg"} or
 * {"success":"false","errorkey","errormsg"}, and "data". Model fields are filled from the JSON keys named as
 * their setters (setMaterial_id <- "material_id").
 */
public class WebServices {

    /**
     * Set by parseLoginData. Most other methods read the user, organisation and branch ids from
     * it, so sign-in must come before them.
     */
    public static LoginUtility mLoginUtility;
    /**
     * Replaced by parseSurveyData, so it holds the last survey loaded.
     */
    public static QuestionUtility questionUtility = new QuestionUtility();
    public static MeterialUtility flashcardMeterialUtilities;
    public static MeterialUtility imageFlashcardMeterialUtilities;
    public static ArrayList<Notification_Utility> notificationUtilityArrayList = new ArrayList<>();
    /** Unread notifications about a material (the material is "new"). */
    public static ArrayList<Notification_Utility> material_utils = new ArrayList<>();
    public static ArrayList<Favourites_Utils> favourites_utilses = new ArrayList<>();
    public static ArrayList<GroupUtils> groupUtilsArrayList = new ArrayList<>();
    public static ArrayList<GroupMembersUtils> membersUtilses = new ArrayList<>();
    public static ArrayList<GroupMembersUtils> groupmembersUtilses = new ArrayList<>();
    public static ArrayList<Hospital_Utils> hospital_utilses = new ArrayList<>();
    public static ArrayList<String> hospital_types = new ArrayList<>();
    public static ArrayList<String> hospital_city = new ArrayList<>();
    /**
     * Message for the user from the last call. DEVICE_ERRORMSG holds its error key, such as
     * INVALID_SESSION, which callers compare against. Both are static and every call overwrites
     * them.
     */
    public static String ERRORMSG = "";
    public static String DEVICE_ERRORMSG = "";

    /**
     * Finish and last-played stamps use this fixed-width, largest-unit-first pattern, so comparing
     * them as strings orders them by time; updateCompletion relies on that.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Guards HomeActivity.mReadResponse and the course list: a capsule submits its materials from one thread each. */
    private static final Object LISTS_LOCK = new Object();

    /**
     * A missing ConnectivityManager counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * callServices and getLogin post in exactly the same way; only the name differs.
     */
    public String callServices(List<? extends NameValuePair> pairs, String url) {
        return post(pairs, url);
    }

    public String getLogin(List<? extends NameValuePair> pairs, String url) {
        return post(pairs, url);
    }

    /** POSTs the pairs as a form and returns the body ("" when the server can't be reached, ERRORMSG says why). */
    private String post(List<? extends NameValuePair> pairs, String url) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // URLEncoder turns spaces into '+', and null values are sent as empty strings.
            // Example: pairs (user_id, 7) and (name, a b) give "user_id=7&name=a+b".
            for (NameValuePair pair : pairs) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 30 s to connect and 60 s to read. A timeout is an IOException and ends in the catch.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Error statuses are read from the error stream so the server's JSON error still
            // reaches isValid. That stream can be null, which gives an empty body.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : new String(readAll(in), "UTF-8");
            // Called for its side effect of setting ERRORMSG and DEVICE_ERRORMSG from the body.
            // The result is ignored here, and callers check validity again.
            isValid(body);
            return body;
        } catch (IOException e) {
            // DEVICE_ERRORMSG is cleared so that an INVALID_SESSION left from an earlier call does
            // not start session handling.
            ERRORMSG = "Unable to connect to the server. Please try again later.";
            DEVICE_ERRORMSG = "";
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * True when "status"."success" is "true"; otherwise ERRORMSG/DEVICE_ERRORMSG take the error message/key (an empty
     * answer keeps the transport's message).
     */
    public boolean isValid(String response) {
        // A body that is not JSON becomes an empty object, so it has no status and is not valid.
        JSONObject status = toJson(response).optJSONObject("status");
        boolean valid = status != null && status.optString("success").equalsIgnoreCase("true");
        // An empty body keeps the messages set by post's catch. A non-empty body without a status
        // clears both.
        if (!TextUtils.isEmpty(response)) {
            ERRORMSG = status == null || valid ? "" : status.optString("errormsg");
            DEVICE_ERRORMSG = status == null || valid ? "" : status.optString("errorkey");
        }
        return valid;
    }

    /** Sign-in answer: fills mLoginUtility, APIUtility.SESSION and APIUtility.organizationModel. */
    public boolean parseLoginData(String response) {
        // On failure the shared login, session and organisation keep their previous values.
        if (!isValid(response)) {
            return false;
        }
        JSONObject data = toJson(response).optJSONObject("data");
        mLoginUtility = fill(new LoginUtility(), data);
        // The token sits in the login's nested session object. Without one, APIUtility.SESSION
        // keeps its earlier value.
        if (mLoginUtility.getSession() != null) {
            APIUtility.SESSION = mLoginUtility.getSession().getSession_token();
        }
        // When "organization" is missing, fill treats it as an empty object, so the model's String
        // fields become "".
        APIUtility.organizationModel = fill(new OrganizationModel(), data.optJSONObject("organization"));
        return true;
    }

    /**
     * Course data: "data" = courses, each with "modules", each with "materials". Every material gets its course and
     * module ids/names and position; completion is worked out from the materials. Also fills the favourites and the
     * notifications sent with it.
     */
    public ArrayList<CourseUtility> parseCourseData(String response) {
        JSONObject json = toJson(response);
        ArrayList<CourseUtility> courses = new ArrayList<>();
        JSONArray courseArray = json.optJSONArray("data");
        // A missing "data" array gives an empty list, because the null check sits in the loop
        // condition.
        for (int i = 0; courseArray != null && i < courseArray.length(); i++) {
            JSONObject courseJson = courseArray.optJSONObject(i);
            CourseUtility course = fill(new CourseUtility(), courseJson);
            // Positions are indexes in the answer, so the third course gets 2.
            course.setCourse_pos(i);
            ArrayList<ModulesUtility> modules = new ArrayList<>();
            JSONArray moduleArray = courseJson.optJSONArray("modules");
            for (int j = 0; moduleArray != null && j < moduleArray.length(); j++) {
                JSONObject moduleJson = moduleArray.optJSONObject(j);
                ModulesUtility module = fill(new ModulesUtility(), moduleJson);
                module.setCourse_name(course.getCourse_name());
                module.setCourse_id(course.getCourse_id());
                module.setModule_pos(j);
                ArrayList<MeterialUtility> materials = new ArrayList<>();
                JSONArray materialArray = moduleJson.optJSONArray("materials");
                for (int k = 0; materialArray != null && k < materialArray.length(); k++) {
                    MeterialUtility material = fill(new MeterialUtility(), materialArray.optJSONObject(k));
                    material.setCourse_id(course.getCourse_id());
                    material.setCourse_name(course.getCourse_name());
                    material.setCourse_pos(i);
                    material.setModule_id(module.getModule_id());
                    // The course and module flags are copied onto each material, so material
                    // screens need not look up their parents.
                    material.setIs_incremented_course(course.getIs_incremented());
                    material.setIs_incremented_module(module.getIs_incremented());
                    material.setIs_flowing_course(module.getIs_flowing_course());
                    // A material starts as seen exactly when the server marks it accessed.
                    material.setSeen(material.getIs_accessed());
                    materials.add(material);
                }
                module.setMeterialUtilityArrayList(materials);
                modules.add(module);
            }
            course.setModulesUtilityArrayList(modules);
            // Completion is worked out here from each material's max_complete_per rather than
            // taken from the server.
            updateCompletion(course);
            courses.add(course);
        }
        // These shared lists are replaced, not merged, on every course load.
        favourites_utilses = parseList(json.optJSONArray("favourites"), Favourites_Utils.class);
        notificationUtilityArrayList = parseList(json.optJSONArray("notifications"), Notification_Utility.class);
        material_utils = new ArrayList<>();
        for (Notification_Utility notification : notificationUtilityArrayList) {
            // Only notifications with a material id and a status other than READ (any case) mark a
            // material as new.
            if (!TextUtils.isEmpty(notification.getMaterial_id()) && !"READ".equalsIgnoreCase(notification.getSent_status())) {
                material_utils.add(notification);
            }
        }
        return courses;
    }

    /** The user's latest response per material, sent with the course data as "read_response". */
    public ArrayList<ReadResponseUtility> parseReadResponse(String response) {
        return parseList(toJson(response).optJSONArray("read_response"), ReadResponseUtility.class);
    }

    /** Quiz details as stored for offline use; a RANDOM quiz gets its questions shuffled. */
    public String parseQuiz(String response) {
        JSONObject json = toJson(response);
        JSONObject data = json.optJSONObject("data");
        JSONArray questions = data == null ? null : data.optJSONArray("questions");
        // Non-random quizzes, and answers without data or questions, come back unchanged, keeping
        // the server's order.
        if (questions == null || !"RANDOM".equalsIgnoreCase(data.optString("question_sequence"))) {
            return response;
        }
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < questions.length(); i++) {
            list.add(questions.opt(i));
        }
        // Shuffled once here, so a stored copy keeps the same random order each time it is opened
        // offline.
        Collections.shuffle(list);
        try {
            data.put("questions", new JSONArray(list));
        } catch (JSONException e) {
            return response;
        }
        return json.toString();
    }

    /** Quiz details: "data" {title, passing_percentage, questionIndex, questions[]}; sections from each "vertical". */
    public QuestionUtility parseQuestionData(String response) {
        JSONObject data = toJson(response).optJSONObject("data");
        QuestionUtility question = fill(new QuestionUtility(), data);
        ArrayList<Data_util> list = parseList(data == null ? null : data.optJSONArray("questions"), Data_util.class);
        ArrayList<Vertical> verticals = new ArrayList<>();
        // Questions are grouped by vertical name ignoring case, and the first spelling seen
        // becomes the name. Questions without a vertical are not counted. Example: "Sales",
        // "sales" and "Ops" give Sales 2 and Ops 1.
        for (Data_util dataUtil : list) {
            if (TextUtils.isEmpty(dataUtil.getVertical())) {
                continue;
            }
            Vertical vertical = null;
            for (Vertical item : verticals) {
                if (item.getName().equalsIgnoreCase(dataUtil.getVertical())) {
                    vertical = item;
                }
            }
            if (vertical == null) {
                vertical = new Vertical();
                vertical.setName(dataUtil.getVertical());
                verticals.add(vertical);
            }
            vertical.setTotalNumQuiz(vertical.getTotalNumQuiz() + 1);
        }
        question.setData_utils(list);
        question.setVerticalList(verticals);
        return question;
    }

    /**
     * A quiz left part way: {material_id, questionIndex, quiz_response:[{question_bank_id, answer_key "1,3",
     * user_input}]} applied to the stored quiz of that material.
     */
    public QuestionUtility parseResumeQuestionData(DataBase dataBase, String resumeData) {
        JSONObject resume = toJson(resumeData);
        // The quiz for this user and material must already be stored. The resume JSON only
        // supplies the answers and the position.
        QuestionUtility question = parseQuestionData(dataBase.getQuizData(mLoginUtility.getUser_id(), resume.optString("material_id")));
        // quiz_response may arrive as an array or as a string holding one; toJsonArray accepts
        // both.
        JSONArray answers = toJsonArray(resume, "quiz_response");
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.optJSONObject(i);
            for (Data_util dataUtil : question.getData_utils()) {
                if (answer != null && dataUtil.getQuestion_bank_id().equals(answer.optString("question_bank_id"))) {
                    // answer_key such as "1,3" becomes the list of options the user had picked.
                    dataUtil.setUser_ans(QuizUtils.convertStringToAl(answer.optString("answer_key")));
                    dataUtil.setUser_input(answer.optString("user_input"));
                }
            }
        }
        // The saved index replaces the one read from the stored quiz, so the quiz reopens where it
        // was left.
        question.setQuestionIndex(resume.optString("questionIndex"));
        return question;
    }

    /** Survey details: "data" {title, questionIndex, questions[]}; title and resume index go to questionUtility. */
    public ArrayList<SurveyDataUtil> parseSurveyData(String response) {
        JSONObject data = toJson(response).optJSONObject("data");
        // Replaces the shared questionUtility, from which the survey screen reads its title and
        // resume index.
        questionUtility = fill(new QuestionUtility(), data);
        return parseList(data == null ? null : data.optJSONArray("questions"), SurveyDataUtil.class);
    }

    /** Content-in-short details: "data" = pages {title, description, media, contentType, template}. */
    public ArrayList<ContentInShortsModel> parseContentInShortsData(String response) {
        return parseList(toJson(response).optJSONArray("data"), ContentInShortsModel.class);
    }

    /** Flash card details: "data" {title, alloted_time, material_templete, flashcards[]}. */
    public void getFlashcardData(String response) {
        // The cards are kept in a static field, and the screen reads them from there after this
        // call.
        flashcardMeterialUtilities = parseCards(response);
    }

    public void getImageFlashcardData(String response) {
        imageFlashcardMeterialUtilities = parseCards(response);
    }

    private MeterialUtility parseCards(String response) {
        JSONObject data = toJson(response).optJSONObject("data");
        MeterialUtility cards = fill(new MeterialUtility(), data);
        cards.setFlashCardUtilities(parseList(data == null ? null : data.optJSONArray("flashcards"), FlashCardUtility.class));
        return cards;
    }

    public void getAllHospitals(String response) {
        // Types and cities are collected as distinct values in first-seen order. contains uses
        // equals, so "City" and "city" count as two.
        hospital_utilses = parseList(toJson(response).optJSONArray("data"), Hospital_Utils.class);
        hospital_types = new ArrayList<>();
        hospital_city = new ArrayList<>();
        for (Hospital_Utils hospital : hospital_utilses) {
            if (!hospital_types.contains(hospital.getHospital_type())) {
                hospital_types.add(hospital.getHospital_type());
            }
            if (!hospital_city.contains(hospital.getCity())) {
                hospital_city.add(hospital.getCity());
            }
        }
    }

    /** Leaderboard of a quiz: "data" = best attempt per user, best first. */
    public ArrayList<ReadResponseUtility> parsespecificquiz(String response) {
        return parseList(toJson(response).optJSONArray("data"), ReadResponseUtility.class);
    }

    /** The user's attempts of a quiz: "data" = [{result, quiz_response:[{question_bank_id, answer_key "1,3"}]}]. */
    public ArrayList<Quiz_Response_Util> parsespecificquiz2(String response) {
        ArrayList<Quiz_Response_Util> attempts = new ArrayList<>();
        JSONArray array = toJson(response).optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject attemptJson = array.optJSONObject(i);
            Quiz_Response_Util attempt = fill(new Quiz_Response_Util(), attemptJson);
            ArrayList<Question_Response_Util> answers = new ArrayList<>();
            JSONArray answerArray = toJsonArray(attemptJson, "quiz_response");
            for (int j = 0; j < answerArray.length(); j++) {
                JSONObject answerJson = answerArray.optJSONObject(j);
                Question_Response_Util answer = new Question_Response_Util();
                answer.setQuestion_bank_id(answerJson.optString("question_bank_id"));
                ArrayList<String> answerKey = QuizUtils.convertStringToAl(answerJson.optString("answer_key"));
                if (answerKey.isEmpty()) {
                    // a skipped question: one empty answer, as the history screens read it
                    answerKey.add("");
                }
                answer.setAnswer_key(answerKey);
                answers.add(answer);
            }
            attempt.setmQuestionResponseArraylist(answers);
            attempts.add(attempt);
        }
        return attempts;
    }

    /** Video-quiz attempts: "data" = [{finishDate, evaluated, alVideoQuizResponse:[{trainer_name, rating, comment}]}]. */
    public ArrayList<VideoQuizAllResponseModel> parseVideoQuizResponses(String response) {
        ArrayList<VideoQuizAllResponseModel> attempts = new ArrayList<>();
        JSONArray array = toJson(response).optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            VideoQuizAllResponseModel attempt = fill(new VideoQuizAllResponseModel(), array.optJSONObject(i));
            attempt.setAlVideoQuizResponse(parseList(array.optJSONObject(i).optJSONArray("alVideoQuizResponse"), TrainerModel.class));
            attempts.add(attempt);
        }
        return attempts;
    }

    /** Records progress (done of total, coins earned now) on the material and on its copy in the course list. */
    public void setProgressOfMaterial(DataBase dataBase, MeterialUtility meterialUtility, String done, String total, String coins) {
        synchronized (LISTS_LOCK) {
            int all = toInt(total);
            // Whole-number percent capped at 100: 3 of 8 gives 37. A total of 0 or a non-numeric
            // total gives 0.
            int percent = all > 0 ? Math.min(100, toInt(done) * 100 / all) : 0;
            // Identity set of the coin models already credited, so a model shared by several
            // copies is credited only once.
            IdentityHashMap<Object, Boolean> coinModels = new IdentityHashMap<>();
            for (MeterialUtility material : copiesOf(meterialUtility)) {
                material.setSeen_count(done);
                material.setTotal_count(total);
                material.setCurrent_complete_per(String.valueOf(percent));
                // Here the best percent only rises, so opening a finished material again at a
                // lower count keeps it complete.
                if (percent > toInt(material.getMax_complete_per())) {
                    material.setMax_complete_per(String.valueOf(percent));
                }
                material.setIs_accessed(true);
                material.setSeen(true);
                CoinsAllocatedModel coinsModel = material.getCoinsAllocatedModel();
                // put returns null only the first time a model is seen, which is what allows the
                // credit.
                if (coinsModel != null && toInt(coins) > 0 && coinModels.put(coinsModel, true) == null) {
                    coinsModel.setEarnCoins(String.valueOf(toInt(coinsModel.getEarnCoins()) + toInt(coins)));
                    coinsModel.setRedeem("TRUE");
                }
            }
            // All courses are worked out again, since copies may sit in any of them.
            updateCompletion();
        }
    }

    public void setSeenCountOfMaterialInStaticList(MeterialUtility meterialUtility) {
        synchronized (LISTS_LOCK) {
            // copiesOf includes the passed material itself, which just gets its own value back.
            for (MeterialUtility material : copiesOf(meterialUtility)) {
                material.setSeen_count(meterialUtility.getSeen_count());
            }
        }
    }

    /**
     * Keeps the user's response to the material (result = percent) in the database and in HomeActivity.mReadResponse,
     * and marks the material accessed, with its result and pass state for quizzes.
     */
    public void addSubmitResponse(DataBase dataBase, MeterialUtility meterialUtility, String percent, String correct, String wrong,
                                  String answers, String coins, String redeem, String organizationId, String branchId) {
        synchronized (LISTS_LOCK) {
            // The same stamp is used as finish time and as lastplayed, so the two match.
            String now = new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
            ReadResponseUtility response = null;
            // The last matching entry wins. When there is none, a new entry is appended and then
            // filled below.
            for (ReadResponseUtility item : HomeActivity.mReadResponse) {
                if (item.getMaterial_id().equals(meterialUtility.getMaterial_id())) {
                    response = item;
                }
            }
            if (response == null) {
                response = new ReadResponseUtility();
                HomeActivity.mReadResponse.add(response);
            }
            // Coins add up across submissions: 10 kept plus 5 now gives 15.
            response.setCoins_allocated(String.valueOf(toInt(response.getCoins_allocated()) + toInt(coins)));
            response.setUser_id(mLoginUtility.getUser_id());
            response.setFirstname(mLoginUtility.getFirstname());
            response.setMaterial_id(meterialUtility.getMaterial_id());
            response.setAssign_material_id(meterialUtility.getAssign_material_id());
            response.setTitle(meterialUtility.getTitle());
            response.setResponse_type(meterialUtility.getMaterial_type());
            response.setResult(percent);
            // Whole seconds from the material's start stamp to its end stamp, never negative.
            // Missing or unparsable stamps give 0.
            response.setTime_taken(String.valueOf(secondsBetween(meterialUtility.getMaterialStartTime(), meterialUtility.getMaterialEndTime())));
            response.setFinish_time(now);
            response.setSeen_count(meterialUtility.getSeen_count());
            response.setTotal_count(meterialUtility.getTotal_count());
            response.setQuiz_response(answers == null ? "" : answers);
            dataBase.addResponseData(mLoginUtility.getUser_id(), response);
            boolean quiz = isQuizType(meterialUtility.getMaterial_type());
            for (MeterialUtility material : copiesOf(meterialUtility)) {
                material.setLastplayed(now);
                material.setIs_accessed(true);
                if (quiz) {
                    material.setResult(percent);
                    // The best result only rises, and the pass state is judged on it. With a best
                    // of 80 and passing of 70, an attempt of 50 still leaves the material passed.
                    if (toFloat(percent) >= toFloat(material.getMax_result())) {
                        material.setMax_result(percent);
                    }
                    material.setPassed(toFloat(material.getMax_result()) >= toFloat(material.getPassing_percentage()));
                }
            }
            updateCompletion();
        }
    }

    /** Adds coins the user earned now to the total shown, also in the cached profile. */
    public static void updateTotalCoins(Context context, String coins) {
        // Non-numeric values count as 0, and decimals are cut off: "12.7" plus "3" gives "15".
        String total = String.valueOf(toInt(mLoginUtility.getCoins_collected()) + toInt(coins));
        mLoginUtility.setCoins_collected(total);
        DataBase dataBase = DataBase.getInstance(context);
        // The cached profile gets the same total for offline display. Without a cached profile
        // holding "data", only the in-memory total changes.
        JSONObject profile = toJson(dataBase.getProfileData(mLoginUtility.getUser_id()));
        JSONObject data = profile.optJSONObject("data");
        if (data != null) {
            try {
                data.put("coins_allocated", total);
                dataBase.addProfileData(mLoginUtility.getUser_id(), profile.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Profile answer: "data" {top_five_rank[], total_users, rank, coins_allocated, rankMessage, showMessage}. */
    public boolean isProfileData(Context context, String response) {
        if (!isValid(response)) {
            return false;
        }
        JSONObject data = toJson(response).optJSONObject("data");
        // The raw answer becomes the profile cache that updateTotalCoins edits later.
        DataBase.getInstance(context).addProfileData(mLoginUtility.getUser_id(), response);
        mLoginUtility.setRank(data.optString("rank"));
        mLoginUtility.setTotal_users(data.optString("total_users"));
        // A missing coins_allocated gives "0".
        mLoginUtility.setCoins_collected(data.optString("coins_allocated", "0"));
        mLoginUtility.setRankMessage(data.optString("rankMessage"));
        mLoginUtility.setShowMessage(data.optString("showMessage"));
        return true;
    }

    /** True when the password was changed; ERRORMSG holds the message to show either way. */
    public boolean changePassword(String response) {
        boolean valid = isValid(response);
        if (valid) {
            // isValid cleared ERRORMSG on success, so it is refilled with the server's success
            // message for display.
            ERRORMSG = toJson(response).optJSONObject("status").optString("msg");
        }
        return valid;
    }

    public SignupModel isSignupData(String response) {
        SignupModel model = new SignupModel();
        JSONObject status = toJson(response).optJSONObject("status");
        if (status == null) {
            // Without a status, an empty answer shows the transport message and any other text a
            // generic one.
            model.setMsg(TextUtils.isEmpty(response) ? ERRORMSG : "Something went wrong!");
        } else {
            model.setMsg(status.optString("success").equalsIgnoreCase("true") ? status.optString("msg") : status.optString("errormsg"));
        }
        return model;
    }

    /**
     * Matches item ids ignoring case.
     */
    public static boolean isFavouritesMaterial(String materialId) {
        for (Favourites_Utils favourite : favourites_utilses) {
            if (favourite.getItem_id().equalsIgnoreCase(materialId)) {
                return true;
            }
        }
        return false;
    }

    /** Marks the material a favourite now; its favourite_id comes with the server's answer. */
    public static void addFavoriteMaterial(MeterialUtility meterialUtility) {
        if (!isFavouritesMaterial(meterialUtility.getMaterial_id())) {
            Favourites_Utils favourite = new Favourites_Utils();
            favourite.setItem_id(meterialUtility.getMaterial_id());
            // Stays empty until addFavoriteMaterial(String) copies in the id from the server's
            // answer.
            favourite.setFavourite_id("");
            favourite.setIs_favourite("yes");
            favourites_utilses.add(favourite);
        }
    }

    /** Add-favourite answer: "data" {favourite_id, item_id, item_type, is_favourite}. */
    public static void addFavoriteMaterial(String response) {
        // The pending entry is matched by item id. When none is found, the answer's entry is
        // appended.
        Favourites_Utils added = fill(new Favourites_Utils(), toJson(response).optJSONObject("data"));
        for (Favourites_Utils favourite : favourites_utilses) {
            if (favourite.getItem_id().equalsIgnoreCase(added.getItem_id())) {
                favourite.setFavourite_id(added.getFavourite_id());
                return;
            }
        }
        favourites_utilses.add(added);
    }

    public static void removeFavoriteMaterial(String materialId) {
        // Walking backwards keeps removal by index from skipping the entry after a removed one, so
        // every match goes.
        for (int i = favourites_utilses.size() - 1; i >= 0; i--) {
            if (favourites_utilses.get(i).getItem_id().equalsIgnoreCase(materialId)) {
                favourites_utilses.remove(i);
            }
        }
    }

    public static String getFavouriteid(String materialId) {
        for (Favourites_Utils favourite : favourites_utilses) {
            if (favourite.getItem_id().equalsIgnoreCase(materialId)) {
                return favourite.getFavourite_id();
            }
        }
        // "" both when the material is no favourite and when its id has not arrived yet.
        return "";
    }

    public void getAllFavouritesItems(String response) {
        // Replaces the whole shared list, including entries still waiting for an id.
        favourites_utilses = parseList(toJson(response).optJSONArray("data"), Favourites_Utils.class);
    }

    /** Finish time of the user's last response to the material, "" when there is none. */
    public static String getCompletedDate(MeterialUtility meterialUtility) {
        synchronized (LISTS_LOCK) {
            for (ReadResponseUtility response : HomeActivity.mReadResponse) {
                if (response.getMaterial_id().equals(meterialUtility.getMaterial_id())) {
                    return response.getFinish_time();
                }
            }
            return "";
        }
    }

    /** True when an unread notification announces this material of the course. */
    public boolean isNewMaterial(String courseId, String materialId) {
        // An unread notification counts only while the material is still in the given course of
        // HomeActivity.courseUtilities.
        for (Notification_Utility notification : material_utils) {
            if (notification.getMaterial_id().equalsIgnoreCase(materialId)) {
                for (CourseUtility course : HomeActivity.courseUtilities) {
                    if (course.getCourse_id().equalsIgnoreCase(courseId)) {
                        for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                            for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                                if (material.getMaterial_id().equalsIgnoreCase(materialId)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public void getAllGroup(String response) {
        // Stored in the shared list; getGroup alone returns a list without storing it.
        groupUtilsArrayList = getGroup(response);
    }

    public ArrayList<GroupUtils> getGroup(String response) {
        return parseList(toJson(response).optJSONArray("data"), GroupUtils.class);
    }

    /** Group members answer: "data" = users {user_id, firstname, is_member "yes"/"no"} of the organisation. */
    public void getAllGroupMembers(String response) {
        JSONArray array = toJson(response).optJSONArray("data");
        // Relies on parseList adding one member per array index, so index i of the array and of
        // membersUtilses refer to the same user.
        membersUtilses = parseList(array, GroupMembersUtils.class);
        groupmembersUtilses = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i).optString("is_member").equalsIgnoreCase("yes")) {
                // The member list holds the same objects as membersUtilses, not copies.
                groupmembersUtilses.add(membersUtilses.get(i));
            }
        }
    }

    public ArrayList<Suggestion_Utils> getAllSuggestions(String response) {
        return parseList(toJson(response).optJSONArray("data"), Suggestion_Utils.class);
    }

    /** Albums answer: "data" = [{categoryId, categoryName, photos:[{imageId, imageUrl}]}]; null when not valid. */
    public ArrayList<PhotoGalleyCategoryModel> getAlbumsResponse(String response) {
        // null, rather than an empty list, tells callers the call failed; ERRORMSG says why.
        if (!isValid(response)) {
            return null;
        }
        ArrayList<PhotoGalleyCategoryModel> albums = new ArrayList<>();
        JSONArray array = toJson(response).optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            PhotoGalleyCategoryModel album = fill(new PhotoGalleyCategoryModel(), array.optJSONObject(i));
            album.setPhotoGalleyModels(parseList(array.optJSONObject(i).optJSONArray("photos"), PhotoGalleryModel.class));
            albums.add(album);
        }
        return albums;
    }

    /** Id of the album just made ("data"."categoryId"), "" when it was not made. */
    public String getAddAlbumResponse(String response) {
        JSONObject data = toJson(response).optJSONObject("data");
        return isValid(response) && data != null ? data.optString("categoryId") : "";
    }

    /**
     * Downloads and decodes one image. Network failures give null, and BitmapFactory also returns
     * null for data it cannot decode.
     */
    public Bitmap getImage(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The material itself and its copy in HomeActivity.courseUtilities (same material and assignment). */
    private static ArrayList<MeterialUtility> copiesOf(MeterialUtility meterialUtility) {
        ArrayList<MeterialUtility> copies = new ArrayList<>();
        copies.add(meterialUtility);
        for (CourseUtility course : HomeActivity.courseUtilities) {
            for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                    // The reference check skips the passed object, which is already first. A copy
                    // needs both the same material id and the same assignment id, so one material
                    // assigned twice gets separate records.
                    if (material != meterialUtility && material.getMaterial_id().equals(meterialUtility.getMaterial_id())
                            && material.getAssign_material_id().equals(meterialUtility.getAssign_material_id())) {
                        copies.add(material);
                    }
                }
            }
        }
        return copies;
    }

    private static void updateCompletion() {
        for (CourseUtility course : HomeActivity.courseUtilities) {
            updateCompletion(course);
        }
    }

    /**
     * A material is complete at 100 %; a module's completion is the share of its complete materials, a course's the
     * share of complete materials over all its modules.
     */
    private static void updateCompletion(CourseUtility course) {
        int courseMaterials = 0;
        int courseCompleted = 0;
        int completedModules = 0;
        boolean accessed = false;
        for (ModulesUtility module : course.getModulesUtilityArrayList()) {
            int completed = 0;
            String lastAccessed = "";
            for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                // Completion follows each material's best percent, not its current one.
                material.setIsComplete(toInt(material.getMax_complete_per()) >= 100);
                if (material.getIsComplete()) {
                    completed++;
                }
                accessed |= material.getIs_accessed();
                // Stamps in DATE_FORMAT compare correctly as strings, so the latest one wins.
                if (!TextUtils.isEmpty(material.getLastplayed()) && material.getLastplayed().compareTo(lastAccessed) > 0) {
                    lastAccessed = material.getLastplayed();
                }
            }
            int size = module.getMeterialUtilityArrayList().size();
            // Whole-number percent: 2 of 3 gives 66. An empty module gives 0 and never counts as
            // completed.
            String percent = String.valueOf(size == 0 ? 0 : completed * 100 / size);
            module.setCompletedMaterials(completed);
            module.setCompletion_per(percent);
            module.setTotalProgress(percent);
            module.setCompleted(size > 0 && completed == size);
            module.setLastaccessed(lastAccessed);
            if (module.isCompleted()) {
                completedModules++;
            }
            courseMaterials += size;
            courseCompleted += completed;
        }
        course.setCompletedModules(completedModules);
        // The course percent counts materials, not modules. Modules at 1 of 1 and 1 of 3 give 2 of
        // 4, which is 50, not the average of 100 and 33.
        course.setCompletion_per(String.valueOf(courseMaterials == 0 ? 0 : courseCompleted * 100 / courseMaterials));
        course.setAccessed(accessed);
    }

    private static boolean isQuizType(String type) {
        return "QUIZ".equalsIgnoreCase(type) || "PROMO_QUIZ".equalsIgnoreCase(type) || "MULTIMEDIAQUIZ".equalsIgnoreCase(type);
    }

    private static long secondsBetween(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            // From 10:00:00 to 10:02:30 gives 150. An end before the start gives 0.
            return Math.max(0, (format.parse(end).getTime() - format.parse(start).getTime()) / 1000);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static <T> ArrayList<T> parseList(JSONArray array, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                // An entry that is not an object still yields a bean, filled as if from an empty
                // object.
                list.add(fill(type.newInstance(), array.optJSONObject(i)));
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Calls each setter setX(v) of the bean with the JSON value of key "x" (first letter lower case): String
     * setters always ("" when absent), int/boolean/list of strings/nested model setters when the key is present.
     */
    private static <T> T fill(T bean, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        for (Method method : bean.getClass().getMethods()) {
            String name = method.getName();
            // Only one-argument setters are used. The key is the name after "set" with its first
            // letter lowered: setMaterial_id reads "material_id", setCategoryName reads
            // "categoryName".
            if (!name.startsWith("set") || name.length() < 4 || method.getParameterTypes().length != 1) {
                continue;
            }
            String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            Class<?> type = method.getParameterTypes()[0];
            Type generic = method.getGenericParameterTypes()[0];
            try {
                if (type == String.class) {
                    // String setters always run, so a missing key sets "" and a number is set as
                    // its text.
                    method.invoke(bean, json.optString(key));
                } else if (!json.has(key)) {
                    // Other setters run only when the key is present, so the bean's defaults stay
                    // otherwise.
                    continue;
                } else if (type == int.class) {
                    method.invoke(bean, json.optInt(key));
                } else if (type == boolean.class) {
                    // optBoolean accepts true or the string "true" in any case; anything else
                    // gives false.
                    method.invoke(bean, json.optBoolean(key));
                } else if (type == ArrayList.class && json.optJSONArray(key) != null && generic instanceof ParameterizedType
                        && ((ParameterizedType) generic).getActualTypeArguments()[0] == String.class) {
                    ArrayList<String> values = new ArrayList<>();
                    for (int i = 0; i < json.optJSONArray(key).length(); i++) {
                        values.add(json.optJSONArray(key).optString(i));
                    }
                    method.invoke(bean, values);
                } else if (json.optJSONObject(key) != null && type.getName().startsWith("com.torridor.")) {
                    method.invoke(bean, fill(type.newInstance(), json.optJSONObject(key)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    private static JSONObject toJson(String value) {
        try {
            return new JSONObject(value);
        } catch (JSONException | NullPointerException e) {
            // Null or non-JSON text gives an empty object, so the callers' opt lookups return null
            // or "" instead of throwing.
            return new JSONObject();
        }
    }

    /** The array under the key, also when it was sent as a JSON string. */
    private static JSONArray toJsonArray(JSONObject json, String key) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null && json != null) {
            try {
                // A value sent as a string, such as "[{...}]", is parsed here. An absent key gives
                // "", which fails to parse and yields an empty array.
                array = new JSONArray(json.optString(key));
            } catch (JSONException e) {
                array = null;
            }
        }
        return array == null ? new JSONArray() : array;
    }

    private static int toInt(String value) {
        // Cuts toward zero: "7.9" gives 7 and "-2.5" gives -2.
        return (int) toFloat(value);
    }

    private static float toFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            // Null, empty or non-numeric text counts as 0.
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // The stream is closed here once fully read, so callers do not close it.
        in.close();
        return out.toByteArray();
    }
}
