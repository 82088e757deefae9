package com.torridor.stubserver;

import android.os.SystemClock;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Stand-in for the organisation's backend: POST /webservice/<endpoint> with form fields, JSON answers; GET /media/<file>.
 * Data is seeded from seed.json beside this file and kept in memory. Every answer has
 *   "status": {"success":"true","msg":...} or {"success":"false","errorkey":...,"errormsg":...}
 * and "data". All calls but login/signup need a known, fresh session_token (else errorkey INVALID_SESSION): one used within
 * the organisation's autoLogoutTime minutes, aged by android.os.SystemClock, the clock the app's looper runs on.
 * Strings starting "media/" go out as http://localhost:<port>/media/... .
 *   login (email, password)            data: user fields, change_password "yes"/"no", session{session_token},
 *                                            organization{enableScreenshot, autoLogoutTime, sessionExtend, adminEmail,
 *                                            isForceUpdateOptionally, queryCategory, app_version}: the settings of the
 *                                            organisation the user's branch belongs to
 *   signup (email, firstname, mobile_no, city, qualification, other, branch_id)   status.msg
 *   get_session_time                   data{session_token, autoLogoutTime} (keeps the session alive)
 *   get_course_data                    data[] courses (all, or those whose seed "user_ids" name the user){course_id, course_name, course_type, ..., modules[]{module_id,
 *                                            module_name, is_incremented, is_flowing_course, ..., materials[]{material
 *                                            fields + the user's seen_count, total_count, current_complete_per,
 *                                            max_complete_per, result, max_result, lastplayed, is_accessed, passed,
 *                                            remainingAttempt, scrom_status, rateNum, average_rating, tincan_url (the
 *                                            package's launch link: with user_id, session_token, material_id),
 *                                            coinsAllocatedModel{maxCoins, earnCoins, redeem}}}};
 *                                            read_response[] (latest per material), favourites[], notifications[]
 *   submit_response (material_id, status STARTED/SUBMITTED, seen_count, total_count, complete_per, result,
 *                    quiz_response, correct_question, incorrect_question, time_taken; lesson_status only from a SCORM or
 *                    TinCan package's own page: its status, PASSED/FAILED by result for SCORM, until then none)
 *                                      data{coins_allocated (now), earnCoins (material), coins_collected (user)}
 *   submit_rating (material_id, rating 1-5)         data{rateNum, average_rating}
 *   add_favorites (item_id, item_type)              data{favourite_id, item_id, item_type, is_favourite}
 *   remove_favorites (item_id, favourite_id); get_all_favorites   data[] favourites
 *   read_notification (notification_user_id csv, notification_id, sent_status)   data{count}
 *   getmyprofile                       data{top_five_rank[]{rank, email, firstname, coins_allocated}, total_users,
 *                                            rank ("0" = no coins yet), coins_allocated, rankMessage, showMessage}
 *   change_password, new_change_password (old_password, new_password)   status.msg
 *   quiz_details, video_quiz_details   data{title, passing_percentage, question_sequence, questions[]}
 *   survey_details                     data{title, questionIndex, questions[]}
 *   contentinshorts_details            data[] pages{title, description, media, contentType, template}
 *   flashcard_details, image_flashcard_details   data{title, alloted_time, material_templete, flashcards[]}
 *   get_all_hospitals                  data[] {hospital_type, hospital_name, address, city, state, pincode}
 *   get_leaderboard                    data[] best attempt per user {user_id, firstname, result, time_taken, ...}
 *   getspecificquizhistory2            data[] the user's attempts {result, finish_time, quiz_response[]}
 *   get_specific_response              data{scrom_status}
 *   get_certificate (material_id)      data{certificate_url}: a PDF made for the user once their best result reaches
 *                                            the material's passing_percentage_certificate (show_certificate "yes")
 *   getallgroup (assign_course_id)     data[] groups{group_id, group_name, group_type, course_id, group_members (count)}
 *   getallgroupmembers (group_id)      data[] users{user_id, firstname, is_member yes/no}
 *   create_group (group_name, group_type, course_id)   data[] the new group (the user its first member)
 *   add_group_member (group_id, member_id csv)         data the group
 *   add_suggestion_query (type SUGGESTION/QUERY, category, message, media_id)   data the entry
 *   get_suggestion_query               data[] the user's entries{type, category, message, answers, added_on, firstname,
 *                                            user_id, file_url, file_type}, newest first
 *   getalbums (branch_id), createalbum (album_name)    data[] {categoryId, categoryName, photos[]{imageId, imageUrl}} / data{categoryId}
 *   upload_file (multipart: file, file_type, file_name)   data{media_id, file_type, file_url}; served at file_url
 *   get_assigned_competency            data[] the user's trainings by start date {training_id, training_name, module_id,
 *                                            start_date, end_date, ..., no__of_days, attend_status yes/no}
 *   submit_attendance (date yyyy-MM-dd, working_location, location, note)   one mark per user and day (ALREADY_MARKED)
 *   get_video_quiz_response (material_id[, response_user_id])   data[] attempts {finishDate, evaluated,
 *                                            alVideoQuizResponse[]{trainer_name, rating, comment}}
 */
public class StubServer {

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";
    private static final List<String> QUIZ_TYPES = Arrays.asList("QUIZ", "PROMO_QUIZ", "MULTIMEDIAQUIZ");

    private final HttpServer server;
    private final JSONObject seed;
    private final File mediaDir;
    private final Map<String, String> sessionUsers = new HashMap<>();
    private final Map<String, Long> sessionSeen = new HashMap<>();
    private final Map<String, JSONObject> states = new HashMap<>();
    private final List<JSONObject> responses = new ArrayList<>();
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    private final Map<String, List<JSONObject>> favourites = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, byte[]> uploadedFiles = new ConcurrentHashMap<>();
    private int nextId = 9000;

    private StubServer(int port) throws IOException, JSONException {
        File seedFile = new File(System.getProperty("torridor.seed", "stubs/server/com/torridor/stubserver/seed.json"));
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        seed = new JSONObject(new String(readAll(in != null ? in : new FileInputStream(seedFile)), "UTF-8"));
        mediaDir = new File(seedFile.getParentFile(), "media");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/webservice/", this::serveApi);
        server.createContext("/media/", this::serveMedia);
    }

    public static StubServer start(int port) {
        try {
            StubServer stubServer = new StubServer(port);
            stubServer.server.start();
            return stubServer;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The backend stand-in could not start", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base the app's APIUtility is pointed at (system property "torridor.base_url"). */
    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/webservice/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The forms posted so far to the endpoint, oldest first. */
    public synchronized List<Map<String, String>> received(String endpoint) {
        return new ArrayList<>(received.containsKey(endpoint) ? received.get(endpoint) : new ArrayList<Map<String, String>>());
    }

    public static void main(String[] args) {
        System.out.println("Backend stand-in at " + start(8080).getBaseUrl());
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String answer;
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            answer = error("METHOD_NOT_ALLOWED", "Use POST.");
        } else {
            Map<String, String> form = new LinkedHashMap<>();
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                readParts(body, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), form);
            } else {
                for (String pair : new String(body, "UTF-8").split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            try {
                answer = withUrls(new JSONObject(handle(exchange.getRequestURI().getPath().substring("/webservice/".length()), form))).toString();
            } catch (JSONException e) {
                answer = error("SERVER_ERROR", e.getMessage());
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.getBytes("UTF-8"));
    }

    private void serveMedia(HttpExchange exchange) throws IOException {
        File file = new File(mediaDir, exchange.getRequestURI().getPath().substring("/media/".length()));
        byte[] uploaded = uploadedFiles.get(exchange.getRequestURI().getPath().substring("/media/".length()));
        if (uploaded != null) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send(exchange, 200, type == null ? "application/octet-stream" : type, uploaded);
        } else if (file.isFile() && file.getParentFile().equals(mediaDir)) {
            String type = Files.probeContentType(file.toPath());
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
        }
    }

    private synchronized String handle(String endpoint, Map<String, String> form) throws JSONException {
        if (!received.containsKey(endpoint)) {
            received.put(endpoint, new ArrayList<Map<String, String>>());
        }
        received.get(endpoint).add(form);
        if (endpoint.equals("login")) {
            return login(form);
        } else if (endpoint.equals("signup")) {
            return signup(form);
        }
        JSONObject user = sessionUser(form);
        if (user == null) {
            return error("INVALID_SESSION", "Your session has expired. Please sign in again.");
        }
        switch (endpoint) {
            case "get_session_time":
                return success("", new JSONObject().put("session_token", form.get("session_token"))
                        .put("autoLogoutTime", settings(user).optString("autoLogoutTime")));
            case "get_course_data":
                return courseData(user, form.get("session_token"));
            case "submit_response":
                return submitResponse(user, form);
            case "submit_rating":
                return submitRating(user, form);
            case "add_favorites":
                return addFavourite(user, form);
            case "remove_favorites":
                return removeFavourite(user, form);
            case "get_all_favorites":
                return success("", new JSONArray(favouritesOf(user)));
            case "read_notification":
                return readNotification(user, form);
            case "getmyprofile":
                return success("", profile(user));
            case "change_password":
            case "new_change_password":
                return changePassword(user, form);
            case "quiz_details":
            case "video_quiz_details":
            case "survey_details":
            case "contentinshorts_details":
            case "flashcard_details":
            case "image_flashcard_details":
                return details(user, form);
            case "get_all_hospitals":
                return success("", seed.getJSONArray("hospitals"));
            case "get_leaderboard":
                return leaderboard(form);
            case "getspecificquizhistory2":
                return quizHistory(user, form);
            case "get_certificate":
                return certificate(user, form);
            case "getallgroup":
                return success("", groupsFor(user, value(form, "assign_course_id")));
            case "getallgroupmembers":
                return groupMembers(form);
            case "create_group":
                return createGroup(user, form);
            case "add_group_member":
                return addGroupMembers(user, form);
            case "add_suggestion_query":
                return addSuggestion(user, form);
            case "get_suggestion_query":
                return suggestionsOf(user);
            case "getalbums":
                return albumsOf(user, form);
            case "createalbum":
                return createAlbum(user, form);
            case "upload_file":
                return uploadFile(user, form);
            case "get_specific_response":
                return success("", new JSONObject().put("scrom_status", state(user, form.get("material_id")).optString("scrom_status")));
            case "get_assigned_competency":
                return trainingsOf(user);
            case "submit_attendance":
                return submitAttendance(user, form);
            case "get_video_quiz_response":
                return videoQuizAttempts(user, form);
            default:
                return error("UNKNOWN_ENDPOINT", "Unknown endpoint " + endpoint + ".");
        }
    }

    private String login(Map<String, String> form) throws JSONException {
        JSONObject user = userBy("email", form.get("email"));
        if (user == null || !user.getString("password").equals(form.get("password"))) {
            return error("INVALID_LOGIN", "Invalid email or password.");
        }
        String token = UUID.randomUUID().toString();
        sessionUsers.put(token, user.getString("user_id"));
        sessionSeen.put(token, SystemClock.elapsedRealtime());
        JSONObject data = userData(user);
        data.put("change_password", user.optString("change_password", "no"));
        data.put("session", new JSONObject().put("session_token", token));
        data.put("organization", settings(user));
        return success("Login successful", data);
    }

    private String signup(Map<String, String> form) throws JSONException {
        String email = value(form, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || value(form, "firstname").trim().isEmpty()) {
            return error("INVALID_DATA", "Please enter your name and a valid email.");
        }
        if (userBy("email", email) != null) {
            return error("EMAIL_EXISTS", "This email is already registered.");
        }
        JSONArray branches = seed.getJSONArray("branches");
        String branchId = value(form, "branch_id");
        JSONObject user = new JSONObject().put("user_id", String.valueOf(nextId++)).put("email", email)
                .put("password", UUID.randomUUID().toString().substring(0, 8)).put("firstname", value(form, "firstname").trim())
                .put("phone", value(form, "mobile_no")).put("city", value(form, "city")).put("photo", "no-image")
                .put("employee_id", "").put("role_id", "3").put("coins_collected", "0").put("change_password", "yes")
                .put("branch_id", branch(branchId) != null ? branchId : branches.getJSONObject(0).getString("branch_id"));
        seed.getJSONArray("users").put(user);
        return success("Thank you for signing up, " + user.getString("firstname") + ". Your sign-in details have been sent to "
                + email + ".", new JSONObject());
    }

    private String courseData(JSONObject user, String token) throws JSONException {
        JSONArray courses = new JSONArray();
        JSONArray seedCourses = seed.getJSONArray("courses");
        for (int i = 0; i < seedCourses.length(); i++) {
            JSONArray assigned = seedCourses.getJSONObject(i).optJSONArray("user_ids");
            if (assigned != null && !assigned.toString().contains("\"" + user.getString("user_id") + "\"")) {
                continue;
            }
            JSONObject course = copy(seedCourses.getJSONObject(i), "modules", "user_ids");
            JSONArray modules = new JSONArray();
            JSONArray seedModules = seedCourses.getJSONObject(i).optJSONArray("modules");
            for (int j = 0; seedModules != null && j < seedModules.length(); j++) {
                JSONObject module = copy(seedModules.getJSONObject(j), "materials");
                JSONArray materials = new JSONArray();
                JSONArray seedMaterials = seedModules.getJSONObject(j).getJSONArray("materials");
                for (int k = 0; k < seedMaterials.length(); k++) {
                    materials.put(material(user, token, seedMaterials.getJSONObject(k)));
                }
                modules.put(module.put("materials", materials));
            }
            courses.put(course.put("modules", modules));
        }
        JSONObject answer = new JSONObject(success("", courses));
        Map<String, JSONObject> latest = new LinkedHashMap<>();
        for (JSONObject response : responses) {
            if (response.getString("user_id").equals(user.getString("user_id"))) {
                latest.put(response.getString("material_id"), response);
            }
        }
        JSONArray notifications = new JSONArray();
        JSONArray seedNotifications = seed.getJSONArray("notifications");
        for (int i = seedNotifications.length() - 1; i >= 0; i--) {
            if (seedNotifications.getJSONObject(i).getString("user_id").equals(user.getString("user_id"))) {
                notifications.put(seedNotifications.getJSONObject(i));
            }
        }
        return answer.put("read_response", new JSONArray(latest.values())).put("favourites", new JSONArray(favouritesOf(user)))
                .put("notifications", notifications).toString();
    }

    /** The material as the user sees it: seeded fields (over the defaults), the user's progress, a TinCan package's launch link. */
    private JSONObject material(JSONObject user, String token, JSONObject seedMaterial) throws JSONException {
        JSONObject material = copy(seed.getJSONObject("material_defaults"));
        for (Iterator<String> keys = seedMaterial.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("details") && !key.equals("attempts")) {
                material.put(key, seedMaterial.get(key));
            }
        }
        String id = material.getString("material_id");
        JSONObject state = state(user, id);
        int attempts = toInt(seedMaterial.optString("attempts", "1000"));
        int earned = state.optInt("earned");
        boolean quiz = QUIZ_TYPES.contains(material.getString("material_type").toUpperCase(Locale.US));
        material.put("seen_count", state.optString("seen_count", "0")).put("total_count", state.optString("total_count", "0"))
                .put("current_complete_per", state.optString("current_complete_per", "0"))
                .put("max_complete_per", state.optString("max_complete_per", "0"))
                .put("result", state.optString("result")).put("max_result", state.optString("max_result", "0"))
                .put("lastplayed", state.optString("lastplayed")).put("is_accessed", state.optBoolean("accessed"))
                .put("passed", quiz ? state.has("result") && toFloat(state.optString("max_result")) >= toFloat(material.optString("passing_percentage"))
                        : toInt(state.optString("max_complete_per")) >= 100)
                .put("remainingAttempt", attempts >= 1000 ? "1000" : String.valueOf(Math.max(0, attempts - state.optInt("attempts_used"))))
                .put("scrom_status", state.optString("scrom_status"))
                .put("scormStatusLabel", state.optString("scrom_status", material.optString("scormStatusLabel")))
                .put("coinsAllocatedModel", new JSONObject().put("maxCoins", material.optString("total_coins", "0"))
                        .put("earnCoins", String.valueOf(earned)).put("redeem", earned > 0 ? "TRUE" : "FALSE"));
        if (!material.optString("tincan_url").isEmpty()) {
            material.put("tincan_url", material.getString("tincan_url") + "?user_id=" + user.getString("user_id") + "&session_token=" + token + "&material_id=" + id);
        }
        Map<String, Integer> materialRatings = ratings.containsKey(id) ? ratings.get(id) : new HashMap<String, Integer>();
        Integer own = materialRatings.get(user.getString("user_id"));
        material.put("rateNum", own == null ? "" : String.valueOf(own)).put("average_rating", average(materialRatings));
        return material;
    }

    private String submitResponse(JSONObject user, Map<String, String> form) throws JSONException {
        JSONObject material = findMaterial(form.get("material_id"));
        if (material == null) {
            return error("INVALID_MATERIAL", "Material not found.");
        }
        String type = material.getString("material_type").toUpperCase(Locale.US);
        JSONObject state = state(user, material.getString("material_id"));
        String now = new SimpleDateFormat(DATE, Locale.US).format(new Date());
        state.put("accessed", true).put("lastplayed", now);
        int award = 0;
        if (!"STARTED".equalsIgnoreCase(form.get("status"))) {
            String answers = value(form, "quiz_response");
            String result = value(form, "result");
            boolean attempt = (QUIZ_TYPES.contains(type) || type.equals("SURVEY")) && !answers.isEmpty();
            int complete = attempt ? 100 : toInt(value(form, "complete_per"));
            if (attempt) {
                state.put("attempts_used", state.optInt("attempts_used") + 1);
            }
            state.put("seen_count", value(form, "seen_count")).put("total_count", value(form, "total_count"))
                    .put("current_complete_per", String.valueOf(complete))
                    .put("max_complete_per", String.valueOf(Math.max(complete, toInt(state.optString("max_complete_per")))));
            if (!result.isEmpty()) {
                state.put("result", result);
                if (!state.has("max_result") || toFloat(result) > toFloat(state.optString("max_result"))) {
                    state.put("max_result", result);
                }
            }
            String reported = value(form, "lesson_status");
            if (!reported.isEmpty()) {
                state.put("scrom_status", type.equals("FLASH") && !result.isEmpty()
                        ? (toFloat(result) >= toFloat(material.optString("passing_percentage", "0")) ? "PASSED" : "FAILED") : reported.toUpperCase(Locale.US));
            }
            int percent = QUIZ_TYPES.contains(type) && !result.isEmpty() ? toInt(result) : complete;
            award = Math.max(0, toInt(material.optString("total_coins", "0")) * Math.min(100, percent) / 100 - state.optInt("earned"));
            state.put("earned", state.optInt("earned") + award);
            user.put("coins_collected", String.valueOf(toInt(user.optString("coins_collected")) + award));
            responses.add(new JSONObject().put("user_id", user.getString("user_id")).put("firstname", user.getString("firstname"))
                    .put("material_id", material.getString("material_id")).put("assign_material_id", material.getString("assign_material_id"))
                    .put("title", material.getString("title")).put("response_type", type).put("result", result.isEmpty() ? String.valueOf(complete) : result)
                    .put("time_taken", value(form, "time_taken").isEmpty() ? "0" : value(form, "time_taken")).put("finish_time", now)
                    .put("coins_allocated", String.valueOf(state.optInt("earned"))).put("seen_count", value(form, "seen_count"))
                    .put("total_count", value(form, "total_count")).put("quiz_response", answers)
                    .put("correct_question", value(form, "correct_question")).put("incorrect_question", value(form, "incorrect_question")));
        }
        return success("Response submitted", new JSONObject().put("coins_allocated", String.valueOf(award))
                .put("earnCoins", String.valueOf(state.optInt("earned"))).put("coins_collected", user.optString("coins_collected", "0")));
    }

    private String submitRating(JSONObject user, Map<String, String> form) throws JSONException {
        String id = value(form, "material_id");
        int rating = toInt(value(form, "rating"));
        if (findMaterial(id) == null || rating < 1 || rating > 5) {
            return error("INVALID_RATING", "Please rate the material from 1 to 5.");
        }
        if (!ratings.containsKey(id)) {
            ratings.put(id, new HashMap<String, Integer>());
        }
        ratings.get(id).put(user.getString("user_id"), rating);
        return success("Thank you for rating.", new JSONObject().put("rateNum", String.valueOf(rating)).put("average_rating", average(ratings.get(id))));
    }

    private String addFavourite(JSONObject user, Map<String, String> form) throws JSONException {
        if (findMaterial(form.get("item_id")) == null) {
            return error("INVALID_MATERIAL", "Material not found.");
        }
        for (JSONObject favourite : favouritesOf(user)) {
            if (favourite.getString("item_id").equals(form.get("item_id"))) {
                return success("Already in your favourites.", favourite);
            }
        }
        JSONObject favourite = new JSONObject().put("favourite_id", String.valueOf(nextId++)).put("item_id", form.get("item_id"))
                .put("item_type", value(form, "item_type")).put("is_favourite", "yes");
        favouritesOf(user).add(favourite);
        return success("Added to your favourites.", favourite);
    }

    private String removeFavourite(JSONObject user, Map<String, String> form) throws JSONException {
        for (Iterator<JSONObject> it = favouritesOf(user).iterator(); it.hasNext(); ) {
            JSONObject favourite = it.next();
            if (favourite.getString("item_id").equals(form.get("item_id"))
                    || favourite.getString("favourite_id").equals(form.get("favourite_id"))) {
                it.remove();
                return success("Removed from your favourites.", favourite);
            }
        }
        return error("NOT_FOUND", "This item is not in your favourites.");
    }

    private String readNotification(JSONObject user, Map<String, String> form) throws JSONException {
        List<String> ids = Arrays.asList(value(form, "notification_user_id").split(","));
        String status = value(form, "sent_status").isEmpty() ? "READ" : form.get("sent_status");
        int count = 0;
        JSONArray notifications = seed.getJSONArray("notifications");
        for (int i = 0; i < notifications.length(); i++) {
            JSONObject notification = notifications.getJSONObject(i);
            if (notification.getString("user_id").equals(user.getString("user_id"))
                    && (ids.contains(notification.getString("notification_user_id"))
                    || notification.getString("notification_id").equals(form.get("notification_id")))) {
                notification.put("sent_status", status);
                count++;
            }
        }
        return success("", new JSONObject().put("count", count));
    }

    /** Rank among all the stand-in's users, of every organisation, by coins (users without coins have no rank, "0"). */
    private JSONObject profile(JSONObject user) throws JSONException {
        List<JSONObject> users = new ArrayList<>();
        JSONArray all = seed.getJSONArray("users");
        for (int i = 0; i < all.length(); i++) {
            users.add(all.getJSONObject(i));
        }
        Collections.sort(users, (a, b) -> toInt(b.optString("coins_collected")) != toInt(a.optString("coins_collected"))
                ? toInt(b.optString("coins_collected")) - toInt(a.optString("coins_collected"))
                : a.optString("firstname").compareTo(b.optString("firstname")));
        JSONArray top = new JSONArray();
        int rank = 0;
        for (int i = 0; i < users.size() && toInt(users.get(i).optString("coins_collected")) > 0; i++) {
            if (users.get(i) == user) {
                rank = i + 1;
            }
            if (i < 5) {
                top.put(new JSONObject().put("rank", String.valueOf(i + 1)).put("email", users.get(i).getString("email"))
                        .put("firstname", users.get(i).getString("firstname")).put("coins_allocated", users.get(i).optString("coins_collected")));
            }
        }
        return new JSONObject().put("top_five_rank", top).put("total_users", String.valueOf(users.size()))
                .put("rank", String.valueOf(rank)).put("coins_allocated", user.optString("coins_collected", "0"))
                .put("rankMessage", rank > 10 ? "You are ranked " + rank + " of " + users.size() + ". Keep learning to reach the top 10!" : "")
                .put("showMessage", rank > 10 ? "yes" : "no");
    }

    private String changePassword(JSONObject user, Map<String, String> form) throws JSONException {
        String newPassword = value(form, "new_password");
        if (!user.getString("password").equals(form.get("old_password"))) {
            return error("WRONG_PASSWORD", "Your old password is incorrect.");
        } else if (newPassword.isEmpty() || newPassword.equals(user.getString("password"))) {
            return error("INVALID_PASSWORD", "Please choose a new password different from the old one.");
        }
        user.put("password", newPassword).put("change_password", "no");
        return success("Your password has been changed successfully.", new JSONObject());
    }

    private String details(JSONObject user, Map<String, String> form) throws JSONException {
        JSONObject material = findMaterial(form.get("material_id"));
        if (material == null || !material.has("details")) {
            return error("NO_DETAILS", "This material could not be loaded.");
        }
        Object details = material.get("details");
        if (details instanceof JSONObject) {
            JSONObject data = copy((JSONObject) details);
            data.put("title", data.optString("title", material.getString("title")));
            for (String key : new String[]{"passing_percentage", "question_sequence", "alloted_time", "material_templete"}) {
                if (!data.has(key) && material.has(key)) {
                    data.put(key, material.get(key));
                }
            }
            if (material.getString("material_type").equalsIgnoreCase("SURVEY")) {
                JSONObject state = state(user, material.getString("material_id"));
                int seen = toInt(state.optString("seen_count"));
                data.put("questionIndex", seen > 0 && seen < toInt(state.optString("total_count")) ? String.valueOf(seen) : "");
            }
            return success("", data);
        }
        return success("", details);
    }

    private String leaderboard(Map<String, String> form) throws JSONException {
        Map<String, JSONObject> best = new LinkedHashMap<>();
        for (JSONObject response : responses) {
            if (response.getString("material_id").equals(form.get("material_id")) && !response.optString("quiz_response").isEmpty()) {
                JSONObject old = best.get(response.getString("user_id"));
                if (old == null || toFloat(response.getString("result")) > toFloat(old.getString("result"))) {
                    best.put(response.getString("user_id"), response);
                }
            }
        }
        List<JSONObject> list = new ArrayList<>(best.values());
        Collections.sort(list, (a, b) -> toFloat(a.optString("result")) != toFloat(b.optString("result"))
                ? Float.compare(toFloat(b.optString("result")), toFloat(a.optString("result")))
                : toInt(a.optString("time_taken")) - toInt(b.optString("time_taken")));
        JSONArray data = new JSONArray();
        for (JSONObject response : list) {
            data.put(copy(response, "quiz_response", "correct_question", "incorrect_question"));
        }
        return success("", data);
    }

    private String quizHistory(JSONObject user, Map<String, String> form) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject response : responses) {
            if (response.getString("user_id").equals(user.getString("user_id")) && response.getString("material_id").equals(form.get("material_id"))
                    && !response.optString("quiz_response").isEmpty()) {
                JSONArray answers;
                try {
                    answers = new JSONArray(response.getString("quiz_response"));
                } catch (JSONException e) {
                    answers = new JSONArray();
                }
                data.put(new JSONObject().put("result", response.getString("result")).put("isPass", "")
                        .put("finish_time", response.getString("finish_time")).put("quiz_response", answers));
            }
        }
        return success("", data);
    }

    /** Groups of the course: SUPER ones for everyone, the others for their members only. */
    private JSONArray groupsFor(JSONObject user, String courseId) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray groups = seed.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            if (group.getString("course_id").equals(courseId) && (group.getString("group_type").equalsIgnoreCase("SUPER")
                    || contains(group.getJSONArray("members"), user.getString("user_id")))) {
                data.put(groupData(group));
            }
        }
        return data;
    }

    private JSONObject groupData(JSONObject group) throws JSONException {
        return copy(group, "members").put("group_members", String.valueOf(group.getJSONArray("members").length()));
    }

    /** Every seeded user, of every organisation, is_member "yes" for the members of group_id ("0": no group). */
    private String groupMembers(Map<String, String> form) throws JSONException {
        JSONObject group = find("groups", "group_id", value(form, "group_id"));
        JSONArray users = seed.getJSONArray("users");
        JSONArray data = new JSONArray();
        for (int i = 0; i < users.length(); i++) {
            String userId = users.getJSONObject(i).getString("user_id");
            data.put(new JSONObject().put("user_id", userId).put("firstname", users.getJSONObject(i).getString("firstname"))
                    .put("is_member", group != null && contains(group.getJSONArray("members"), userId) ? "yes" : "no"));
        }
        return success("", data);
    }

    private String createGroup(JSONObject user, Map<String, String> form) throws JSONException {
        String name = value(form, "group_name").trim();
        if (name.isEmpty()) {
            return error("INVALID_DATA", "Please enter the group name.");
        }
        JSONObject group = new JSONObject().put("group_id", String.valueOf(nextId++)).put("group_name", name)
                .put("group_type", value(form, "group_type").isEmpty() ? "PRIVATE" : form.get("group_type").toUpperCase(Locale.US))
                .put("course_id", value(form, "course_id")).put("members", new JSONArray().put(user.getString("user_id")));
        seed.getJSONArray("groups").put(group);
        return success("Group created.", new JSONArray().put(groupData(group)));
    }

    /** member_id: comma-separated user ids; only a member of the group may add. */
    private String addGroupMembers(JSONObject user, Map<String, String> form) throws JSONException {
        JSONObject group = find("groups", "group_id", value(form, "group_id"));
        if (group == null) {
            return error("NOT_FOUND", "This group does not exist.");
        }
        JSONArray members = group.getJSONArray("members");
        if (!contains(members, user.getString("user_id"))) {
            return error("NOT_MEMBER", "Only members of the group can add members.");
        }
        int added = 0;
        for (String id : value(form, "member_id").split(",")) {
            if (userBy("user_id", id) != null && !contains(members, id.trim())) {
                members.put(id.trim());
                added++;
            }
        }
        return success(added + " member(s) added.", groupData(group));
    }

    /** type SUGGESTION or QUERY; media_id "0"/"" for none, else one of the user's uploads. */
    private String addSuggestion(JSONObject user, Map<String, String> form) throws JSONException {
        String type = value(form, "type").toUpperCase(Locale.US);
        String mediaId = value(form, "media_id").trim().equals("0") ? "" : value(form, "media_id").trim();
        JSONObject upload = find("uploads", "media_id", mediaId);
        if (!type.equals("SUGGESTION") && !type.equals("QUERY") || value(form, "category").trim().isEmpty()
                || value(form, "message").trim().isEmpty()) {
            return error("INVALID_DATA", "Please enter the subject and the message.");
        } else if (!mediaId.isEmpty() && (upload == null || !upload.getString("user_id").equals(user.getString("user_id")))) {
            return error("INVALID_MEDIA", "The attachment was not found. Please attach it again.");
        }
        JSONObject entry = new JSONObject().put("suggestion_id", String.valueOf(nextId++)).put("user_id", user.getString("user_id"))
                .put("type", type).put("category", form.get("category").trim()).put("message", form.get("message").trim())
                .put("answers", "false").put("added_on", new SimpleDateFormat(DATE, Locale.US).format(new Date())).put("media_id", mediaId);
        seed.getJSONArray("suggestions").put(entry);
        return success(type.equals("QUERY") ? "Query submitted." : "Suggestion submitted.", suggestionData(entry));
    }

    /** The user's suggestions and queries, newest first ("answers" is "false" until answered). */
    private String suggestionsOf(JSONObject user) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray suggestions = seed.getJSONArray("suggestions");
        for (int i = suggestions.length() - 1; i >= 0; i--) {
            if (suggestions.getJSONObject(i).getString("user_id").equals(user.getString("user_id"))) {
                data.put(suggestionData(suggestions.getJSONObject(i)));
            }
        }
        return success("", data);
    }

    private JSONObject suggestionData(JSONObject entry) throws JSONException {
        JSONObject upload = find("uploads", "media_id", entry.getString("media_id"));
        return copy(entry, "media_id").put("firstname", userBy("user_id", entry.getString("user_id")).getString("firstname"))
                .put("file_url", upload == null ? "" : upload.getString("file_url"))
                .put("file_type", upload == null ? "" : upload.getString("file_type"));
    }

    /** Albums of the branch: categoryId, categoryName, photos[]{imageId, imageUrl}. */
    private String albumsOf(JSONObject user, Map<String, String> form) throws JSONException {
        String branchId = value(form, "branch_id").isEmpty() ? user.getString("branch_id") : form.get("branch_id");
        JSONArray data = new JSONArray();
        JSONArray albums = seed.getJSONArray("albums");
        for (int i = 0; i < albums.length(); i++) {
            if (albums.getJSONObject(i).getString("branch_id").equals(branchId)) {
                data.put(copy(albums.getJSONObject(i), "branch_id"));
            }
        }
        return success("", data);
    }

    private String createAlbum(JSONObject user, Map<String, String> form) throws JSONException {
        String name = value(form, "album_name").trim();
        if (name.isEmpty()) {
            return error("INVALID_DATA", "Please enter the name of the album.");
        }
        JSONObject album = new JSONObject().put("categoryId", String.valueOf(nextId++)).put("categoryName", name)
                .put("branch_id", value(form, "branch_id").isEmpty() ? user.getString("branch_id") : form.get("branch_id"))
                .put("photos", new JSONArray());
        seed.getJSONArray("albums").put(album);
        return success("Album created.", copy(album, "branch_id", "photos"));
    }

    /** Multipart: part "file" plus file_type, file_name; the file is then served at its file_url. */
    private String uploadFile(JSONObject user, Map<String, String> form) throws JSONException {
        String content = form.get("file");
        if (content == null || content.isEmpty()) {
            return error("NO_FILE", "Please choose a file to upload.");
        }
        String mediaId = String.valueOf(nextId++);
        String name = value(form, "file_name").replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "uploads/" + mediaId + "_" + (name.isEmpty() ? "file" : name);
        uploadedFiles.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
        form.put("file", content.length() + " bytes");
        JSONObject upload = new JSONObject().put("media_id", mediaId).put("user_id", user.getString("user_id"))
                .put("file_type", value(form, "file_type").toUpperCase(Locale.US)).put("file_url", "media/" + path);
        seed.getJSONArray("uploads").put(upload);
        return success("File uploaded.", copy(upload, "user_id"));
    }

    /** The trainings the user is nominated for, by start date; attend_status "yes" once attendance is marked on one of its days. */
    private String trainingsOf(JSONObject user) throws JSONException {
        List<JSONObject> nominated = new ArrayList<>();
        JSONArray trainings = seed.getJSONArray("trainings");
        for (int i = 0; i < trainings.length(); i++) {
            if (contains(trainings.getJSONObject(i).getJSONArray("user_ids"), user.getString("user_id"))) {
                nominated.add(trainings.getJSONObject(i));
            }
        }
        Collections.sort(nominated, (a, b) -> a.optString("start_date").compareTo(b.optString("start_date")));
        JSONArray attendance = seed.getJSONArray("attendance");
        JSONArray data = new JSONArray();
        for (JSONObject training : nominated) {
            boolean attended = false;
            for (int i = 0; i < attendance.length(); i++) {
                JSONObject mark = attendance.getJSONObject(i);
                attended |= mark.getString("user_id").equals(user.getString("user_id"))
                        && mark.getString("date").compareTo(training.getString("start_date")) >= 0
                        && mark.getString("date").compareTo(training.getString("end_date")) <= 0;
            }
            data.put(copy(training, "user_ids").put("attend_status", attended ? "yes" : "no"));
        }
        return success("", data);
    }

    /** One mark per user and day. */
    private String submitAttendance(JSONObject user, Map<String, String> form) throws JSONException {
        String date = value(form, "date");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return error("INVALID_DATA", "Please select the date of your attendance.");
        } else if (value(form, "working_location").trim().isEmpty()) {
            return error("INVALID_DATA", "Please select your working location.");
        }
        JSONArray attendance = seed.getJSONArray("attendance");
        for (int i = 0; i < attendance.length(); i++) {
            if (attendance.getJSONObject(i).getString("user_id").equals(user.getString("user_id"))
                    && attendance.getJSONObject(i).getString("date").equals(date)) {
                return error("ALREADY_MARKED", "Your attendance already marked,Please select new date");
            }
        }
        JSONObject mark = new JSONObject().put("attendance_id", String.valueOf(nextId++)).put("user_id", user.getString("user_id"))
                .put("date", date).put("working_location", form.get("working_location").trim()).put("location", value(form, "location"))
                .put("note", value(form, "note").trim()).put("marked_on", new SimpleDateFormat(DATE, Locale.US).format(new Date()));
        attendance.put(mark);
        return success("Thank you, Your attendance is successfully marked.!!", copy(mark, "user_id"));
    }

    /** Attempts at a video quiz (response_user_id's when given, else the user's), oldest first, with the trainers' ratings. */
    private String videoQuizAttempts(JSONObject user, Map<String, String> form) throws JSONException {
        String userId = value(form, "response_user_id").isEmpty() ? user.getString("user_id") : form.get("response_user_id");
        JSONArray data = new JSONArray();
        JSONArray seeded = seed.getJSONArray("video_quiz_attempts");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject attempt = seeded.getJSONObject(i);
            if (attempt.getString("user_id").equals(userId) && attempt.getString("material_id").equals(form.get("material_id"))) {
                data.put(videoQuizAttempt(attempt.getString("finish_time"), attempt.getJSONArray("evaluations")));
            }
        }
        for (JSONObject response : responses) {
            if (response.getString("user_id").equals(userId) && response.getString("material_id").equals(form.get("material_id"))
                    && !response.optString("quiz_response").isEmpty()) {
                data.put(videoQuizAttempt(response.getString("finish_time"), new JSONArray()));
            }
        }
        return success("", data);
    }

    private static JSONObject videoQuizAttempt(String finishTime, JSONArray evaluations) throws JSONException {
        return new JSONObject().put("finishDate", finishTime).put("evaluated", evaluations.length() > 0).put("alVideoQuizResponse", evaluations);
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray items = seed.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean contains(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Fields of a multipart body; a file part's bytes go in as an ISO-8859-1 string (uploadFile takes them). */
    private static void readParts(byte[] body, String boundary, Map<String, String> form) throws IOException {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (name.find()) {
                String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                form.put(name.group(1), part.substring(0, headerEnd).contains("filename=") ? content
                        : new String(content.getBytes(StandardCharsets.ISO_8859_1), "UTF-8"));
            }
        }
    }

    private String certificate(JSONObject user, Map<String, String> form) throws JSONException {
        JSONObject material = findMaterial(form.get("material_id"));
        if (material == null || !"yes".equalsIgnoreCase(material.optString("show_certificate"))) {
            return error("NO_CERTIFICATE", "This material has no certificate.");
        }
        JSONObject state = state(user, material.getString("material_id"));
        String needed = material.optString("passing_percentage_certificate", "0");
        if (!state.has("max_result") || toFloat(state.getString("max_result")) < toFloat(needed)) {
            return error("NOT_ELIGIBLE", "Score at least " + needed + "% to get your certificate.");
        }
        String[] lines = {"Certificate of Completion", user.getString("firstname") + " completed " + material.getString("title"),
                "Best score: " + state.getString("max_result") + "%"};
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 40 160 Td");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj 0 -30 Td");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 240] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        String path = "certificate_" + user.getString("user_id") + "_" + material.getString("material_id") + ".pdf";
        uploadedFiles.put(path, pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        return success("", new JSONObject().put("certificate_url", "media/" + path));
    }

    private JSONObject sessionUser(Map<String, String> form) throws JSONException {
        String token = value(form, "session_token");
        Long seen = sessionSeen.get(token);
        JSONObject user = userBy("user_id", sessionUsers.get(token));
        if (seen == null || SystemClock.elapsedRealtime() - seen > toInt(settings(user).optString("autoLogoutTime", "30")) * 60000L) {
            sessionUsers.remove(token);
            sessionSeen.remove(token);
            return null;
        }
        if (!value(form, "user_id").isEmpty() && !value(form, "user_id").equals(user.getString("user_id"))) {
            return null;
        }
        sessionSeen.put(token, SystemClock.elapsedRealtime());
        return user;
    }

    private JSONObject userData(JSONObject user) throws JSONException {
        JSONObject organization = organization(user);
        JSONObject data = copy(user, "password", "change_password", "city");
        JSONObject branch = branch(user.getString("branch_id"));
        for (String key : new String[]{"branch_name", "branch_color1", "branch_color2"}) {
            data.put(key, branch.optString(key));
        }
        for (String key : new String[]{"organization_id", "organization_name", "organization_color1", "organization_color2", "support_no"}) {
            data.put(key, organization.optString(key));
        }
        JSONObject profile = profile(user);
        return data.put("rank", profile.getString("rank")).put("total_users", profile.getString("total_users"))
                .put("rankMessage", profile.getString("rankMessage")).put("showMessage", profile.getString("showMessage"));
    }

    /** The organisation of the user's branch. */
    private JSONObject organization(JSONObject user) throws JSONException {
        return find("organizations", "organization_id", branch(user.getString("branch_id")).getString("organization_id"));
    }

    private JSONObject settings(JSONObject user) throws JSONException {
        return organization(user).getJSONObject("settings");
    }

    private JSONObject userBy(String key, String value) throws JSONException {
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(key).equalsIgnoreCase(value == null ? "" : value.trim())) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject branch(String branchId) throws JSONException {
        JSONArray branches = seed.getJSONArray("branches");
        for (int i = 0; i < branches.length(); i++) {
            if (branches.getJSONObject(i).getString("branch_id").equals(branchId)) {
                return branches.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject findMaterial(String materialId) throws JSONException {
        JSONArray courses = seed.getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            JSONArray modules = courses.getJSONObject(i).optJSONArray("modules");
            for (int j = 0; modules != null && j < modules.length(); j++) {
                JSONArray materials = modules.getJSONObject(j).getJSONArray("materials");
                for (int k = 0; k < materials.length(); k++) {
                    if (materials.getJSONObject(k).getString("material_id").equals(materialId)) {
                        JSONObject material = copy(seed.getJSONObject("material_defaults"));
                        for (Iterator<String> keys = materials.getJSONObject(k).keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            material.put(key, materials.getJSONObject(k).get(key));
                        }
                        return material;
                    }
                }
            }
        }
        return null;
    }

    private JSONObject state(JSONObject user, String materialId) throws JSONException {
        String key = user.getString("user_id") + "/" + materialId;
        if (!states.containsKey(key)) {
            states.put(key, new JSONObject());
        }
        return states.get(key);
    }

    private List<JSONObject> favouritesOf(JSONObject user) throws JSONException {
        if (!favourites.containsKey(user.getString("user_id"))) {
            favourites.put(user.getString("user_id"), new ArrayList<JSONObject>());
        }
        return favourites.get(user.getString("user_id"));
    }

    private static String average(Map<String, Integer> ratings) {
        if (ratings.isEmpty()) {
            return "";
        }
        float sum = 0;
        for (int rating : ratings.values()) {
            sum += rating;
        }
        return String.format(Locale.US, "%.1f", sum / ratings.size());
    }

    /** Makes "media/..." strings absolute URLs of this server. */
    private Object withUrls(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                object.put(key, withUrls(object.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, withUrls(array.get(i)));
            }
        } else if (value instanceof String && ((String) value).startsWith("media/")) {
            return "http://localhost:" + getPort() + "/" + value;
        }
        return value;
    }

    private static JSONObject copy(JSONObject source, String... without) throws JSONException {
        JSONObject copy = new JSONObject(source.toString());
        for (String key : without) {
            copy.remove(key);
        }
        return copy;
    }

    private static String success(String message, Object data) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("success", "true").put("msg", message)).put("data", data).toString();
    }

    private static String error(String key, String message) {
        try {
            return new JSONObject().put("status", new JSONObject().put("success", "false").put("errorkey", key).put("errormsg", message)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String value(Map<String, String> form, String key) {
        return form.containsKey(key) ? form.get(key) : "";
    }

    private static int toInt(String value) {
        return (int) toFloat(value);
    }

    private static float toFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }
}
