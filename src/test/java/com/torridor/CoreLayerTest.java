/*
 * Exercises the app's login, course fetch, quiz submission, session recovery and JSON parsing code
 * through a recording backend reached via TestApp.server(), which keeps each form it receives per
 * endpoint. Tests drive the app's AsyncTasks with run, which waits by idling the main looper until
 * the task finishes. They then check both the static app state (HomeActivity.courseUtilities,
 * WebServices, APIUtility.SESSION) and what the backend received. signIn must come before any
 * course fetch, and setUp resets the static course list so one test's tree never leaks into the
 * next.
 */
package com.torridor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.torridor.Materials.SubmitData;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.server.FatchDataAsyncTask;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.models.TrainingModel;
import com.torridor.nomination.networks.api.ApiUtils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.api.JsonParsingUtils;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.ReadResponseUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The core data, network and session layer against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreLayerTest {

    /**
     * Account that the backend accepts; signIn and the session test read these back from
     * preferences and recorded forms.
     */
    private static final String EMAIL = "asha@torridor.example";
    private static final String PASSWORD = "learn123";

    private Context app;

    @Before
    public void setUp() {
        // Robolectric gives a fresh application per test, but HomeActivity.courseUtilities is
        // static, so the next line has to clear it by hand.
        app = RuntimeEnvironment.getApplication();
        HomeActivity.courseUtilities = new ArrayList<>();
    }

    @Test
    public void genericApiCallHandsErrorsAndAnswersToItsListener() {
        // Slot 0 holds the error callback's argument and slot 1 the success callback's, so each
        // half of the test can tell which callback fired.
        final Object[] got = new Object[2];
        BaseApiCall.OnApiCallCompleteListener listener = new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onError(ErrorModel errorModel) {
                got[0] = errorModel;
            }

            @Override
            public void onSuccess(Object object) {
                got[1] = object;
            }
        };
        // Taking the count before the call makes get(before) below address exactly the form this
        // call sent, whatever earlier tests recorded.
        int before = TestApp.server().received("login").size();
        run(new GenericApiCall(app, APIUtility.LOGIN, loginPairs(EMAIL, "wrong"), listener));
        ErrorModel error = (ErrorModel) got[0];
        assertEquals("INVALID_LOGIN", error.getErrorKey());
        assertEquals("Invalid email or password.", error.getErrorDescription());
        assertNull(got[1]);
        assertEquals("wrong", TestApp.server().received("login").get(before).get("password"));

        // Cleared so that the null check after the good login proves onError was not called again,
        // rather than seeing the old error.
        got[0] = null;
        run(new GenericApiCall(app, APIUtility.LOGIN, loginPairs(EMAIL, PASSWORD), listener));
        assertNull(got[0]);
        // The success object is the raw response string; feeding it to parseLoginData shows it is
        // a full login answer that fills mLoginUtility with user 101.
        assertTrue(new WebServices().parseLoginData((String) got[1]));
        assertEquals("101", WebServices.mLoginUtility.getUser_id());
    }

    @Test
    public void courseDataFillsTheTreeAndIsCachedForOfflineUse() throws JSONException {
        signIn();
        // The one string parameter selects the course fetch, which fills
        // HomeActivity.courseUtilities and, for a signed-in user, writes the raw answer to the
        // database under the user id.
        run(new FatchDataAsyncTask(app, false), "course");
        ArrayList<CourseUtility> courses = HomeActivity.courseUtilities;
        for (int i = 0; i < courses.size(); i++) {
            CourseUtility course = courses.get(i);
            // Each course records its own index, and every material below copies its course's id,
            // name and index and its module's id. The loops check these back-references on every
            // node.
            assertEquals(i, course.getCourse_pos());
            for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                    assertEquals(course.getCourse_id(), material.getCourse_id());
                    assertEquals(course.getCourse_name(), material.getCourse_name());
                    assertEquals(module.getModule_id(), material.getModule_id());
                    assertEquals(i, material.getCourse_pos());
                }
            }
        }
        String cached = DataBase.getInstance(app).getCourseData("101");
        assertTrue(new WebServices().isValid(cached));
        // Both sides are flattened to the same id string, so the parsed objects and the cached
        // JSON must match in order and nesting, not just in count.
        String tree = tree(courses);
        assertEquals(tree(new JSONObject(cached).getJSONArray("data")), tree);
        // Format is course[module(material,material...)...], so this pins the first course as 11
        // with module 111 holding materials 1001 to 1004 in that order.
        assertTrue(tree.startsWith("11[111(1001,1002,1003,1004"));

        int fetched = TestApp.server().received("get_course_data").size();
        // Removing the active network makes the fetch task take its offline branch; the unchanged
        // request count below shows the tree was rebuilt from the database cache alone.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity.courseUtilities = new ArrayList<>();
        run(new FatchDataAsyncTask(app, false), "course");
        assertEquals(tree, tree(HomeActivity.courseUtilities));
        assertEquals(fetched, TestApp.server().received("get_course_data").size());
    }

    @Test
    public void submittedResultIsStoredAndComesBackWithItsCoins() {
        signIn();
        run(new FatchDataAsyncTask(app, false), "course");
        MeterialUtility quiz = material("1003");
        CoinsAllocatedModel coins = quiz.getCoinsAllocatedModel();
        assertEquals("20", coins.getMaxCoins());
        int earnedBefore = Integer.parseInt(coins.getEarnCoins());

        // Computed before submitting, while the model still holds the old earned count and redeem
        // flag, so it is the award this 50% attempt should add.
        int expected = coins.getCoinsAccToPercentage(quiz, 50, coins.getRedeem());
        String answers = "[{\"question_bank_id\":\"7001\",\"answer_key\":\"2\"}]";
        // The four strings are passed through to SubmitData unchanged; the checks below look only
        // at the result, answers and material id that reach submit_response.
        run(new SubmitData(app, quiz, "101", coins, DataBase.getInstance(app)), "1", "1", answers, "50");
        Map<String, String> sent = last("submit_response");
        assertEquals("1003", sent.get("material_id"));
        assertEquals("50", sent.get("result"));
        assertEquals(answers, sent.get("quiz_response"));
        assertEquals(String.valueOf(earnedBefore + expected), coins.getEarnCoins());

        // Refetching proves the submission persisted on the server: the new tree carries the
        // result, the raised earned coins and a redeem flag of TRUE.
        run(new FatchDataAsyncTask(app, false), "course");
        MeterialUtility again = material("1003");
        assertEquals("50", again.getResult());
        assertEquals(coins.getEarnCoins(), again.getCoinsAllocatedModel().getEarnCoins());
        assertEquals("TRUE", again.getCoinsAllocatedModel().getRedeem());
        // mReadResponse is searched linearly and the last matching entry wins; read stays null,
        // and the asserts then throw, if 1003 is missing.
        ReadResponseUtility read = null;
        for (ReadResponseUtility response : HomeActivity.mReadResponse) {
            if (response.getMaterial_id().equals("1003")) {
                read = response;
            }
        }
        assertEquals("50", read.getResult());
        assertEquals(answers, read.getQuiz_response());

        CoinsAllocatedModel now = again.getCoinsAllocatedModel();
        // Once redeem is TRUE, a full score is worth only the coins not yet earned, here 20 minus
        // the current earned count.
        int rest = now.getCoinsAccToPercentage(again, 100, now.getRedeem());
        assertEquals(20 - Integer.parseInt(now.getEarnCoins()), rest);
        run(new SubmitData(app, again, "101", now, DataBase.getInstance(app)), "2", "0", answers, "100");
        // After the second submission the earned total reaches the maximum of 20, so another 100%
        // attempt pays nothing.
        assertEquals("20", now.getEarnCoins());
        assertEquals(0, now.getCoinsAccToPercentage(again, 100, now.getRedeem()));
    }

    @Test
    public void unknownSessionAnswersInvalidSessionAndTheAppSignsInAgain() {
        signIn();
        String stale = "no-such-session";
        APIUtility.SESSION = stale;
        // The bad token goes into both the static session and preferences, the two places the app
        // reads it from.
        app.getSharedPreferences("prefdata", Context.MODE_PRIVATE).edit().putString("session_token", stale).commit();
        // Overwriting the cached course data with an empty string means a filled course list has
        // to come from the server rather than from the earlier cache.
        DataBase.getInstance(app).addCourseData("101", "");
        int logins = TestApp.server().received("login").size();

        // The extras mirror what the login screen passes when it opens HomeActivity; setup() runs
        // the lifecycle, which starts the course fetch.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("loginscreen", "login").putExtra("sms_url", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !HomeActivity.courseUtilities.isEmpty();
            }
        });
        List<Map<String, String>> courseCalls = TestApp.server().received("get_course_data");
        // The second-to-last course request carried the stale token and was rejected; the last
        // one, after exactly one new login with the stored password, carried the fresh session.
        assertEquals(stale, courseCalls.get(courseCalls.size() - 2).get("session_token"));
        assertEquals(logins + 1, TestApp.server().received("login").size());
        assertEquals(PASSWORD, last("login").get("password"));
        assertNotEquals(stale, APIUtility.SESSION);
        assertEquals(APIUtility.SESSION, courseCalls.get(courseCalls.size() - 1).get("session_token"));
        assertEquals(APIUtility.SESSION, app.getSharedPreferences("prefdata", Context.MODE_PRIVATE).getString("session_token", ""));
        Intent started = shadowOf(home).getNextStartedActivity();
        // Either no activity was started or it was not the login screen: recovery happened
        // silently without sending the user back to sign in.
        assertTrue(started == null || !started.getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void errorObjectOnlyForFailedStatus() {
        // An error model comes only from a status object whose success field is false, as the
        // string FALSE or the boolean false; a missing errorkey gives an empty key.
        ErrorModel error = ApiUtils.getErrorObject("{\"status\":{\"success\":\"FALSE\",\"errorkey\":\"K\",\"errormsg\":\"M\"}}");
        assertEquals("K", error.getErrorKey());
        assertEquals("M", error.getErrorDescription());
        assertEquals("", ApiUtils.getErrorObject("{\"status\":{\"success\":false}}").getErrorKey());
        // Null, empty, non-JSON, an array, a true status, an empty status, a non-object status and
        // a missing status all yield null; each input is the assertion message.
        for (String answer : new String[]{null, "", "not json", "[]", "{\"status\":{\"success\":\"true\"}}", "{\"status\":{}}",
                "{\"status\":\"false\"}", "{\"data\":[]}"}) {
            assertNull(answer, ApiUtils.getErrorObject(answer));
        }
    }

    @Test
    public void isValidKeepsTheLastErrorOfTheServer() {
        WebServices webServices = new WebServices();
        // A failed answer copies errorkey and errormsg into the static DEVICE_ERRORMSG and
        // ERRORMSG fields.
        assertFalse(webServices.isValid("{\"status\":{\"success\":\"false\",\"errorkey\":\"INVALID_SESSION\",\"errormsg\":\"Expired\"}}"));
        assertEquals("INVALID_SESSION", WebServices.DEVICE_ERRORMSG);
        assertEquals("Expired", WebServices.ERRORMSG);
        // An empty answer fails without touching the stored key, so the last server error survives
        // it.
        assertFalse(webServices.isValid(""));
        assertEquals("INVALID_SESSION", WebServices.DEVICE_ERRORMSG);
        // Success is matched without case ("True" passes) and clears DEVICE_ERRORMSG to empty.
        assertTrue(webServices.isValid("{\"status\":{\"success\":\"True\"},\"data\":{}}"));
        assertEquals("", WebServices.DEVICE_ERRORMSG);
        assertFalse(webServices.isValid("<html>502</html>"));
        assertFalse(webServices.isValid("{\"data\":{}}"));
    }

    @Test
    public void coinsRuleEdgeCases() {
        CoinsAllocatedModel coins = new CoinsAllocatedModel();
        MeterialUtility material = new MeterialUtility();
        // With a null redeem flag and no maximum set the award is 0.
        assertEquals(0, coins.getCoinsAccToPercentage(material, 100, null));
        coins.setMaxCoins("15");
        // Integer share of the maximum: 15 × 50 / 100 = 7.5, truncated to 7.
        assertEquals(7, coins.getCoinsAccToPercentage(material, 50, "FALSE"));
        assertEquals(0, coins.getCoinsAccToPercentage(material, 0, "FALSE"));
        coins.setEarnCoins("7");
        // Not redeemed, so earlier earnings are ignored and 100% pays the full 15.
        assertEquals(15, coins.getCoinsAccToPercentage(material, 100, "FALSE"));
        // Redeem matches without case; 100% then pays the remainder, 15 − 7 = 8.
        assertEquals(8, coins.getCoinsAccToPercentage(material, 100, "true"));
        // Redeemed and below full marks pays nothing.
        assertEquals(0, coins.getCoinsAccToPercentage(material, 40, "TRUE"));
        coins.setEarnCoins("");
        // An empty earned count counts as zero, so the remainder is the whole 15.
        assertEquals(15, coins.getCoinsAccToPercentage(material, 100, "TRUE"));
        coins.setMaxCoins("abc");
        // A non-numeric maximum gives 0 rather than throwing.
        assertEquals(0, coins.getCoinsAccToPercentage(material, 100, "FALSE"));
    }

    @Test
    public void competencyAndGroupParsing() {
        ArrayList<TrainingModel> trainings = JsonParsingUtils.getAssignCompetency("{\"data\":[{\"training_name\":\"Selling\","
                + "\"venue\":\"Pune\",\"is_mandatory\":\"yes\",\"start_date\":\"2024-06-01\",\"module_id\":\"111\"},{}]}");
        // The empty second object still yields an entry, with each missing field read as an empty
        // string.
        assertEquals(2, trainings.size());
        assertEquals("Selling", trainings.get(0).getTrainingName());
        assertEquals("Pune", trainings.get(0).getVenue());
        assertEquals("yes", trainings.get(0).getIsMandatory());
        assertEquals("2024-06-01", trainings.get(0).getStartDate());
        assertEquals("111", trainings.get(0).getModuleId());
        assertEquals("", trainings.get(1).getTrainingName());
        // An empty string, no data key, or data that is an object instead of an array all give an
        // empty list.
        for (String answer : new String[]{"", "{}", "{\"data\":{}}"}) {
            assertTrue(JsonParsingUtils.getAssignCompetency(answer).isEmpty());
        }
        // A group without a member count reports "0".
        assertEquals("0", JsonParsingUtils.parseGroupsData("{\"data\":[{\"group_name\":\"Sales\"}]}").get(0).getGroup_members());
        assertNull(JsonParsingUtils.parseGroupsData("{\"status\":{\"success\":\"false\"}}"));
    }

    /** Signs in as LoginActivity does. */
    private void signIn() {
        // Uses the blocking WebServices.getLogin rather than a task; parseLoginData sets
        // APIUtility.SESSION, which the preferences below copy.
        WebServices webServices = new WebServices();
        assertTrue(webServices.parseLoginData(webServices.getLogin(loginPairs(EMAIL, PASSWORD), APIUtility.LOGIN)));
        SharedPreferences.Editor editor = app.getSharedPreferences("prefdata", Context.MODE_PRIVATE).edit();
        // The stored email and password are what the app uses to sign in again after an invalid
        // session.
        editor.putString("session_token", APIUtility.SESSION).putString("id", EMAIL).putString("pass", PASSWORD).commit();
    }

    /**
     * Form fields of a login request; the device id comes from the static APIUtility.DEVICEID.
     */
    private static ArrayList<NameValuePair> loginPairs(String email, String password) {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        pairs.add(new BasicNameValuePair("email", email));
        pairs.add(new BasicNameValuePair("password", password));
        pairs.add(new BasicNameValuePair("device_type", "Android"));
        pairs.add(new BasicNameValuePair("push_token", "Android"));
        pairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        return pairs;
    }

    @SafeVarargs
    private static <P> void run(final AsyncTask<P, ?, ?> task, P... params) {
        // execute runs doInBackground off the main thread; onPostExecute is posted to the paused
        // main looper, so the task only reaches FINISHED once awaitTrue idles it.
        task.execute(params);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return task.getStatus() == AsyncTask.Status.FINISHED;
            }
        });
    }

    private static void awaitTrue(Callable<Boolean> condition) {
        try {
            // Up to 500 rounds of idling the looper and sleeping 20 ms, about ten seconds of sleep
            // in total, stopping early once the condition holds.
            for (int i = 0; i < 500 && !condition.call(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // One last idle lets callbacks posted during the final sleep run before the decisive
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String tree(List<CourseUtility> courses) {
        StringBuilder tree = new StringBuilder();
        for (CourseUtility course : courses) {
            tree.append(course.getCourse_id()).append('[');
            for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                tree.append(module.getModule_id()).append('(');
                for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                    // A comma goes before every material except the first in a module, found by
                    // checking whether the last character is the '(' just written.
                    tree.append(tree.charAt(tree.length() - 1) == '(' ? "" : ",").append(material.getMaterial_id());
                }
                tree.append(')');
            }
            tree.append(']');
        }
        return tree.toString();
    }

    /**
     * Builds the same string from the raw cached JSON, using the index k to decide on the comma,
     * so it can be compared directly with the object tree.
     */
    private static String tree(JSONArray courses) throws JSONException {
        StringBuilder tree = new StringBuilder();
        for (int i = 0; i < courses.length(); i++) {
            JSONArray modules = courses.getJSONObject(i).getJSONArray("modules");
            tree.append(courses.getJSONObject(i).getString("course_id")).append('[');
            for (int j = 0; j < modules.length(); j++) {
                JSONArray materials = modules.getJSONObject(j).getJSONArray("materials");
                tree.append(modules.getJSONObject(j).getString("module_id")).append('(');
                for (int k = 0; k < materials.length(); k++) {
                    tree.append(k > 0 ? "," : "").append(materials.getJSONObject(k).getString("material_id"));
                }
                tree.append(')');
            }
            tree.append(']');
        }
        return tree.toString();
    }

    /**
     * Depth-first search of the current course list that returns the first material with this id;
     * it fails the test instead of returning null.
     */
    private static MeterialUtility material(String id) {
        for (CourseUtility course : HomeActivity.courseUtilities) {
            for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                    if (material.getMaterial_id().equals(id)) {
                        return material;
                    }
                }
            }
        }
        throw new AssertionError("no material " + id);
    }

    private static Map<String, String> last(String endpoint) {
        List<Map<String, String>> forms = TestApp.server().received(endpoint);
        // Form of the most recent request to the endpoint; with no request recorded, get(-1)
        // throws.
        return forms.get(forms.size() - 1);
    }
}
