/*
 * Checks GBApplication, as Robolectric builds it from the manifest, through its static accessors.
 * It covers startup logging, values read from resources, decoded bitmaps, the foreground counter,
 * navigation depth, the active flag saved to shared preferences, and CommonConstants' deep-link
 * and indexing strings. The logged helper searches ShadowLog's captured entries, so the log checks
 * depend on the exact tag, level and text.
 */
package com.obvizo.v2;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obvizo.reponse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GBApplicationTest
{
    private static boolean logged(String tag, int type, String message)
    {
        // Matches only an entry with the same Log level constant and exactly equal message text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.type == type && log.msg.equals(message));
    }

    @Test
    public void hostStartsTheAppWhichLogsMissingPlayServicesAndGoesOn()
    {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GBApplication);
        // Both accessors must return the very instance the host created.
        assertSame(app, GBApplication.getApplication());
        assertSame(app, GBApplication.getAppContext());
        assertTrue(logged("MultiDex", Log.INFO, "install done"));
        // The expected text is computed the same way the app would compute it, so the test does
        // not depend on which Play services result this environment reports.
        assertTrue(logged("GBApplication", Log.ERROR, GooglePlayServicesUtil.getErrorString(GooglePlayServicesUtil.isGooglePlayServicesAvailable(app))));
        assertTrue(logged("GBApplication", Log.INFO, "false"));
    }

    @Test
    public void configurationComesFromTheAppResources()
    {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app.getResources(), GBApplication.getAppResources());
        assertSame(app.getAssets(), GBApplication.getAppAssetManager());
        // The port 8280 in this URL is where GCMRegistrationServiceTest binds its server. The
        // trailing slash lets paths such as stats/device be appended directly.
        assertEquals("http://localhost:8280/", GBApplication.getAppBaseUrl());
        assertEquals(app.getString(R.string.custom_settings_url), GBApplication.getAppCustomSettingsUrl());
        assertEquals(app.getString(R.string.wm_api_key), GBApplication.getApiKey());
        assertEquals(app.getString(R.string.wm_api_secret), GBApplication.getApiSecretKey());
        assertEquals("Webzine", GBApplication.getAppName());
        // Both sandbox values are empty, so preference file names are the bare constants.
        assertEquals("", GBApplication.getSandboxSettingsSuffix());
        assertEquals("", GBApplication.getSandboxDirPrefix());
    }

    @Test
    public void iconAndSplashscreenAreDecodedFromTheDrawables()
    {
        Bitmap icon = GBApplication.getAppIcon();
        assertEquals(48, icon.getWidth());
        // The splash image is decoded at its own width and height of 64 by 96.
        Bitmap splash = GBApplication.getAppSplashscreen();
        assertEquals(64, splash.getWidth());
        assertEquals(96, splash.getHeight());
    }

    @Test
    public void foregroundCounterLogsGoingToBackgroundAtZero()
    {
        // Two increments and one decrement leave 1, which is not yet background, so nothing is
        // logged.
        GBApplication.incrementCounter();
        GBApplication.incrementCounter();
        GBApplication.decrementCounter();
        assertEquals(1, GBApplication.getCounterStateForBackground());
        assertFalse(logged("GBApplication", Log.DEBUG, "applicatiion is in background"));
        // The decrement that reaches 0 is the one that logs. The message is matched character for
        // character.
        GBApplication.decrementCounter();
        assertEquals(0, GBApplication.getCounterStateForBackground());
        assertTrue(logged("GBApplication", Log.DEBUG, "applicatiion is in background"));
    }

    @Test
    public void navigationDepthIsSetThenMovedByOne()
    {
        // init sets an absolute depth: 3, plus 1 gives 4, and two decrements give 2.
        GBApplication.initNavigationDepth(3);
        GBApplication.incrementNavigationDepth();
        assertEquals(4, GBApplication.getNavigationDepth());
        GBApplication.decrementNavigationDepth();
        GBApplication.decrementNavigationDepth();
        assertEquals(2, GBApplication.getNavigationDepth());
    }

    @Test
    public void appIsActiveUntilSetOtherwise()
    {
        assertTrue(GBApplication.isAppActive());
        GBApplication.setAppActive(false);
        assertFalse(GBApplication.isAppActive());
        // The default of true means a false here can only come from setAppActive having written
        // GB_IS_WEBZINE_ACTIVE to the general preferences.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(CommonConstants.APP_GENERAL_SHARED_PREFERENCES, 0).getBoolean("GB_IS_WEBZINE_ACTIVE", true));
        // Sets the flag back so that it ends true, as the test found it.
        GBApplication.setAppActive(true);
        assertTrue(GBApplication.isAppActive());
    }

    @Test
    public void deepLinkAndIndexingAddressesAndRetryCount()
    {
        assertEquals("webzine://", CommonConstants.DEEP_LINKING_CUSTOM_SCHEME);
        assertEquals("webzine://article/", CommonConstants.APP_ARTICLE_INDEXING_BASE);
        // The format takes the article id first and the title second.
        assertEquals("android-app://com.obvizo.reponse/webzine/article/42/some-title/", String.format(CommonConstants.APP_ARTICLE_INDEXING_URI, "42", "some-title"));
        // Group 1 captures the scheme and group 2 everything after "://".
        Matcher link = Pattern.compile(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME_REGEX).matcher(CommonConstants.APP_ARTICLE_INDEXING_BASE + "42");
        assertTrue(link.matches());
        assertEquals("webzine", link.group(1));
        assertEquals("article/42", link.group(2));
        // A bare scheme does not match, so the part after "://" must not be empty.
        assertFalse(Pattern.matches(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME_REGEX, "webzine://"));
        assertEquals(3, CommonConstants.NB_AUTHENT_RETRY);
    }
}
