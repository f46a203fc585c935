/*
 * Runs the push registration flow once, end to end, on the test JVM. Each delivery creates
 * GCMRegistrationService, handles one intent and destroys the service, then reads the stats shared
 * preferences and prints the results. The register intent runs first and the unregister intent
 * second.
 */
package com.obvizo.v2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, which stands in for the device (mvn -q test-compile
 * exec:java). The host creates GBApplication from the manifest; this class then does the rest of
 * the host's part: it delivers a push register intent and an unregister intent to
 * GCMRegistrationService, and prints what the service stored after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start()
    {
        // With pingServer set, the service posts the token to stats/device. If no server is
        // listening on port 8280, that failure is only logged and the run goes on.
        deliver(new Intent(RuntimeEnvironment.getApplication(), GCMRegistrationService.class).putExtra("register", true).putExtra("pingServer", true));
        // This must run after registration, so that the second print shows the cleared token and
        // deviceUnregistered=true.
        deliver(new Intent(RuntimeEnvironment.getApplication(), GCMRegistrationService.class).putExtra("register", false));
    }

    private static void deliver(Intent intent)
    {
        Robolectric.buildIntentService(GCMRegistrationService.class, intent).create().handleIntent().destroy();
        // This is the same preferences file the service writes: the sandbox prefix, which is empty
        // in this configuration, followed by the stats constant.
        SharedPreferences prefs = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // A null default prints "null" when no token has ever been stored.
        System.out.println("stored deviceToken=\"" + prefs.getString("deviceToken", null) + "\" deviceUnregistered=" + prefs.getBoolean("deviceUnregistered", false));
    }
}
