package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntBinaryOperator;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: follows started activities and dialogs, returns results, and
 * prints the screen after each step. Steps:
 * type ID TEXT, code ID PHONE, tap ID-or-TEXT, back, wait [MS], pull ID, draw ID, drag ID DY, days N, shot NAME, show,
 * deny PERMISSION|all, contact NAME PHONE, camera card|face|off (what the open camera sees),
 * more ID, push PT TYPE TID.
 */
public class Driver {
    static final String PKG = "com.hl.xinerqian";
    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final Set<String> denied = new HashSet<>();
    private String lastToast;
    private Contacts contacts;
    /** Preview frames the open camera delivers in turn, or null; and the surfaces already created. */
    private byte[][] scene;
    private int sceneFrame;
    private final Set<SurfaceHolder.Callback> surfaces = new HashSet<>();
    private int toasts;
    private Intent outside;
    public backend.Backend server;
    private boolean shared; // server is this JVM's backend that another driver started and stops

    static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent request; // the intent that started it for a result, or null
        Screen caller;
    }

    public Driver(PrintStream out) throws Exception {
        this.out = out;
        URL host = new URL(app.getString(id("API_HOST", "string")));
        try (Socket s = new Socket("127.0.0.1", host.getPort())) {
            out.println("backend already listening on " + host);
            // A backend of another process leaves server null: its SMS codes and clock are not
            // reachable from here, so the code and pass steps need this JVM's own.
            server = backend.Backend.running;
            shared = true;
        } catch (Exception e) {
            server = backend.Backend.start(host.getPort());
        }
        // the face verification SDK's service: the backend stand-in's
        com.lorritor.util.AuthConfig.urlPrefix = host + "face/";
        // the phone's cameras: a rear one and a front one
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    public int id(String name, String type) {
        return app.getResources().getIdentifier(name, type, PKG);
    }

    /** Grants the manifest's permissions (but the denied ones) and starts the launcher activity. */
    public Activity launch() throws Exception {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(PKG, PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            for (String p : info.requestedPermissions) {
                if (denied.contains(p) || denied.contains("all")) shadowOf(app).denyPermissions(p);
                else shadowOf(app).grantPermissions(p);
            }
        }
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's storage
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
        ResolveInfo ri = pm.queryIntentActivities(main, 0).get(0);
        open(new Intent(main).setClassName(PKG, ri.activityInfo.name), null);
        return top();
    }

    /** Opens a screen over the current one with a bundle as the app's screens pass it ("TAG_BUNDLE"). */
    public Activity open(Class<? extends Activity> cls, android.os.Bundle bundle) throws Exception {
        Intent i = new Intent().setClassName(PKG, cls.getName());
        if (bundle != null) i.putExtra("TAG_BUNDLE", bundle);
        open(i, stack.isEmpty() ? null : stack.get(stack.size() - 1));
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Screen caller) throws Exception {
        Screen s = new Screen();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) top().getWindow(); // keep the one below alive, as Android does
        s.controller = Robolectric.buildActivity(cls, intent);
        s.caller = caller;
        stack.add(s);
        s.activity = s.controller.get();
        s.controller.setup();
    }

    /** Runs the main looper while background answers arrive, then follows what happened. */
    public void settle() throws Exception {
        for (int i = 0; i < 20 || (httpCalls() > 0 && i < 400); i++) {
            Thread.sleep(15);
            feed();
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    /** Advances the clock by ms (delayed posts, timers) while answers arrive. */
    public void waitMs(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(5);
            // The clock moves on only once the app's requests are answered, as on a quick network.
            for (int i = 0; i < 1000 && httpCalls() > 0; i++) Thread.sleep(5);
            feed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
        settle();
    }

    /** Requests of the app's HTTP clients still under way. */
    private static int httpCalls() {
        int n = 0;
        try {
            java.lang.reflect.Field f = com.hy.http.MyHttpClient.class.getDeclaredField("CLIENT");
            f.setAccessible(true);
            java.lang.reflect.Field g = com.hl.xinerqian.Http.OkHttpManager.class.getDeclaredField("client");
            g.setAccessible(true);
            for (Object c : new Object[]{f.get(null), g.get(com.hl.xinerqian.Http.OkHttpManager.getInstance())}) {
                okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) c).dispatcher();
                n += d.runningCallsCount() + d.queuedCallsCount();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return n;
    }

    private void follow() throws Exception {
        boolean changed = true;
        while (changed) {
            changed = false;
            // Robolectric records every start in one list; the screen on top is the one that asked.
            ShadowActivity.IntentForResult next;
            while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                changed = true;
                startedFrom(stack.get(stack.size() - 1), next.intent, next.requestCode);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (s.activity.isFinishing() || s.activity.isDestroyed()) {
                    changed = true;
                    stack.remove(i);
                    ShadowActivity sa = shadowOf(s.activity);
                    if (!s.activity.isDestroyed()) s.controller.pause().stop().destroy();
                    if (s.request != null && s.caller != null && stack.contains(s.caller)) {
                        shadowOf(s.caller.activity).receiveResult(s.request, sa.getResultCode(), sa.getResultIntent());
                    }
                    if (!stack.isEmpty()) {
                        Screen t = stack.get(stack.size() - 1);
                        out.println("  [back to " + t.activity.getClass().getSimpleName() + "]");
                    }
                }
            }
        }
        if (top() != null) createSurfaces(top().getWindow().getDecorView());
        toast();
    }

    /** Creates the surfaces of shown SurfaceViews, as the window system does. */
    private void createSurfaces(View v) {
        if (v instanceof SurfaceView && v.isShown()) {
            SurfaceHolder h = ((SurfaceView) v).getHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                if (surfaces.add(cb)) cb.surfaceCreated(h);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) createSurfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Delivers the next frame of the scene to the cameras the top screen and its fragments hold open. */
    private void feed() throws Exception {
        if (scene == null || top() == null) return;
        List<Object> owners = new ArrayList<>();
        owners.add(top());
        owners.addAll(top().getFragmentManager().getFragments());
        byte[] frame = scene[sceneFrame++ % scene.length];
        for (Object o : owners) {
            for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() != Camera.class) continue;
                    f.setAccessible(true);
                    Camera cam = (Camera) f.get(o);
                    if (cam != null) shadowOf(cam).invokePreviewCallback(frame);
                }
            }
        }
    }

    /**
     * Frames of 640x480 (NV21, the sensor turned 90 degrees from the upright 480x640 picture):
     * "card", an ID card held in the scan frame; "face", a face that moves.
     */
    private static byte[][] frames(String what) {
        IntBinaryOperator[] pictures = what.equals("card")
                ? new IntBinaryOperator[]{(x, y) -> x >= 24 && x < 456 && y >= 45 && y < 315 ? 220 : 30}
                : new IntBinaryOperator[]{(x, y) -> x < 240 ? 60 : 180, (x, y) -> y < 320 ? 60 : 180};
        byte[][] out = new byte[pictures.length][];
        for (int i = 0; i < pictures.length; i++) {
            byte[] f = new byte[640 * 480 * 3 / 2];
            Arrays.fill(f, (byte) 128);
            for (int sy = 0; sy < 480; sy++) {
                for (int sx = 0; sx < 640; sx++) f[sy * 640 + sx] = (byte) pictures[i].applyAsInt(479 - sy, sx);
            }
            out[i] = f;
        }
        return out;
    }

    private void startedFrom(Screen from, Intent intent, int requestCode) throws Exception {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && from != null) {
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names == null ? 0 : names.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = app.checkSelfPermission(names[i]);
            }
            Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            shadowOf(from.activity).receiveResult(intent, Activity.RESULT_OK, data);
            return;
        }
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && from != null) {
            // The device camera: takes a plain photo and hands it back in "data".
            Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xFF3F7FBF);
            out.println("  [camera] photo taken");
            shadowOf(from.activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
            return;
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(PKG)) {
            out.println("  [outside intent] " + intent);
            outside = intent;
            return;
        }
        out.println("  [start " + intent.getComponent().getShortClassName() + "]");
        open(intent, from);
        if (requestCode >= 0) stack.get(stack.size() - 1).request = intent;
    }

    private void toast() {
        int n = ShadowToast.shownToastCount();
        if (n > toasts) {
            lastToast = ShadowToast.getTextOfLatestToast();
            out.println("  [toast] " + lastToast);
        }
        toasts = n;
    }

    /** The latest intent the app sent outside itself (dialer, SMS, browser), or null. */
    public Intent lastOutside() {
        return outside;
    }

    /** The text of the latest toast shown, or null. */
    public String lastToast() {
        return lastToast;
    }

    /** The topmost showing dialog, if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // A destroyed activity's leaked windows are gone, as the window manager removes them.
            if (contextOf(d) instanceof Activity && ((Activity) contextOf(d)).isDestroyed()) continue;
            if (d.isShowing() && (top() == null || d.getOwnerActivity() == null || d.getOwnerActivity() == top()
                    || contextOf(d) == top())) return d;
        }
        return null;
    }

    private static Object contextOf(Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    public View root() {
        android.widget.PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing()) return p.getContentView().getRootView();
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** The shown view with that id, or else with that text, that a finger can reach. */
    public View find(String what) {
        View root = root();
        if (root == null) return null;
        int id = id(what, "id");
        if (id != 0) {
            View v = byId(root, id);
            if (v != null) return v;
        }
        return findText(root, what);
    }

    private View byId(View v, int id) {
        if (!shown(v)) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byId(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Shown, and not on a ViewPager page beside the current one (where a page change ends). */
    private static boolean shown(View v) {
        if (!(v.getParent() instanceof ViewPager)) return v.isShown();
        ViewPager pager = (ViewPager) v.getParent();
        return v.isShown() && v.getLeft() == pager.getCurrentItem() * pager.getWidth();
    }

    private View findText(View v, String text) {
        if (!shown(v)) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The view itself, or the first clickable parent, as a finger reaches it. */
    private static View clickable(View v) {
        View c = v;
        while (c != null && !c.isClickable()) {
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
        return c == null ? v : c;
    }

    /** A tap on a list or grid row that has no click listener of its own goes to the list. */
    private static boolean itemClick(View v) {
        for (View c = v; c.getParent() instanceof View && !c.isClickable(); c = (View) c.getParent()) {
            if (c.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> a = (android.widget.AdapterView<?>) c.getParent();
                int pos = a.getPositionForView(c);
                return a.performItemClick(c, pos, a.getItemIdAtPosition(pos));
            }
        }
        return false;
    }

    /** Carries out several steps. */
    public void steps(String... lines) throws Exception {
        for (String l : lines) step(l);
    }

    public void step(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        switch (p[0]) {
            case "deny":
                denied.add(p.length > 1 ? p[1] : "all");
                return;
            case "contact": // a phone number the device's contacts hold: contact NAME PHONE
                if (contacts == null) contacts = Contacts.install();
                contacts.add(p[1], p[2]);
                return;
            case "type": {
                View v = need(p[1]);
                ((EditText) v).setText(p.length > 2 ? p[2] : "");
                break;
            }
            case "code": { // types the SMS code the backend last sent to a phone, as its owner reads it
                ((EditText) need(p[1])).setText(server.lastSmsCode(p[2]));
                break;
            }
            case "tap": {
                String what = line.substring(4).trim();
                View v = need(what);
                if (v instanceof android.widget.AdapterView) break;
                if (!itemClick(v)) clickable(v).performClick();
                break;
            }
            case "back":
                if (dialog() != null) dialog().onBackPressed();
                else if (top() != null) top().onBackPressed();
                break;
            case "wait":
                waitMs(p.length > 1 ? Long.parseLong(p[1]) : 1000);
                break;
            case "pull":
                pull(need(p[1]));
                break;
            case "draw": // a finger stroke across a view, as on the signature pad
                draw(need(p[1]));
                break;
            case "drag": // a finger drags a view up by DY pixels (down when negative), as a wheel
                drag(need(p[1]), Float.parseFloat(p[2]));
                break;
            case "days": { // spins the shown date picker's year, month and day wheels to N days from today
                java.time.LocalDate t = java.time.LocalDate.now().plusDays(Long.parseLong(p[1]));
                List<NumberPicker> w = new ArrayList<>();
                wheels(root(), w);
                int[] v = {t.getYear(), t.getMonthValue() - 1, t.getDayOfMonth()};
                for (int i = 0; i < 3; i++) ReflectionHelpers.callInstanceMethod(w.get(i), "setValueInternal",
                        ReflectionHelpers.ClassParameter.from(int.class, v[i]), ReflectionHelpers.ClassParameter.from(boolean.class, true));
                break;
            }
            case "pass": // the backend's clock moves on N days: every IOU's dates move N days into the past
                server.passDays(Integer.parseInt(p[1]));
                return;
            case "more": // scrolls the list to its end and drags it up (load more)
                more(need(p[1]));
                break;
            case "push": { // the user opens a notification: JPush's broadcast with data {type, pt, tid}
                String[] a = line.split("\\s+");
                String extra = "{\"data\":{\"type\":" + a[2] + ",\"pt\":" + a[1] + ",\"tid\":\"" + a[3] + "\"}}";
                app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(PKG)
                        .setPackage(PKG).putExtra("cn.jpush.android.EXTRA", extra));
                break;
            }
            case "shot":
                shot(p.length > 1 ? p[1] : "screen");
                return;
            case "show":
                break;
            case "camera":
                scene = p.length < 2 || p[1].equals("off") ? null : frames(p[1]);
                return;
            default:
                out.println("  unknown step: " + p[0]);
                return;
        }
        settle();
        show();
    }

    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    private View need(String what) {
        View v = find(what);
        if (v == null) throw new IllegalArgumentException("no view on screen: " + what);
        return v;
    }

    private void pull(View v) throws Exception {
        swipe(v, 20, 40);
    }

    private void more(View v) {
        View list = ((ViewGroup) v).getChildAt(0);
        while (list.canScrollVertically(1)) list.scrollBy(0, list.getHeight());
        swipe(v, v.getHeight() - 20, -40);
    }

    /** A finger put down at from (px below the view's top) and moved ten steps of step px. */
    private void swipe(View v, float from, int step) {
        float x = v.getWidth() / 2f, y = from;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
    }

    private void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    private void draw(View v) {
        long t = SystemClock.uptimeMillis();
        float w = v.getWidth(), h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.2f, h * 0.5f, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, w * (0.2f + i * 0.06f),
                    h * (0.5f + (i % 2 == 0 ? 0.2f : -0.2f)), 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.8f, h * 0.5f, 0));
    }

    public void shot(String name) throws Exception {
        View root = root();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("  [shot] " + f.getPath());
    }

    /** Prints the current activity, its dialog and the visible texts with their view ids. */
    public void show() {
        out.println("  == " + (top() == null ? "(no activity: the app has ended)" : top().getClass().getSimpleName())
                + (dialog() != null ? " + " + dialog().getClass().getSimpleName() : ""));
        if (root() != null) print(root(), "    ");
    }

    /** The visible texts on screen, one line each ("id: text"). */
    public String screenText() {
        StringBuilder sb = new StringBuilder();
        if (root() != null) collect(root(), sb);
        return sb.toString();
    }

    private void collect(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        String name = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            String hint = t.getHint() == null ? "" : t.getHint().toString();
            if (!text.isEmpty() || (v instanceof EditText)) {
                sb.append(name).append(": ").append(text.isEmpty() ? "(" + hint + ")" : text).append('\n');
            }
        } else if (v instanceof ImageView && v.isClickable() && !name.isEmpty()) {
            sb.append(name).append(": [image]\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    private void print(View root, String indent) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        for (String l : sb.toString().split("\n")) if (!l.isEmpty()) out.println(indent + l);
    }

    public void stop() {
        if (server != null && !shared) server.stop();
    }
}
