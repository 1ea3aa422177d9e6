package jaltalio.allfilesviewer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

/**
 * The app's start command (see README), not a test: starts the app under Robolectric at its
 * launcher activity with the files of -Dfiles=DIR in external storage and storage permission
 * granted, then taps the texts of -Dtaps=A,B,... in turn ("back" presses back). At each screen the
 * app opens it waits up to a minute for the app's background work, prints the app's log lines of
 * warning level and above, then the screen's texts, and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Start.RealTabHost.class, Start.RealTabSpec.class, Start.CanvasTextureView.class})
public class Start {

    /** Robolectric's own TabHost keeps the tabs to itself; these shadows let the real one show them. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * The host's part for a TextureView, which Robolectric leaves out: once given a surface,
     * lockCanvas hands a canvas on a fresh bitmap of the view's size, unlockCanvasAndPost makes that
     * bitmap the shown frame, and the view draws its shown frame where it stands.
     */
    @Implements(TextureView.class)
    public static class CanvasTextureView extends ShadowTextureView {
        private static final List<CanvasTextureView> given = new CopyOnWriteArrayList<>();
        private int width, height;
        private volatile Bitmap locked, shown;

        /** Gives each TextureView on screen under view without one a surface, and tells its listener. */
        static void give(View view) {
            if (view.getVisibility() != View.VISIBLE)
                return;
            if (view instanceof TextureView && view.getWidth() > 0 && view.getHeight() > 0) {
                CanvasTextureView shadow = Shadow.extract(view);
                TextureView.SurfaceTextureListener listener = ((TextureView) view).getSurfaceTextureListener();
                if (shadow.width == 0 && listener != null) {
                    shadow.width = view.getWidth();
                    shadow.height = view.getHeight();
                    given.add(shadow);
                    listener.onSurfaceTextureAvailable(new SurfaceTexture(false), shadow.width, shadow.height);
                }
            }
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    give(((ViewGroup) view).getChildAt(i));
        }

        /** Whether a TextureView given a surface has yet to post its first frame, or is drawing one. */
        static boolean drawing() {
            return given.stream().anyMatch(shadow -> shadow.shown == null || shadow.locked != shadow.shown);
        }

        @Implementation
        protected Canvas lockCanvas() {
            if (width == 0)
                return null;
            locked = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return new Canvas(locked);
        }

        @Implementation
        protected void unlockCanvasAndPost(Canvas canvas) {
            shown = locked;
        }

        @Implementation
        protected void draw(Canvas canvas) {
            if (shown != null)
                canvas.drawBitmap(shown, 0, 0, null);
        }
    }

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private int shot;
    private Toast toast;
    private int logged;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String files = System.getProperty("files", "");
        if (!files.isEmpty())
            copy(Paths.get(files), Environment.getExternalStorageDirectory().toPath());
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        follow();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (screens.isEmpty() || tap.trim().isEmpty())
                continue;
            System.out.println("\n-- tap " + tap.trim());
            if (tap.trim().equals("back") && dialog() != null)
                dialog().onBackPressed();
            else if (tap.trim().equals("back"))
                top().onBackPressed();
            else if (tap.trim().equals("swipe up"))
                swipeUp();
            else if (!pick(window(), tap.trim()) && !scrollTo(tap.trim()))
                System.out.println("(no \"" + tap.trim() + "\" on this screen)");
            if (!follow())
                show();
        }
    }

    private Activity top() {
        return screens.peek().get();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The root view of what is in front: a showing dialog, else the top activity. */
    private View window() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!screens.isEmpty())
            screens.peek().pause().stop();
        screens.push(Robolectric.buildActivity(screen, intent).setup());
        show();
    }

    /**
     * Runs what is due and follows the screens that the app opens and closes until it rests;
     * tells whether it showed a screen.
     */
    private boolean follow() throws Exception {
        boolean shown = false;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = null;
            for (Intent started; (started = shadowOf(top()).getNextStartedActivity()) != null; )
                next = started;
            boolean closed = top().isFinishing();
            if (closed)
                screens.pop().pause().stop().destroy();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                open(next);
                shown = true;
                continue;
            }
            if (next != null)
                System.out.println("\n(hands " + next + " to another app)");
            if (screens.isEmpty()) {
                System.out.println("\n(the app has closed)");
                return true;
            }
            if (closed) {
                screens.peek().restart().resume();
                show();
                shown = true;
            }
            return shown;
        }
    }

    private void show() throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            CanvasTextureView.give(window());
            Thread.sleep(100);
        } while (busy() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        if (busy())
            System.out.println("\n(still working after a minute)");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logged < logs.size(); logged++) {
            ShadowLog.LogItem line = logs.get(logged);
            if (line.type < Log.WARN)
                continue;
            System.out.println("VDIWEA".charAt(line.type - Log.VERBOSE) + "/" + line.tag + ": " + line.msg);
            if (line.throwable != null)
                line.throwable.printStackTrace(System.out);
        }
        View root = window();
        System.out.println("\n== " + top().getClass().getSimpleName() + (root == top().getWindow().getDecorView() ? "" : " (dialog)"));
        print(root);
        File png = new File("target/screens", String.format("%02d-%s.png", ++shot, top().getClass().getSimpleName()));
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(" + png.getPath() + ")");
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /** Whether the app's background work still runs: an AsyncTask, the slide engine's loader thread, or a TextureView's frame. */
    private static boolean busy() {
        return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0
                || Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("SlideLoader"))
                || CanvasTextureView.drawing();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup && !(view instanceof Spinner))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }

    /** Clicks the first view showing or described by text (or its clickable parent), or picks it in a menu. */
    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return false;
        if (view instanceof Spinner) {
            Spinner menu = (Spinner) view;
            for (int i = 0; i < menu.getCount(); i++)
                if (String.valueOf(menu.getItemAtPosition(i)).equals(text)) {
                    menu.setSelection(i, false);
                    return true;
                }
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)
                || text.equals(String.valueOf(view.getContentDescription()))) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View)
                target = (View) target.getParent();
            return target.performClick();
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (tap(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /** Taps text, or for "ROW: ENTRY" picks ENTRY in the menu of the list row showing ROW. */
    private static boolean pick(View view, String text) {
        int colon = text.indexOf(": ");
        return colon < 0 ? tap(view, text) : inRow(view, text.substring(0, colon), text.substring(colon + 2));
    }

    private static boolean inRow(View view, String row, String entry) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(row))
            return tap((View) view.getParent(), entry);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (inRow(((ViewGroup) view).getChildAt(i), row, entry))
                    return true;
        return false;
    }

    /** Drags the screen's content up by most of its height, as a finger does: down, moves, up. */
    private void swipeUp() {
        View root = top().getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 10 * step, action, root.getWidth() / 2f, root.getHeight() * (0.9f - 0.08f * Math.min(step, 10)), 0);
            top().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Scrolls the screen's first scrollable view to its top, then down a screenful at a time until
     * the text shows, and taps it.
     */
    private boolean scrollTo(String text) {
        View list = scrollable(window());
        for (int direction = -1; list != null && direction <= 1; direction += 2)
            while (list.canScrollVertically(direction)) {
                list.scrollBy(0, direction * list.getHeight());
                shadowOf(Looper.getMainLooper()).idle();
                if (pick(list, text))
                    return true;
            }
        return false;
    }

    private static View scrollable(View view) {
        if (view.getVisibility() == View.VISIBLE && (view.canScrollVertically(1) || view.canScrollVertically(-1)))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = scrollable(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path))
                    Files.createDirectories(target);
                else
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
