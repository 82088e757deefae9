/*
 * Lets a script of text commands drive the app through a hand-kept model of the activity stack.
 * run reads one command per line and act performs it. settle then runs the main looper and turns
 * what the app asked for (screens, services, permission requests, pick or capture intents,
 * finished screens) into lifecycle calls, and print reports the result. The stack, controllers,
 * callers and services collections and the resumed pointer must change together: start adds a
 * screen, settle removes finished ones, and relaunch clears them all. Commands that name a view go
 * through find, which searches showing dialogs before the top screen.
 */
package com.torridor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.view.menu.MenuBuilder;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's start: with the backend stand-in that TestApp starts, launches the manifest's launcher activity
 * under Robolectric and plays a user's finger from standard input (tap, type, select, swipe, back, menu, wait, relaunch, screen).
 * After each line it prints the foreground activity and its visible texts and writes target/screens/NN.png.
 * The screen is tall, so that long lists and the drawer show whole without a scroll command. As a device does, it
 * pauses the screen beneath, runs started services, has location on, answers the camera, gallery and sound
 * recorder with the stand-in's media and has the shadows (DeviceShadows) of what Robolectric lacks.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp", instrumentedPackages = "pl.droidsonroids.gif", shadows = {DeviceShadows.ShadowPdfRenderer.class,
        DeviceShadows.ShadowPdfRenderer.ShadowPage.class, DeviceShadows.ShadowGifDrawable.class, DeviceShadows.ShadowRecorder.class})
public class AppStart {

    // Screens in start order. The last one is the top screen that commands act on, and settle
    // drops any that finish.
    private final List<Activity> stack = new ArrayList<>();
    // Maps a screen to its starter and the Intent that started it, so returnResult can hand its
    // result back; filled only for screens started from another screen.
    private final Map<Activity, Object[]> callers = new HashMap<>();
    // One lifecycle controller per open screen, used to pause, stop, restart, resume and destroy
    // it in device order.
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    // Keyed by service class name, so a second start of the same service reuses the running one
    // and only delivers a new command.
    private final Map<String, ServiceController<? extends android.app.Service>> services = new HashMap<>();
    // The screen that is resumed now; it can differ from the top while a new screen is being
    // started or a finished one is being removed.
    private Activity resumed;
    // Grows with every start command across all services, so the first command gets id 1, the next
    // id 2, and so on.
    private int startId;
    // Number of the last screenshot taken; the first file is 01.png.
    private int shot;
    // How many toasts have already been reported; print compares the shown count with this to
    // report only new ones.
    private int toasts;

    // Runs the single test through JUnit and turns its outcome into the exit status: 0 on success,
    // 1 otherwise.
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Every media source gets the same fixed info, so players can prepare whatever file they
        // are given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The network provider is enabled and a fixed last known point is set, so location lookups
        // get an answer.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Registers the gallery provider under the media authority, so MediaStore queries reach it
        // and answerOutside can add files to it.
        Robolectric.setupContentProvider(DeviceShadows.Gallery.class, "media");
        // The launcher screen has no caller, so no result is ever handed back from it.
        start(launch());
        // Settling before reading input lets the first screen open anything it starts straight
        // away; nothing is printed until the first command.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines are skipped and produce no screenshot.
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            // Any failure, errors included, is printed with "!" and the loop goes on; settle is
            // skipped in that case, but the screen is still printed.
            try {
                act(line);
                settle();
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            print();
        }
    }

    private void act(String line) throws Exception {
        // Splits into at most three parts, so the rest of the line stays whole: "type email a b"
        // gives the field "email" and the text "a b".
        String[] p = line.split("\\s+", 3);
        // Null when no screen is left; back and menu then throw, and run reports the error.
        Activity top = stack.isEmpty() ? null : top();
        switch (p[0]) {
            case "tap":
                // The view name is the rest of the line, so names with spaces work: "tap Sign in"
                // looks for "Sign in".
                View v = find(line.substring(4).trim());
                if (v == null) throw new IllegalArgumentException("no view " + line.substring(4).trim());
                if (!v.isEnabled()) throw new IllegalArgumentException("not enabled: " + line.substring(4).trim());
                click(v);
                break;
            case "type":
                View e = find(p[1]);
                if (!(e instanceof EditText)) throw new IllegalArgumentException("no text field " + p[1]);
                ((EditText) e).setText(p.length > 2 ? p[2] : "");
                break;
            case "select":
                AdapterView<?> spinner = (AdapterView<?>) find(p[1]);
                if (spinner == null || p.length < 3) throw new IllegalArgumentException("no spinner " + line.substring(6).trim());
                for (int i = 0; i < spinner.getCount(); i++) {
                    // Each item's view is built through the adapter and searched for the text, and
                    // the first item showing that text is selected.
                    if (shows(spinner.getAdapter().getView(i, null, spinner), p[2])) {
                        spinner.setSelection(i);
                        return;
                    }
                }
                throw new IllegalArgumentException("no item " + p[2]);
            case "swipe":
                View pager = find(p[1]);
                if (pager == null || p.length < 3) throw new IllegalArgumentException("no view " + p[1]);
                // "left" moves from 90% to 10% of the width; any other word moves from 10% to 90%.
                swipe(pager, "left".equals(p[2]) ? 0.9f : 0.1f, "left".equals(p[2]) ? 0.1f : 0.9f);
                break;
            case "drag":
                // The two view names are split on " onto ", as in "drag card onto box"; a line
                // without it leaves onto null and fails.
                String[] ends = line.substring(5).split(" onto ");
                View from = find(ends[0].trim()), onto = ends.length > 1 ? find(ends[1].trim()) : null;
                if (from == null || onto == null) throw new IllegalArgumentException("no views " + line.substring(5));
                drag(from, onto);
                break;
            case "back":
                top.onBackPressed();
                break;
            case "menu":
                // as on a device, the item's own click listener first, then the screen's onOptionsItemSelected
                MenuBuilder menu = new MenuBuilder(top);
                // The callback passes the chosen item to the screen's onOptionsItemSelected.
                menu.setCallback(new MenuBuilder.Callback() {
                    public boolean onMenuItemSelected(MenuBuilder m, MenuItem item) {
                        return top.onOptionsItemSelected(item);
                    }

                    public void onMenuModeChange(MenuBuilder m) {
                    }
                });
                // A fresh menu is filled by onCreateOptionsMenu on every menu command.
                top.onCreateOptionsMenu(menu);
                String title = line.substring(4).trim();
                for (int i = 0; i < menu.size(); i++) {
                    // Titles match case-insensitively, and the first matching item is performed.
                    if (title.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) {
                        menu.performItemAction(menu.getItem(i), 0);
                        return;
                    }
                }
                throw new IllegalArgumentException("no menu item " + title);
            case "wait":
                if (p.length > 1) {
                    // "wait N" advances the looper clock by N minutes and runs whatever falls due,
                    // with no real waiting; "wait 5" fires timers set up to five minutes ahead.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Long.parseLong(p[1])));
                    break;
                }
                // Without a number, waits about 4 seconds of real time in 40 steps of 100 ms,
                // settling after each, so work on other threads can finish and post back.
                for (int i = 0; i < 40; i++) {
                    Thread.sleep(100);
                    settle();
                }
                break;
            case "relaunch":
                // With no argument the launcher screen opens. With a URI, the browsable screen
                // that resolves it is made the explicit target, because start needs a component
                // class.
                Intent link = launch();
                if (p.length > 1) {
                    link = new Intent(Intent.ACTION_VIEW, Uri.parse(p[1])).addCategory(Intent.CATEGORY_BROWSABLE);
                    android.content.pm.ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
                    if (app == null) throw new IllegalArgumentException("no screen opens " + p[1]);
                    link.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                }
                // Drops every known screen, caller, controller and service, so the new start
                // begins from an empty stack with no screen to pause.
                stack.clear();
                callers.clear();
                controllers.clear();
                services.clear();
                resumed = null;
                // Otherwise dialogs shown earlier would still be found and printed as roots.
                ShadowDialog.reset();
                TestApp.freshProcess();
                start(link);
                break;
            // Does nothing by itself; run still settles and prints, which gives a fresh
            // screenshot.
            case "screen":
                break;
            default:
                throw new IllegalArgumentException("unknown command " + p[0]);
        }
    }

    // The package's own launcher Intent, as the home screen would send it.
    private static Intent launch() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private void start(Intent intent) {
        start(intent, null);
    }

    /** Starts the screen over the one on top, which is paused and then stopped as on a device. */
    private void start(Intent intent, Activity caller) {
        // Null on the first start and after relaunch, so nothing is paused in those cases.
        ActivityController<? extends Activity> beneath = controllers.get(resumed);
        try {
            // Needs an explicit component; an implicit Intent fails here and is reported by the
            // catch.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The screen beneath is paused before the new one is created and stopped only after
            // the new one is set up, the order a device follows.
            if (beneath != null) beneath.pause();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(c, intent).setup();
            if (beneath != null) beneath.stop();
            resumed = started.get();
            stack.add(resumed);
            controllers.put(resumed, started);
            // A starter is recorded only when there is one.
            if (caller != null) callers.put(resumed, new Object[] {caller, intent});
        } catch (Throwable e) {
            System.out.println("! cannot start " + intent.getComponent() + ": " + e);
        }
    }

    /** Runs a started service as the system does, and destroys it once it stops itself. */
    private void startService(Intent intent) throws Exception {
        // The service is created on its first start only; later starts reuse it.
        ServiceController<? extends android.app.Service> running = services.get(intent.getComponent().getClassName());
        if (running == null) {
            running = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class), intent).create();
            services.put(intent.getComponent().getClassName(), running);
        }
        // Passes flags 0 and a fresh start id, the pair the system gives to onStartCommand.
        running.withIntent(intent).startCommand(0, ++startId);
    }

    /** Runs the main looper, starts the activities that were asked for and drops the finished ones. */
    private void settle() throws Exception {
        // Up to ten 50 ms steps of looper time, 500 ms in all, drawing the top window after each
        // step so scrolls and animations move on.
        for (int frame = 0; frame < 10 && !stack.isEmpty(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            draw(top().getWindow().getDecorView());
        }
        // Up to 20 rounds; a round that starts and finishes nothing ends the settling.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // the started screens are one list for the whole app: the screen on top is the one that asked
            Intent next;
            // Each Intent is answered as the system would answer it: as a permission request, as a
            // call to an outside app, or as a new screen.
            while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivity()) != null) {
                Activity a = top();
                // Permission requests arrive with this action and are granted.
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    grant(a);
                } else if (next.getComponent() == null) {
                    answerOutside(a, next);
                } else {
                    // CLEAR_TASK finishes every open screen first; those screens are dropped in
                    // the finished pass of this same round.
                    if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) stack.forEach(Activity::finish);
                    // The asking screen is kept as the caller so a result can return to it.
                    start(next, a);
                    changed = true;
                }
            }
            Intent svc;
            // Runs every service start the app asked for; a failing service is reported without
            // stopping the others.
            while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                try {
                    startService(svc);
                } catch (Throwable e) {
                    System.out.println("! service " + svc.getComponent() + ": " + e);
                }
            }
            // Iterates over a copy of the keys because matching entries are removed inside the
            // loop.
            for (String s : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(s).get()).isStoppedBySelf()) services.remove(s).destroy();
            }
            List<Activity> finished = new ArrayList<>();
            for (Activity f : stack) {
                // Finished or destroyed screens are collected first, so the stack is not changed
                // while it is being iterated.
                if (f.isFinishing() || f.isDestroyed()) finished.add(f);
            }
            stack.removeAll(finished);
            if (!finished.isEmpty()) {
                changed = true;
                // A finishing screen that is still resumed is paused before the screen beneath it
                // comes back.
                if (finished.contains(resumed)) controllers.get(resumed).pause();
                // The screen that returns is the new top, unless it is already the resumed one.
                // Example: with stack A, B and B resumed, B finishes and the stack becomes A; A is
                // not resumed, so A is restarted, gets B's result and is resumed.
                Activity back = stack.isEmpty() || top() == resumed ? null : top();
                if (back != null) controllers.get(back).restart();
                // Results are delivered after restart and before resume, so the caller's
                // onActivityResult runs before its onResume, as on a device.
                for (Activity f : finished) returnResult(f);
                if (back != null) controllers.get(back).resume();
                // resumed moves to the returning screen, or to null when the resumed screen
                // finished with nothing beneath it.
                if (back != null || finished.contains(resumed)) resumed = back;
                for (Activity f : finished) {
                    // Each finished screen not yet destroyed is stopped and destroyed, and its
                    // controller is dropped.
                    if (!f.isDestroyed()) controllers.remove(f).stop().destroy();
                }
            }
            // No change in a round means another round cannot bring anything new.
            if (!changed) return;
            if (!stack.isEmpty() && !top().isFinishing()) shadowOf(top()).resetIsFinishing();
        }
    }

    /** The system's permission dialog, answered as a user who allows. */
    private void grant(Activity a) {
        // The most recent request from that screen is the one answered.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        int[] results = new int[asked.requestedPermissions.length];
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // Logged with "~" so the output shows what was allowed.
        System.out.println("~ allowed " + String.join(", ", asked.requestedPermissions));
    }

    /** The camera, gallery or sound recorder that the intent asks for gives back a small file of that kind from the stand-in's media. */
    private void answerOutside(Activity caller, Intent asked) throws Exception {
        String kind = asked.getAction() + " " + asked.getType() + " " + asked.getData();
        // Only pickers (PICK, GET_CONTENT) and actions containing CAPTURE or RECORD_SOUND are
        // answered; any other outside Intent is logged and gets no result.
        if (!kind.matches("(android.intent.action.(PICK|GET_CONTENT)|.*(CAPTURE|RECORD_SOUND)) .*")) {
            System.out.println("~ outside intent " + asked);
            return;
        }
        // Image wins over video, and anything else gets the sound file: an image capture gets the
        // PNG, a video pick gets the MP4, and a sound recording gets the MP3.
        String media = kind.contains("IMAGE") || kind.contains("image") ? "tip_smile.png"
                : kind.contains("VIDEO") || kind.contains("video") ? "welcome.mp4" : "etiquette.mp3";
        // a camera writes into the output the app names (its FileProvider's content Uri); a picker hands back a gallery row
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (java.io.OutputStream out = caller.getContentResolver().openOutputStream(output)) {
                Files.copy(new File(DeviceShadows.MEDIA, media).toPath(), out);
            }
        } else {
            // Otherwise the file is copied into the app's external files directory, named with the
            // uptime to keep copies apart, and added to the gallery, whose Uri is returned.
            File file = new File(caller.getExternalFilesDir(null), SystemClock.uptimeMillis() + "_" + media);
            Files.copy(new File(DeviceShadows.MEDIA, media).toPath(), file.toPath());
            output = DeviceShadows.Gallery.add(file);
        }
        ActivityController<? extends Activity> c = controllers.get(caller);
        // The caller is paused, stopped and restarted before the result, as when coming back from
        // another app, and resumed after it.
        c.pause().stop().restart();
        // Returns RESULT_OK with the output Uri as data, in both the camera case and the picker
        // case.
        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(output));
        c.resume();
        System.out.println("~ gave " + media + " for " + asked.getAction());
    }

    /** Hands a finished screen's result to the screen that started it for one. */
    private void returnResult(Activity finished) {
        // The entry is removed so a result is handed back only once; nothing happens when the
        // screen had no starter or the starter has already left the stack.
        Object[] from = callers.remove(finished);
        if (from == null || !stack.contains(from[0])) return;
        try {
            shadowOf((Activity) from[0]).receiveResult((Intent) from[1], shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result to hand back
        }
    }

    private Activity top() {
        // Callers that may meet an empty stack check isEmpty first.
        if (stack.isEmpty()) throw new IllegalStateException("the app has no screen left");
        return stack.get(stack.size() - 1);
    }

    // Showing dialogs come first and the top screen's window last, so find prefers a dialog's view
    // over a view behind it.
    private List<View> roots() {
        List<View> r = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) r.add(d.getWindow().getDecorView());
        }
        r.add(top().getWindow().getDecorView());
        return r;
    }

    /** The view on screen with that id name (the app's, else the platform's), text, content description or class name; "name#N" is the Nth one shown. */
    private View find(String what) {
        // A trailing "#N" picks the Nth match: "item#2" means name "item" and n 2; lastIndexOf
        // keeps any earlier '#' as part of the name.
        boolean nth = what.matches(".*#\\d+");
        String name = nth ? what.substring(0, what.lastIndexOf('#')) : what;
        int n = nth ? Integer.parseInt(what.substring(what.lastIndexOf('#') + 1)) : 1;
        // In each window, ids are tried first, then text or description, then class name, each
        // only if the one before found nothing; the first window with at least n matches wins.
        for (View root : roots()) {
            List<View> found = new ArrayList<>();
            onScreen(root, v -> name.equals(idName(v)), found);
            if (found.isEmpty()) onScreen(root, v -> names(v, name), found);
            if (found.isEmpty()) onScreen(root, v -> name.equals(v.getClass().getSimpleName()), found); // a field with no id, e.g. EditText
            if (found.size() >= n) return found.get(n - 1);
        }
        return null;
    }

    private static void onScreen(View v, java.util.function.Predicate<View> match, List<View> found) {
        // A hidden view and all of its children are skipped.
        if (!v.isShown()) return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // a pager keeps its other pages beside, above or below the window
        if (match.test(v) && at[0] >= 0 && at[0] < v.getRootView().getWidth()
                && at[1] >= 0 && at[1] < v.getRootView().getHeight()) found.add(v);
        // Children are searched even when their parent matched, so nested matches count
        // separately.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) onScreen(g.getChildAt(i), match, found);
        }
    }

    /** The name of the view's id, the app's or the platform's (a SearchView's text field is search_src_text). */
    private static String idName(View v) {
        try {
            // NO_ID gives null; an id with no resource entry, such as a generated one, throws and
            // also gives null.
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException generated) {
            return null;
        }
    }

    private static boolean names(View v, String text) {
        // The text is trimmed and line breaks become spaces before a case-insensitive compare; a
        // content description is compared without trimming.
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim().replace('\n', ' '))) return true;
        return v.getContentDescription() != null && text.equalsIgnoreCase(v.getContentDescription().toString());
    }

    /** Whether the view or one of its children shows the text. */
    private static boolean shows(View v, String text) {
        if (names(v, text)) return true;
        // Searches depth-first and stops at the first view in the subtree that shows the text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Presses the view (or its tagged parent), where the app starts a drag, then lets it go over the target as the system reports a drop. */
    private void drag(View from, View over) throws Exception {
        while (from.getTag() == null && from.getParent() instanceof View) from = (View) from.getParent();
        while (onDrag(over) == null && over.getParent() instanceof View) over = (View) over.getParent();
        // Both walks above stop at the root; if there is still no drag listener, there is nowhere
        // to drop.
        if (onDrag(over) == null) throw new IllegalArgumentException("nothing takes a drop there");
        // A press at (1,1) in the source view, where the app is expected to start its drag.
        from.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The dropped data is the source view's tag as text; a source with no tag gives the text
        // "null".
        onDrag(over).onDrag(over, dragEvent(DragEvent.ACTION_DROP, String.valueOf(from.getTag())));
        // The ENDED event carries no clip, as the system sends it.
        onDrag(over).onDrag(over, dragEvent(DragEvent.ACTION_DRAG_ENDED, null));
        // Releases the press started above.
        from.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static View.OnDragListener onDrag(View v) throws Exception {
        // Reads the drag listener through View's private mListenerInfo; null there means no
        // listener of any kind was ever set on the view.
        Field field = View.class.getDeclaredField("mListenerInfo");
        field.setAccessible(true);
        Object listeners = field.get(v);
        if (listeners == null) return null;
        field = listeners.getClass().getDeclaredField("mOnDragListener");
        field.setAccessible(true);
        return (View.OnDragListener) field.get(listeners);
    }

    private static DragEvent dragEvent(int action, String text) throws Exception {
        // DragEvent has no public constructor, so an empty event is created and its action and
        // clip fields are set directly.
        Constructor<DragEvent> create = DragEvent.class.getDeclaredConstructor();
        create.setAccessible(true);
        DragEvent event = create.newInstance();
        Field field = DragEvent.class.getDeclaredField("mAction");
        field.setAccessible(true);
        field.setInt(event, action);
        field = DragEvent.class.getDeclaredField("mClipData");
        field.setAccessible(true);
        field.set(event, text == null ? null : ClipData.newPlainText("", text));
        return event;
    }

    /** A finger dragged across most of the view's width, from and to the given shares of it. */
    private static void swipe(View view, float from, float to) {
        // All events share the start time t; moves follow every 40 ms and the release comes at
        // t+400.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        // Eight equal steps: swiping left on a 360 px view, x goes 324, 288, and so on down to 36,
        // with y at half the height.
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, view.getWidth() * (from + (to - from) * i / 8), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
    }

    /** Clicks the view, or the nearest clickable parent, or the list row that holds it. */
    private void click(View v) {
        View c = v;
        // Climbs until it reaches a view that has a click listener, is clickable, or sits directly
        // in an AdapterView.
        while (c != null && !c.hasOnClickListeners() && !c.isClickable() && !(c.getParent() instanceof AdapterView)) {
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
        // If no such parent exists, the original view is clicked directly.
        if (c == null) {
            v.performClick();
        } else if (!c.hasOnClickListeners() && !c.isClickable() && c.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) c.getParent();
            int pos = list.getPositionForView(c);
            list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
        } else {
            c.performClick();
        }
    }

    private void print() throws Exception {
        // Prints "= (no screen)" and takes no screenshot when the stack is empty.
        if (stack.isEmpty()) {
            System.out.println("= (no screen)");
            return;
        }
        System.out.println("= " + top().getClass().getName());
        // Lists the visible texts of dialogs first, then those of the top screen.
        for (View root : roots()) texts(root, "  ");
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only the latest toast text is printed, even when several toasts appeared since the last
        // print.
        if (shown.size() > toasts) {
            toasts = shown.size();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The directory is relative to the working directory and is created when missing.
        File dir = new File("target/screens");
        dir.mkdirs();
        View root = top().getWindow().getDecorView();
        Bitmap b = draw(root);
        // Each shown dialog is drawn centred over the screen's bitmap; a 300 px wide dialog on a
        // 360 px screen starts 30 px in.
        for (View d : roots()) {
            if (d != root && d.getWidth() > 0) {
                android.graphics.Canvas c = new android.graphics.Canvas(b);
                c.translate((b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f);
                d.draw(c);
            }
        }
        // Two digits with a leading zero; numbers from 100 on simply get three digits.
        File f = new File(dir, String.format("%02d.png", ++shot));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [" + f.getPath() + "]");
    }

    /** Draws a frame of the window, which also moves on scrolls and animations. */
    private Bitmap draw(View root) {
        // At least 1×1, because Bitmap.createBitmap rejects a zero width or height, which a window
        // not yet laid out has.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        return b;
    }

    private void texts(View v, String indent) {
        if (!v.isShown()) return;
        // getGlobalVisibleRect returns false for text clipped fully out of view, so only visible
        // text is printed.
        if (v instanceof TextView && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) System.out.println(indent + t.replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
        }
    }
}
