/*
 * Builds whichever activity the package manager reports as the launch target, idles, and prints
 * the visible texts of its window. It then does the same for each DialogFragment that has a
 * dialog. The last printed root is drawn into a bitmap and saved as PNG. Any failure there is
 * printed instead of failing the run, so the text output still completes.
 */
package ru.garsaza.nfc.koshelek;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start, not part of the test suite (its name matches no test pattern): starts the
 * backend stand-in, launches the manifest's launcher activity and prints what the first screen
 * shows, saving target/first-screen.png where native graphics works.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.backend();
        Context context = RuntimeEnvironment.getApplication();
        // asSubclass fails at once if the launch component is not an Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        AppTestSupport.idle();
        // backend() is called again here only to read its URL for the log line.
        System.out.println("Started " + launcher.getSimpleName() + " against " + AppTestSupport.backend().url());
        View root = activity.getWindow().getDecorView();
        print("screen", root);
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // Fragments without a created dialog are skipped; root ends as the last printed
                // dialog's decor view, and that is what the screenshot draws.
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    root = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                    print("dialog " + fragment.getClass().getSimpleName(), root);
                }
            }
        }
        try {
            // Math.max keeps createBitmap from receiving a zero size, which it rejects, when the
            // root was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/first-screen.png");
            // The quality argument of 100 does not matter for PNG, which is lossless.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot here: " + e);
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title + " ==");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE ends the walk for its whole subtree, so texts inside
        // hidden groups are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
