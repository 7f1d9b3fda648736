/*
 * Drives the MSDK plug-in through Plugin's static dispatch calls and counts matching log lines
 * under the plug-in's, the native adapter's and WGPlatform's tags, to check what each event passed
 * on. Each test first hands the plug-in its settings and ends with dispatchDestroy, so an activity
 * held from one test does not refuse the next test's activity.
 */
package com.tencent.gcloud.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gcloud.Plugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MsdkPluginTest {
    private static final String NATIVE = "MsdkAdapter";
    private static final String MSDK = "WGPlatform";

    @Before
    public void loadPlugin() {
        // As the engine does: the plug-in is loaded and handed its settings before any event.
        MsdkPlugin.Instance.initialize(info());
    }

    @After
    public void destroyActivity() {
        // MSDK lets go of the activity, so that the next test starts free.
        Plugin.dispatchDestroy();
    }

    /**
     * The activity is only built, not created, so no lifecycle callback runs except those the test
     * dispatches by hand.
     */
    private static Activity activity(Intent intent) {
        return Robolectric.buildActivity(Activity.class, intent).get();
    }

    private static InitializeInfo info() {
        InitializeInfo info = new InitializeInfo();
        info.QQAppId = "1001";
        info.QQAppKey = "qq-key";
        info.WXAppId = "wx-id";
        info.MsdkKey = "msdk-key";
        return info;
    }

    /**
     * Counts log lines under tag that contain text as a substring, so one line can match a shorter
     * text such as a single field.
     */
    private static int count(String tag, String text) {
        int found = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) found++;
        }
        return found;
    }

    @Test
    public void initialiseHandsTheInfoToMsdkAndTheNativeSide() {
        assertTrue(Plugin.dispatchCreate(activity(new Intent().putExtra("launch", "game"))));
        // info() sets no OfferId, so the offerId in this line comes from the plug-in's own
        // default; the next test shows that a given one replaces it.
        assertEquals(1, count(MSDK, "Initialized qqAppId=1001 qqAppKey=qq-key wxAppId=wx-id "
                + "msdkKey=msdk-key offerId=1450000527"));
        assertEquals(1, count(MSDK, "WGSetPermission 16777215"));
        // The extras of the creating activity's intent are handed to handleCallback during
        // initialisation.
        assertEquals(1, count(MSDK, "handleCallback extras={launch=game}"));
        assertEquals(1, count(NATIVE, "native init ran, QQAppId=1001"));
    }

    @Test
    public void aGivenOfferIdIsPassedOn() {
        InitializeInfo info = info();
        info.OfferId = "1450099999";
        MsdkPlugin.Instance.initialize(info);
        assertTrue(Plugin.dispatchCreate(activity(new Intent())));
        assertEquals(1, count(MSDK, "offerId=1450099999"));
    }

    @Test
    public void aMissingKeySkipsMsdkButNotNativeInit() {
        // Without an MsdkKey, WGPlatform.Initialized is never called, yet dispatchCreate is still
        // true and native init still runs.
        InitializeInfo info = info();
        info.MsdkKey = null;
        MsdkPlugin.Instance.initialize(info);
        assertTrue(Plugin.dispatchCreate(activity(new Intent())));
        assertEquals(0, count(MSDK, "Initialized"));
        assertEquals(1, count(NATIVE, "native init ran, QQAppId=1001"));
    }

    @Test
    public void withoutInitializeNativeInitGetsNull() {
        // A null InitializeInfo reaches the native side as null instead of failing the
        // initialisation.
        MsdkPlugin.Instance.initialize(null);
        assertTrue(Plugin.dispatchCreate(activity(new Intent())));
        assertEquals(0, count(MSDK, "Initialized"));
        assertEquals(1, count(NATIVE, "InitializeInfo is null"));
    }

    @Test
    public void anotherActivityIsRefusedWhileMsdkHoldsOne() {
        assertTrue(Plugin.dispatchCreate(activity(new Intent())));
        // While the first activity is still held, the second gets false and neither MSDK nor
        // native init runs again.
        assertFalse(Plugin.dispatchCreate(activity(new Intent())));
        assertEquals(1, count(MSDK, "Initialized"));
        assertEquals(1, count(NATIVE, "native init ran"));
    }

    @Test
    public void aNewIntentWakesUpOnlyWithAPlatformKey() {
        // handleCallback gets every new intent, but only one carrying the KEY_REPORT_CHID extra
        // produces the native wake-up log.
        Plugin.dispatchNewIntent(new Intent().putExtra("other", "x"));
        assertEquals(0, count(NATIVE, "woken up"));
        assertEquals(1, count(MSDK, "handleCallback extras={other=x}"));
        Plugin.dispatchNewIntent(new Intent().putExtra("KEY_REPORT_CHID", "chid"));
        assertEquals(1, count(NATIVE, "woken up"));
        assertEquals(1, count(MSDK, "handleCallback extras={KEY_REPORT_CHID=chid}"));
    }

    @Test
    public void lifecycleEventsReachMsdkAndANewActivityInitialisesAfterDestroy() {
        assertTrue(Plugin.dispatchCreate(activity(new Intent())));
        Plugin.dispatchStart();
        Plugin.dispatchRestart();
        Plugin.dispatchResume();
        Plugin.dispatchPause();
        Plugin.dispatchStop();
        Plugin.dispatchActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("answer", "yes"));
        Plugin.dispatchDestroy();
        // onStart and onStop are looked for under the plug-in's own tag. In the loop below, onStop
        // is also checked under WGPlatform's tag, onDestory matches WGPlatform's spelling, and
        // resultCode -1 is Activity.RESULT_OK.
        assertEquals(1, count("MsdkPlugin", "onStart"));
        assertEquals(1, count("MsdkPlugin", "onStop"));
        for (String call : new String[] {"onRestart", "onResume", "onPause", "onStop", "onDestory",
                "onActivityResult requestCode=3 resultCode=-1 extras={answer=yes}"}) {
            assertEquals(call, 1, count(MSDK, call));
        }
        // dispatchDestroy released the held activity, so a fresh one initialises again.
        assertTrue(Plugin.dispatchCreate(activity(new Intent())));
    }
}
