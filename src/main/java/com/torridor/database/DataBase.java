/*
 * Keeps the app's per-user offline state in one SQLite database, reached through the single helper
 * that getInstance hands out. Most server answers go into stored_data as text keyed by user, item
 * and a kind string, through the private getData and putData pair that the many named getters and
 * setters wrap. Material-level kinds use the material id as the item, and per-user kinds use an
 * empty item id, so each user has one such row per kind. Favourites, responses, images and read
 * notifications have their own tables, each written with replace-on-conflict on its primary key,
 * so a second write overwrites instead of adding a row. Password hashes are keyed by email alone,
 * apart from the per-user data.
 */
package com.torridor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.torridor.WebServices.WebServices;
import com.torridor.utility.Favourites_Utils;
import com.torridor.utility.ReadResponseUtility;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Local store of the app, per user: downloaded details (quiz, survey, flash cards, ...) and other
 * server answers as JSON strings, favourites changed on the device, responses, cached images,
 * read notifications and password hashes.
 */
public class DataBase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "torridor.db";
    /**
     * Raising this makes SQLite call onUpgrade on existing installs, which drops every table and
     * all of its stored data.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_DATA = "stored_data";
    private static final String TABLE_FAVOURITES = "favourites";
    private static final String TABLE_RESPONSES = "responses";
    private static final String TABLE_IMAGES = "images";
    private static final String TABLE_READ_NOTIFICATIONS = "read_notifications";
    private static final String TABLE_PASSWORDS = "passwords";

    /**
     * These are the values of the kind column in stored_data. The "table" parameters of
     * addDataToDb, isOfflineDataAvailable and hasNoData take these same strings, so a caller must
     * pass one of them exactly, for example "MyQuiz".
     */
    private static final String QUIZ = "MyQuiz";
    private static final String SURVEY = "MySurvey";
    private static final String FLASH_CARD = "MyFlashCard";
    private static final String GROUPS = "All_Groups";
    private static final String HOSPITALS = "MyHospitals";
    private static final String COURSE = "MyCourse";
    private static final String PROFILE = "MyProfile";
    private static final String TRAINING = "MyTraining";
    private static final String FAVOURITES = "MyFavourites";

    /**
     * The order here is shared by the CREATE TABLE loop, the values array in addResponseData and
     * the column indexes 0 to 10 in getResponseData. Adding or moving a column means changing all
     * three together.
     */
    private static final String[] RESPONSE_COLUMNS = {"material_id", "assign_material_id", "title", "response_type",
            "result", "time_taken", "finish_time", "coins_allocated", "seen_count", "total_count", "quiz_response"};

    /**
     * Only written inside the synchronized getInstance, so all callers share one helper and one
     * connection.
     */
    private static DataBase mInstance;

    private DataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DataBase getInstance(Context context) {
        if (mInstance == null) {
            // The application context is stored instead of the caller's, so the long-lived
            // singleton does not hold on to an activity.
            mInstance = new DataBase(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key makes each (user, item, kind) hold at most one row, which is what lets
        // putData replace it in place.
        db.execSQL("CREATE TABLE " + TABLE_DATA + " (user_id TEXT NOT NULL, item_id TEXT NOT NULL, kind TEXT NOT NULL,"
                + " data TEXT, PRIMARY KEY (user_id, item_id, kind))");
        // There is one favourite row per user and item, and the last addFData for that pair wins.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITES + " (user_id TEXT NOT NULL, item_id TEXT NOT NULL, item_type TEXT,"
                + " favourite_id TEXT, is_favourite TEXT, PRIMARY KEY (user_id, item_id))");
        // Builds "CREATE TABLE responses (user_id TEXT NOT NULL, material_id TEXT, ...,
        // quiz_response TEXT, PRIMARY KEY (user_id, material_id))". Every response field is stored
        // as TEXT.
        StringBuilder responses = new StringBuilder("CREATE TABLE " + TABLE_RESPONSES + " (user_id TEXT NOT NULL");
        for (String column : RESPONSE_COLUMNS) {
            responses.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(responses.append(", PRIMARY KEY (user_id, material_id))").toString());
        db.execSQL("CREATE TABLE " + TABLE_IMAGES + " (user_id TEXT NOT NULL, url TEXT NOT NULL, image BLOB,"
                + " PRIMARY KEY (user_id, url))");
        db.execSQL("CREATE TABLE " + TABLE_READ_NOTIFICATIONS + " (user_id TEXT NOT NULL, notification_id TEXT NOT NULL,"
                + " notification_user_id TEXT, PRIMARY KEY (user_id, notification_id))");
        // Keyed by email only, so one hash per email, shared by whoever signs in with it on this
        // device.
        db.execSQL("CREATE TABLE " + TABLE_PASSWORDS + " (email TEXT PRIMARY KEY, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrading or upgrading throws away all cached details, favourites, responses, images
        // and hashes before the tables are recreated empty.
        for (String table : new String[]{TABLE_DATA, TABLE_FAVOURITES, TABLE_RESPONSES, TABLE_IMAGES,
                TABLE_READ_NOTIFICATIONS, TABLE_PASSWORDS}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Shared reader for every stored_data getter.
     */
    private String getData(String userId, String itemId, String kind) {
        Cursor cursor = getReadableDatabase().query(TABLE_DATA, new String[]{"data"},
                "user_id = ? AND item_id = ? AND kind = ?", new String[]{userId, itemId, kind}, null, null, null);
        try {
            // Returns "" both when no row exists and when the row holds NULL data, so callers
            // cannot tell the two apart. For example, a quiz that was never downloaded gives
            // moveToFirst() == false and the result is "".
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            cursor.close();
        }
    }

    /**
     * Shared writer for every stored_data setter.
     */
    private void putData(String userId, String itemId, String kind, String data) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("item_id", itemId);
        values.put("kind", kind);
        values.put("data", data);
        // CONFLICT_REPLACE deletes any row with the same (user, item, kind) and inserts this one.
        // Adding and updating are therefore the same operation, and a null data value is stored as
        // NULL, which getData reads back as "".
        getWritableDatabase().insertWithOnConflict(TABLE_DATA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getQuizData(String userId, String materialId) {
        return getData(userId, materialId, QUIZ);
    }

    public String getSurveyData(String userId, String materialId) {
        return getData(userId, materialId, SURVEY);
    }

    public String getFlashCardData(String userId, String materialId) {
        return getData(userId, materialId, FLASH_CARD);
    }

    public String getHospitalsData(String userId) {
        // An empty item id marks a per-user record, in contrast with the per-material quiz, survey
        // and flash card rows.
        return getData(userId, "", HOSPITALS);
    }

    public String getCourseData(String userId) {
        return getData(userId, "", COURSE);
    }

    public String getProfileData(String userId) {
        return getData(userId, "", PROFILE);
    }

    /** Stores details of a material under "MyQuiz", "MySurvey" or "MyFlashCard". */
    public void addDataToDb(String userId, String materialId, String data, String table) {
        putData(userId, materialId, table, data);
    }

    public boolean isOfflineDataAvailable(String userId, String materialId, String table) {
        // True only for non-empty data, so a row stored with "" or NULL counts as not available
        // offline.
        return !TextUtils.isEmpty(getData(userId, materialId, table));
    }

    public void updateQuizData(String userId, String materialId, String data) {
        putData(userId, materialId, QUIZ, data);
    }

    public void updateFlashcardData(String userId, String materialId, String data) {
        putData(userId, materialId, FLASH_CARD, data);
    }

    public void addSurveyData(String userId, String materialId, String data) {
        putData(userId, materialId, SURVEY, data);
    }

    public void deleteSurveyData(String userId, String materialId) {
        // Removes only the survey row of that material. Quiz and flash card rows with the same
        // material id stay.
        getWritableDatabase().delete(TABLE_DATA, "user_id = ? AND item_id = ? AND kind = ?",
                new String[]{userId, materialId, SURVEY});
    }

    public void addHospitalsData(String userId, String data) {
        putData(userId, "", HOSPITALS, data);
    }

    public void updateHospitalsData(String userId, String data) {
        // Identical to addHospitalsData, because putData already replaces an existing row.
        putData(userId, "", HOSPITALS, data);
    }

    public void addCourseData(String userId, String data) {
        putData(userId, "", COURSE, data);
    }

    public void addProfileData(String userId, String data) {
        putData(userId, "", PROFILE, data);
    }

    public void addTrainingData(String userId, String data) {
        putData(userId, "", TRAINING, data);
    }

    public void addFavouritesData(String userId, String data) {
        putData(userId, "", FAVOURITES, data);
    }

    /** True while nothing is stored for the user under this name (callers then add rather than update). */
    public boolean hasNoData(String userId, String table) {
        Cursor cursor = getReadableDatabase().query(TABLE_DATA, new String[]{"kind"},
                "user_id = ? AND item_id = ? AND kind = ?", new String[]{userId, "", table}, null, null, null);
        try {
            return !cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void addallgroupsData(String userId, String data) {
        putData(userId, "", GROUPS, data);
    }

    public void updateallgroupsData(String userId, String data) {
        // Identical to addallgroupsData, because putData replaces the existing row.
        putData(userId, "", GROUPS, data);
    }

    /** Records a favourite set ("yes") or removed ("no") on the device. */
    public void addFData(String userId, String itemId, String itemType, String favouriteId, String isFavourite) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("item_id", itemId);
        values.put("item_type", itemType);
        values.put("favourite_id", favouriteId);
        values.put("is_favourite", isFavourite);
        // Replacing on (user_id, item_id) keeps only the latest state of a favourite. Toggling an
        // item on and then off leaves one row holding the last value.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVOURITES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the stored favourite record of the item; returns the number of records deleted. */
    public int RemoveFav(String userId, String itemId) {
        // Because (user_id, item_id) is the key, the count is 0 when nothing was stored and 1
        // otherwise.
        return getWritableDatabase().delete(TABLE_FAVOURITES, "user_id = ? AND item_id = ?", new String[]{userId, itemId});
    }

    public ArrayList<Favourites_Utils> getFavData(String userId) {
        ArrayList<Favourites_Utils> list = new ArrayList<>();
        // item_type is stored by addFData but is not read back here. The query has no ORDER BY, so
        // the list order is whatever SQLite returns.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITES,
                new String[]{"item_id", "favourite_id", "is_favourite"},
                "user_id = ?", new String[]{userId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Favourites_Utils favourite = new Favourites_Utils();
                favourite.setItem_id(cursor.getString(0));
                favourite.setFavourite_id(cursor.getString(1));
                favourite.setIs_favourite(cursor.getString(2));
                list.add(favourite);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Stores (or replaces) the user's response to a material. */
    public void addResponseData(String userId, ReadResponseUtility response) {
        // Built in the same order as RESPONSE_COLUMNS, because the loop below pairs values[i] with
        // RESPONSE_COLUMNS[i].
        String[] values = {response.getMaterial_id(), response.getAssign_material_id(), response.getTitle(),
                response.getResponse_type(), response.getResult(), response.getTime_taken(), response.getFinish_time(),
                response.getCoins_allocated(), response.getSeen_count(), response.getTotal_count(), response.getQuiz_response()};
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userId);
        for (int i = 0; i < RESPONSE_COLUMNS.length; i++) {
            contentValues.put(RESPONSE_COLUMNS[i], values[i]);
        }
        // A later response to the same material replaces the earlier one, because the key is
        // (user_id, material_id).
        getWritableDatabase().insertWithOnConflict(TABLE_RESPONSES, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored responses of the signed-in user. */
    public ArrayList<ReadResponseUtility> getResponseData() {
        ArrayList<ReadResponseUtility> list = new ArrayList<>();
        // With no signed-in user there is no id to filter on, so an empty list is returned without
        // touching the database.
        if (WebServices.mLoginUtility == null) {
            return list;
        }
        Cursor cursor = getReadableDatabase().query(TABLE_RESPONSES, RESPONSE_COLUMNS, "user_id = ?",
                new String[]{WebServices.mLoginUtility.getUser_id()}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ReadResponseUtility response = new ReadResponseUtility();
                // user_id is not among the selected columns, so it is filled from the signed-in
                // user, which is also the value the query filtered on.
                response.setUser_id(WebServices.mLoginUtility.getUser_id());
                response.setMaterial_id(cursor.getString(0));
                response.setAssign_material_id(cursor.getString(1));
                response.setTitle(cursor.getString(2));
                response.setResponse_type(cursor.getString(3));
                response.setResult(cursor.getString(4));
                response.setTime_taken(cursor.getString(5));
                response.setFinish_time(cursor.getString(6));
                response.setCoins_allocated(cursor.getString(7));
                response.setSeen_count(cursor.getString(8));
                response.setTotal_count(cursor.getString(9));
                response.setQuiz_response(cursor.getString(10));
                list.add(response);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void addImage(String userId, String url, Bitmap bitmap) {
        // A null bitmap is ignored, so no row is written for that url.
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the stored bytes decode back to the
        // same pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("url", url);
        values.put("image", stream.toByteArray());
        getWritableDatabase().insertWithOnConflict(TABLE_IMAGES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The cached image of the url, or null when none is stored. */
    public Bitmap getImage(String userId, String url) {
        Cursor cursor = getReadableDatabase().query(TABLE_IMAGES, new String[]{"image"}, "user_id = ? AND url = ?",
                new String[]{userId, url}, null, null, null);
        try {
            // A missing row and a NULL blob both give null. decodeByteArray can also return null
            // when the bytes cannot be decoded.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                byte[] bytes = cursor.getBlob(0);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public void addReadNotificationData(String userId, String notificationId, String notificationUserId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("notification_id", notificationId);
        values.put("notification_user_id", notificationUserId);
        // Storing the same notification again only replaces the row, so the table holds each read
        // notification once per user.
        getWritableDatabase().insertWithOnConflict(TABLE_READ_NOTIFICATIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Keeps a salted PBKDF2 hash of the password ("salt:hash", Base64), never the password itself. */
    public void UpdatePassword(String email, String password) {
        // A fresh 16-byte random salt on every call means the same password gives a different
        // stored string each time. Checking a password therefore needs the stored salt.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        ContentValues values = new ContentValues();
        values.put("email", email);
        try {
            // PBKDF2-HMAC-SHA1 with 10000 iterations and a 256-bit key gives a 32-byte hash. A
            // check must re-derive it with exactly the same salt, iteration count and length.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps each part on one line, so the value is a 24-character salt, a ":" and
            // a 44-character hash, and it can be split at the colon.
            values.put("password", Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            // If the key factory is unavailable, nothing is written and any earlier hash for this
            // email stays in place.
            return;
        }
        // Replacing on the email key keeps a single hash per email.
        getWritableDatabase().insertWithOnConflict(TABLE_PASSWORDS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
