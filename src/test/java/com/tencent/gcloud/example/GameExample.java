/*
 * Runs GameActivity through a whole Android lifecycle under Robolectric, printing a heading before
 * each stage, with Android log output sent to standard out so the plug-ins' log lines appear among
 * them.
 */
package com.tencent.gcloud.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: drives GameActivity as Android would and prints every log line. Run it with
 * mvn test -Dtest=GameExample (a plain mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        System.out.println("== create, start, resume");
        // setup() creates, starts and resumes the activity, so dispatchCreate, dispatchStart and
        // dispatchResume all run here.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();

        System.out.println("== new intent with a platform extra");
        controller.newIntent(new Intent().putExtra("platform", "qq"));

        System.out.println("== activity result");
        Intent request = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(request, 7);
        // receiveResult delivers the result for request code 7 to onActivityResult, which forwards
        // it to every plug-in.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("answer", "picked"));

        System.out.println("== pause, stop, restart, resume, pause, stop, destroy");
        controller.pause().stop().restart().resume().pause().stop().destroy();
    }
}
