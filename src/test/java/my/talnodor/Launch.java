/*
 * Finds the class the package manager names as this package's launch activity and stops early,
 * still passing, if that class is not on the test classpath. Otherwise it starts the referral
 * server, reports external storage as mounted and saves two sample notes under the app's start
 * directory, one of them in a subfolder. All of this is done before the activity is built, so the
 * first screen already has notes to list. After the main looper has run its queued work, the decor
 * view is drawn into a bitmap, the texts are printed and the server is stopped.
 */
package my.talnodor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import com.torsavex.server.ReferralServer;

import my.talnodor.newnote.Note2;
import my.talnodor.notebookindex.NoteIndex;
import my.talnodor.paper.NotebookList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric (README: "Start the app"): starts the activity that the
 * manifest names MAIN/LAUNCHER, draws its window into target/launch.png and prints the texts
 * that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String name = launch.getComponent().getClassName();
        Class<? extends Activity> launcher;
        try {
            // Only a missing class is caught, and it ends the test as a pass after the message. A
            // class that exists but is not an Activity makes asSubclass throw ClassCastException,
            // which fails the test.
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + name + " is not built yet.");
            return;
        }
        // The server runs on its fixed port from before the activity starts until the last step of
        // the test.
        ReferralServer server = ReferralServer.start(ReferralServer.PORT);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = NotebookList.getStartDirectory(context);
        // The Travel folder has to exist before the second note is saved into it, because that
        // note's path goes through Travel.
        new File(root, "Travel").mkdirs();
        // Both notes are written through the app's own note model, so the app finds them in the
        // same form as notes made on a device.
        writeNote(context, new File(root, "Shopping list.note"), "Shopping list\nbread, milk", "home");
        writeNote(context, new File(root, "Travel/Trip plan.note"), "Trip plan\ntrain at 9", "travel");
        // setup() takes the activity through create, start, resume and visible. The launch intent
        // is passed so the activity sees the same intent a home-screen start would give it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs the tasks the activity posted while starting, so the window is filled in
        // before it is drawn.
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of zero. A window that was never laid out
        // still gets a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        // The target directory is relative to the working directory and may not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + "; the screen is drawn in " + png.getAbsolutePath());
        System.out.println("Title: " + activity.getTitle());
        printTexts(window);
        server.stop();
    }

    /** A sample note, written by the app's own note model. */
    private static void writeNote(Context context, File file, String text, String label)
            throws Exception {
        Note2 note = new Note2(context);
        note.renameTo(file.getAbsolutePath());
        note.replaceSelection(text);
        note.setKeywords(new String[] {label});
        note.setNotebookIndex(NoteIndex.getInstance(context));
        note.save();
    }

    /**
     * Walks the view tree depth first in drawing order. A view that is not VISIBLE is skipped
     * together with all of its children, even children that are visible themselves. Empty texts
     * are left out, and each printed text is indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
