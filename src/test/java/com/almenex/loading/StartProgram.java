/*
 * start follows the chain of started intents for at most ten rounds. In each round, show builds
 * the activity named by the next intent and runs its pending work. When nothing new was started, a
 * visible guide button is clicked instead, and the same screen is checked again. Output is the
 * last screen's class, the texts found by a recursive walk over shown views, and a bitmap drawn
 * from its decor view.
 */
package com.almenex.loading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program as a phone would (not a test: run it with -Dtest=StartProgram): the backend,
 * then the launcher Activity that the manifest names, under the Application it names. Every
 * Activity the program starts is started in turn until the main screen shows; a first-start
 * guide page is paged through as a user would. Prints the main screen's visible texts and saves
 * it as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartProgram extends AppTest {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = show(intent);
        // Ten rounds bound screens that keep starting each other or a guide that never ends; after
        // the last round the current screen is reported regardless.
        for (int step = 0; step < 10; step++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            // A null intent means the current screen has started nothing since the last check.
            if (next == null) {
                View guideNext = screen.findViewById(com.gallalia.R.id.item_loadingact_next);
                View guideImage = screen.findViewById(com.gallalia.R.id.item_loadingact_img);
                // The next button is preferred when both guide views are shown; with neither shown
                // the chain is taken as finished.
                if (guideNext != null && guideNext.isShown()) {
                    guideNext.performClick();
                } else if (guideImage != null && guideImage.isShown()) {
                    guideImage.performClick();
                } else {
                    break;
                }
                // After a guide click the loop re-checks the same screen, because the click may
                // have started an activity.
                settle();
                continue;
            }
            screen = show(next);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // mkdirs creates target when it is missing; its result is ignored, so a failure surfaces
        // when the stream opens.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        // The intent must name an explicit component; an intent without one would throw
        // NullPointerException here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Starting " + type.getName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Three rounds of settle() plus two seconds of main-looper time each, six seconds in all,
        // let work posted with delays, such as start timers, run before the screen is read.
        for (int i = 0; i < 3; i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        settle();
        return activity;
    }

    private static void printTexts(View view) {
        // A view that is not shown hides its whole subtree, so its children are skipped too.
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text are left out of the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
