/*
 * Downloads every material of a course module for offline use, one queued intent at a time, on the
 * worker thread that IntentService provides. Media items are streamed from their URL into a local
 * file. Quiz, survey, short-content and flashcard items are fetched from a web-service endpoint,
 * and the response is stored in the database. Most items run on extra threads gathered in
 * mThreads, and all of them are joined before the module's position is broadcast. On Android 8.0
 * and above the service runs in the foreground with a notification that is cancelled when it is
 * destroyed.
 */
package com.torridor.newcode.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DownloadModuleService extends IntentService{
    /**
     * onHandleIntent ignores any intent whose action differs from ACTION_DOWNLOAD, so intents
     * built outside startModuleDownload do nothing.
     */
    private static final String ACTION_DOWNLOAD = "com.torridor.newcode.service.action.DOWNLOAD";
    private static final String EXTRA_MODULE = "com.torridor.newcode.service.extra.MODULE";
    private static final String EXTRA_MOD_POS = "com.torridor.newcode.service.extra.MOD_POS";
    private WebServices mWebService;
    private DataBase mDatabase;
    private int modPos = 0;
    private int lastMediaPos = 0;
    /**
     * Set only on API 26 and above by showNotification, so it stays null on older devices, and
     * onDestroy checks for that.
     */
    private NotificationManager mNM;
    /**
     * Written only on the service thread by downloadFile and downloadMedia, then drained by
     * handleActionModuleDownload before the next intent is handled.
     */
    private final ArrayList<Thread> mThreads = new ArrayList<>();

    public DownloadModuleService() {
        super("DownloadModuleService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance, so several queued module downloads share one
        // notification and one toast.
        mDatabase = DataBase.getInstance(this);
        mWebService = new WebServices();
        showNotification();
        Toast.makeText(this, "Downloading full module...", Toast.LENGTH_SHORT).show();
    }

    public static void startModuleDownload(Context context, ArrayList<MeterialUtility> meterialUtilities, int modPos, String modName, int lastMediaPos) {
        Intent intent = new Intent(context, DownloadModuleService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_MODULE, meterialUtilities);
        intent.putExtra(EXTRA_MOD_POS, modPos);
        intent.putExtra("name", modName);
        intent.putExtra("last_media_pos", lastMediaPos);
        // A service started with startForegroundService must call startForeground soon after it
        // starts, and showNotification does that from onCreate on the same API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(intent);
        else
            context.startService(intent);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                // The list travels as a Serializable extra, so what is read back is a deserialized
                // copy of the caller's list.
                ArrayList<MeterialUtility> materialUtilities = (ArrayList<MeterialUtility>) intent.getSerializableExtra(EXTRA_MODULE);
                // These fields are overwritten by each queued intent. The modPos of each intent is
                // broadcast once that intent has been handled.
                modPos = intent.getIntExtra(EXTRA_MOD_POS, 0);
                modName = intent.getStringExtra("name");
                lastMediaPos = intent.getIntExtra("last_media_pos", 0);
                handleActionModuleDownload(materialUtilities);
                // This runs only after every worker thread has been joined. Failed downloads are
                // only printed, so the broadcast means each item was attempted, not that it
                // succeeded.
                Utils.sendDownloadBroadcast(this, modPos);
            }
        }
    }
private String modName = "";
    private void handleActionModuleDownload(ArrayList<MeterialUtility> meterialUtilities) {
        if(meterialUtilities == null)
            throw new UnsupportedOperationException("Not yet implemented");

        // i is the index in the whole list, not among media items only, so lastMediaPos must use
        // the same indexing. Items rejected by shouldDownloadMaterial are skipped but still use up
        // an index.
        if (meterialUtilities != null && meterialUtilities.size() > 0) {
            for (int i = 0; i < meterialUtilities.size(); i++) {
                if (Utils.shouldDownloadMaterial(this, meterialUtilities.get(i), mDatabase))
                    downloadMaterial(meterialUtilities.get(i), i);
            }
        }
        // Joining keeps onHandleIntent from returning while files are still being written, so the
        // broadcast and the service's stop happen after the workers end. If a join is interrupted,
        // the remaining threads are still joined.
        for (Thread t : mThreads) {
            try {
                t.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Clearing the list stops the next intent from joining threads that have already finished.
        mThreads.clear();
    }

    private void downloadMaterial(MeterialUtility mu, int pos) {
        String meterialType = mu.getMaterial_type();
        // Locale.ROOT keeps upper-casing independent of the device language. Types not listed here
        // are ignored.
        switch (meterialType.toUpperCase(Locale.ROOT)) {
            case "VIDEO":
            case "AUDIO":
            case "PDF":
            case "FULL TEXT":
            case "CONTENT":
            case "FLASH":
            case "TINCAN-SCROM":
                downloadMedia(mu, pos);
                break;
            case "QUIZ":
                downloadFile(mu, APIUtility.QUIZ_DETAILS);
                break;
            case "SURVEY":
                downloadFile(mu, APIUtility.SURVEY_DETAILS);
                break;
            case "CONTENTINSHORT":
                downloadFile(mu, APIUtility.CONTENTINSHORTS_DETAILS);
                break;
            case "MULTIMEDIAQUIZ":
                downloadFile(mu, APIUtility.VIDEO_QUIZ_DETAILS);
                break;
            case "FLASHCARD":
                downloadFile(mu, APIUtility.FLASHCARD_DETAILS);
                break;
            case "IMAGECARD":
                downloadFile(mu, APIUtility.IMAGE_FLASHCARD_DETAILS);
                break;
        }
    }

    /**
     * Posts the form fields below to the given endpoint on a new thread and stores the reply under
     * the current user and the material id.
     */
    private void downloadFile(final MeterialUtility meterialUtility, final String api) {
        Thread thread = new Thread() {
            public void run() {
                ArrayList<NameValuePair> data_eval = new ArrayList<>();
                data_eval.add(new BasicNameValuePair("api_key",
                        "API_KEY_PLACEHOLDER"));
                data_eval.add(new BasicNameValuePair("device_type",
                        "Android"));
                data_eval.add(new BasicNameValuePair("user_id",
                        WebServices.mLoginUtility.getUser_id()));
                data_eval.add(new BasicNameValuePair("session_token",
                        APIUtility.SESSION));
                data_eval.add(new BasicNameValuePair("material_id",
                        meterialUtility.getMaterial_id()));
                data_eval.add(new BasicNameValuePair("push_tokenn",
                        "Android"));
                data_eval.add(new BasicNameValuePair("device_uuid",
                        APIUtility.DEVICEID));
                data_eval.add(new BasicNameValuePair("organization_id", "21"));
                data_eval.add(new BasicNameValuePair("branch_id",
                        WebServices.mLoginUtility.getBranch_id()));
                data_eval.add(new BasicNameValuePair("assign_material_id", meterialUtility.getAssign_material_id()));
                // A null web service makes the thread end before any request is made.
                if (mWebService == null)
                    return;
                String sb = mWebService.callServices(
                        data_eval, api);
                // An empty or invalid response leaves the database untouched, and nothing is
                // retried.
                if (TextUtils.isEmpty(sb) ||
                        !new WebServices().isValid(sb))
                    return;
                String materialType = meterialUtility.getMaterial_type();
                // Only the two quiz types pass through parseQuiz before storing. The other types
                // store the raw response in the table named by the last argument.
                switch (materialType.toUpperCase(Locale.ROOT)) {
                    case "QUIZ":
                    case "MULTIMEDIAQUIZ":
                        String parseQuiz = new WebServices().parseQuiz(sb);
                        mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), parseQuiz, "MyQuiz");
                        break;
                    case "SURVEY":
                        mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), sb, "MySurvey");
                        break;
                    case "CONTENTINSHORT":
                        mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), sb, "MySurvey");
                        break;
                    case "FLASHCARD":
                        mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), sb, "MyFlashCard");
                        break;
                    case "IMAGECARD":
                        mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), sb, "MyFlashCard");
                        break;
                }
            }
        };
        // The thread is started and recorded on the service thread, so the join loop always sees
        // it.
        thread.start();
        mThreads.add(thread);
    }

    // The media at lastMediaPos is downloaded on the service thread, the others on background threads
    private void downloadMedia(final MeterialUtility meterialUtility, int pos) {
        // Only the item whose index equals lastMediaPos runs on the service thread, so
        // onHandleIntent blocks until that file is written. Every other media item and every
        // downloadFile call runs on a separate thread, and handleActionModuleDownload waits
        // for those threads before returning.
        if (pos == lastMediaPos) {
            // This runs synchronously, so this item is fully written or cleaned up before the loop
            // in handleActionModuleDownload moves on.
            mediaDownload(meterialUtility);
        } else {
            Thread thread = new Thread() {
                public void run() {
                    mediaDownload(meterialUtility);
                }
            };
            thread.start();
            mThreads.add(thread);
        }

    }

    /**
     * Streams the material's media URL into the file given by Utils.getFileFromURL for its
     * material id. Any failure is printed and the file is removed.
     */
    private void mediaDownload(MeterialUtility meterialUtility) {
        InputStream input = null;
        OutputStream output = null;
        File mediaFile = null;
        try {
            URL url = new URL(meterialUtility.getMaterial_media_file_url());
            URLConnection conection = url.openConnection();
            // The connection attempt and each blocking read give up after 10,000 ms (10 s) and
            // throw, which sends control to the catch block.
            conection.setConnectTimeout(10000);
            conection.setReadTimeout(10000);
            conection.connect();

            // getContentLength returns -1 when the size is unknown. The log shows whole MiB by
            // integer division, for example 5,500,000 bytes gives 5 and -1 gives 0.
            int lenghtOfFile = conection.getContentLength();
            System.out.println("=====file length===" + lenghtOfFile / (1024 * 1024));

            // download the file
            input = new BufferedInputStream(conection.getInputStream(), 8192);
            // Files are named by material id, so downloading the same material again overwrites
            // the earlier copy.
            mediaFile = Utils.getFileFromURL(this, meterialUtility
                    .getMaterial_id());
            // Any existing file at this path is truncated. If reading fails midway, the partial
            // file is deleted and the exception is printed.
            output = new FileOutputStream(mediaFile);

            // Bytes are copied in 1 KiB chunks. read returns -1 at end of stream, which ends the
            // loop.
            byte data[] = new byte[1024];

            int count = 0;

            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }
            // The streams are closed here on success and again in finally, where a second close
            // has no effect on these stream types.
            output.flush();
            // closing streams
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaFile != null && mediaFile.exists())
                mediaFile.delete();
        } finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input close.
            try {
                if (output != null)
                    output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (input != null)
                    input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Below API 26 no notification is posted and the service is not made a foreground service.
     */
    private void showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel with an id that already exists does not add a second channel.
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", getText(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.createNotificationChannel(mChannel);
            Notification notification = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.drawable.notification_transparent)
                    .setColor(getResources().getColor(R.color.yellow))
                    .setContentTitle(getText(R.string.app_name))
                    .setContentText("Downloading module..")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Downloading module module.."))
                    .setAutoCancel(false)
                    .setContentIntent(null).build();
            // Both calls use id 1, the same id that onDestroy cancels.
            mNM.notify(1, notification);
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toast appears whenever the service is destroyed, even if some downloads failed.
        Toast.makeText(this, "Module downloaded.", Toast.LENGTH_SHORT).show();
        if (mNM != null)
            mNM.cancel(1);
    }
}
