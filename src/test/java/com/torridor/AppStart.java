package com.torridor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.DragEvent;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's start: with the backend stand-in that TestApp starts, launches the manifest's launcher activity
 * under Robolectric and plays a user's finger from standard input (tap, type, back, menu, wait, screen).
 * After each line it prints the foreground activity and its visible texts and writes target/screens/NN.png.
 * The screen is tall, so that long lists and the drawer show whole without a scroll command.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class AppStart {

    private final List<Activity> stack = new ArrayList<>();
    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();
    private int shot;
    private int toasts;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch);
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            try {
                act(line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
            print();
        }
    }

    private void act(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        Activity top = top();
        switch (p[0]) {
            case "tap":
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
            case "drag":
                String[] ends = line.substring(5).split(" onto ");
                View from = find(ends[0].trim()), onto = ends.length > 1 ? find(ends[1].trim()) : null;
                if (from == null || onto == null) throw new IllegalArgumentException("no views " + line.substring(5));
                drag(from, onto);
                break;
            case "back":
                top.onBackPressed();
                break;
            case "menu":
                RoboMenu menu = new RoboMenu(top);
                top.onCreateOptionsMenu(menu);
                String title = line.substring(4).trim();
                for (int i = 0; i < menu.size(); i++) {
                    if (title.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) {
                        top.onOptionsItemSelected(menu.getItem(i));
                        return;
                    }
                }
                throw new IllegalArgumentException("no menu item " + title);
            case "wait":
                for (int i = 0; i < 40; i++) {
                    Thread.sleep(100);
                    settle();
                }
                break;
            case "screen":
                break;
            default:
                throw new IllegalArgumentException("unknown command " + p[0]);
        }
    }

    private void start(Intent intent) {
        start(intent, null);
    }

    private void start(Intent intent, Activity caller) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(c, intent).setup().get();
            stack.add(started);
            if (caller != null) callers.put(started, new Object[] {caller, intent});
        } catch (Exception e) {
            System.out.println("! cannot start " + intent.getComponent() + ": " + e);
        }
    }

    /** Runs the main looper, starts the activities that were asked for and drops the finished ones. */
    private void settle() {
        for (int frame = 0; frame < 10 && !stack.isEmpty(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            draw(top().getWindow().getDecorView());
        }
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            for (Activity a : new ArrayList<>(stack)) {
                Intent next;
                while ((next = shadowOf(a).getNextStartedActivity()) != null) {
                    if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                        grant(a);
                        continue;
                    }
                    if (next.getComponent() == null) {
                        System.out.println("~ outside intent " + next);
                        continue;
                    }
                    if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) stack.clear();
                    start(next, a);
                    changed = true;
                }
                Intent svc;
                while ((svc = shadowOf(a).getNextStartedService()) != null) {
                    System.out.println("~ service " + svc.getComponent());
                }
            }
            for (Activity a : new ArrayList<>(stack)) {
                if (a.isFinishing() || a.isDestroyed()) {
                    stack.remove(a);
                    changed = true;
                    returnResult(a);
                }
            }
            if (!changed) return;
            if (!stack.isEmpty() && !top().isFinishing()) shadowOf(top()).resetIsFinishing();
        }
    }

    /** The system's permission dialog, answered as a user who allows. */
    private void grant(Activity a) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        System.out.println("~ allowed " + String.join(", ", asked.requestedPermissions));
    }

    /** Hands a finished screen's result to the screen that started it for one. */
    private void returnResult(Activity finished) {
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
        if (stack.isEmpty()) throw new IllegalStateException("the app has no screen left");
        return stack.get(stack.size() - 1);
    }

    private List<View> roots() {
        List<View> r = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) r.add(d.getWindow().getDecorView());
        }
        r.add(top().getWindow().getDecorView());
        return r;
    }

    private View find(String what) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(what, "id", "com.torridor");
        for (View root : roots()) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v != null && v.isShown()) return v;
            v = byText(root, what);
            if (v != null) return v;
        }
        return null;
    }

    private View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        if (v.getContentDescription() != null && text.equalsIgnoreCase(v.getContentDescription().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Presses the view (or its tagged parent), where the app starts a drag, then lets it go over the target as the system reports a drop. */
    private void drag(View from, View over) throws Exception {
        while (from.getTag() == null && from.getParent() instanceof View) from = (View) from.getParent();
        while (onDrag(over) == null && over.getParent() instanceof View) over = (View) over.getParent();
        if (onDrag(over) == null) throw new IllegalArgumentException("nothing takes a drop there");
        from.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        onDrag(over).onDrag(over, dragEvent(DragEvent.ACTION_DROP, String.valueOf(from.getTag())));
        onDrag(over).onDrag(over, dragEvent(DragEvent.ACTION_DRAG_ENDED, null));
        from.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static View.OnDragListener onDrag(View v) throws Exception {
        Field field = View.class.getDeclaredField("mListenerInfo");
        field.setAccessible(true);
        Object listeners = field.get(v);
        if (listeners == null) return null;
        field = listeners.getClass().getDeclaredField("mOnDragListener");
        field.setAccessible(true);
        return (View.OnDragListener) field.get(listeners);
    }

    private static DragEvent dragEvent(int action, String text) throws Exception {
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

    /** Clicks the view, or the nearest clickable parent, or the list row that holds it. */
    private void click(View v) {
        View c = v;
        while (c != null && !c.hasOnClickListeners() && !c.isClickable() && !(c.getParent() instanceof AdapterView)) {
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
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
        if (stack.isEmpty()) {
            System.out.println("= (no screen)");
            return;
        }
        System.out.println("= " + top().getClass().getName());
        for (View root : roots()) texts(root, "  ");
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (shown.size() > toasts) {
            toasts = shown.size();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        View root = top().getWindow().getDecorView();
        Bitmap b = draw(root);
        for (View d : roots()) {
            if (d != root && d.getWidth() > 0) {
                android.graphics.Canvas c = new android.graphics.Canvas(b);
                c.translate((b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f);
                d.draw(c);
            }
        }
        File f = new File(dir, String.format("%02d.png", ++shot));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [" + f.getPath() + "]");
    }

    /** Draws a frame of the window, which also moves on scrolls and animations. */
    private Bitmap draw(View root) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        return b;
    }

    private void texts(View v, String indent) {
        if (!v.isShown()) return;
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
