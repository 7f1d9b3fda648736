package com.tencent.gcloud;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plug-in that the host activity drives: every plug-in constructed is kept, and each static
 * dispatch call hands one activity event to all of them, in the order they were made.
 */
public abstract class Plugin
{
    private static final List<Plugin> plugins = new CopyOnWriteArrayList<Plugin>();

    protected Plugin()
    {
        plugins.add(this);
    }

    protected abstract boolean onInitialize(Activity activity);

    protected void onNewIntent(Intent intent) {}

    protected void onPause() {}

    protected void onResume() {}

    protected void onDestroy() {}

    protected void onRestart() {}

    protected void onStart() {}

    protected void onStop() {}

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * Called from the host activity's onCreate; true when every plug-in initialised.
     */
    public static boolean dispatchCreate(Activity activity)
    {
        boolean initialized = true;
        for (Plugin plugin : plugins) {
            initialized &= plugin.onInitialize(activity);
        }
        return initialized;
    }

    public static void dispatchNewIntent(Intent intent)
    {
        for (Plugin plugin : plugins) plugin.onNewIntent(intent);
    }

    public static void dispatchStart()
    {
        for (Plugin plugin : plugins) plugin.onStart();
    }

    public static void dispatchRestart()
    {
        for (Plugin plugin : plugins) plugin.onRestart();
    }

    public static void dispatchResume()
    {
        for (Plugin plugin : plugins) plugin.onResume();
    }

    public static void dispatchPause()
    {
        for (Plugin plugin : plugins) plugin.onPause();
    }

    public static void dispatchStop()
    {
        for (Plugin plugin : plugins) plugin.onStop();
    }

    public static void dispatchDestroy()
    {
        for (Plugin plugin : plugins) plugin.onDestroy();
    }

    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (Plugin plugin : plugins) plugin.onActivityResult(requestCode, resultCode, data);
    }
}
