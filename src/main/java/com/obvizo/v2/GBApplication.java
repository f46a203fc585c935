/*
 * Keeps process-wide static handles to the Application and its context, set in onCreate, that
 * static helpers such as CommonConstants read, so these getters work only once onCreate has run.
 * It also tracks a background counter and a navigation depth for callers. It answers app-identity
 * questions by choosing between sandbox fields and resource constants, and since isSandboxApp
 * returns false, the resource side is taken. MultiDex is installed in attachBaseContext, before
 * onCreate.
 */
package com.obvizo.v2;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.obvizo.reponse.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GBApplication extends MultiDexApplication
{
    private final static String TAG = "GBApplication";
    private static Application application;
    private static Context context;
    private static String mCurrentAppId = "";
    private static String mAppName;
    private static String mApiKey;
    private static String mApiSecret;
    private static Bitmap mAppIcon;

    private static int mDefaultSplash = -1; // default splashscreen resource, used when no sandbox splashscreen can be read
    private static String mAppSplashscreen;
    private static boolean mIsStaging;
    private static String mSandboxAppBaseUrl;
    private static int mCounterForBackground;
    private static int mNavigationDepth;

    public GBApplication()
    {
        super();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Both statics are set before anything else, so code run from here on, including
        // CommonConstants class initialization, can reach the context.
        application = this;

        context = getApplicationContext();

        // A missing or outdated Google Play services install is only logged and startup carries
        // on.
        int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (playServicesStatus != ConnectionResult.SUCCESS)
        {
            GBLog.e(TAG, GooglePlayServicesUtil.getErrorString(playServicesStatus));
        }

        // Calls getInstance during startup so the StatsManager singleton exists before other code
        // asks for it.
        StatsManager.getInstance();

        GBLog.important(TAG, "false");

    }

    // needed for initing multidex support on android - SDK < 21
    @Override
    protected void attachBaseContext(Context base) 
    {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static Context getAppContext()
    {
        return context;
    }

    public static Resources getAppResources()
    {
        return context.getResources();
    }

    public static AssetManager getAppAssetManager()
    {
        return context.getAssets();
    }

    public static Application getApplication()
    {
        return application;
    }

    /**
     * Callers pair increments with decrements. The value has no floor, and only a decrement that
     * lands exactly on 0, e.g. from 1, logs that the app is in background.
     */
    public static void incrementCounter()
    {
        mCounterForBackground++;
        GBLog.d(TAG, "counterBackground;" + String.valueOf(mCounterForBackground));
    }

    public static void decrementCounter()
    {
        mCounterForBackground--;
        GBLog.d(TAG, "counterBackground;" + String.valueOf(mCounterForBackground));

        if (mCounterForBackground == 0)
        {
            GBLog.d(TAG, "applicatiion is in background");   
        }
    }

    public static int getCounterStateForBackground()
    {
        return mCounterForBackground;
    }

    public static int getNavigationDepth()
    {
        return mNavigationDepth;
    }

    /**
     * Sets the depth outright; the increment and decrement below change it by one and do not stop
     * it from going negative.
     */
    public static void initNavigationDepth(int depth)
    {
        mNavigationDepth = depth;
    }

    public static void incrementNavigationDepth()
    {
        mNavigationDepth++;
        GBLog.d(TAG, "navigationDepth;" + String.valueOf(mNavigationDepth));
    }

    public static void decrementNavigationDepth()
    {
        mNavigationDepth--;
        GBLog.d(TAG, "navigationDepth;" + String.valueOf(mNavigationDepth));
    }

    public static String getAppBaseUrl()
    {
        return CommonConstants.BASE_URL;
    }
    public static String getAppCustomSettingsUrl()
    {
        return CommonConstants.CUSTOM_SETTINGS_URL;
    }

    /**
     * App id followed by _staging when staging. With the empty default id and no staging it is
     * empty, so preference files keep their plain names.
     */
    public static String getSandboxDirPrefix()
    {
        return mCurrentAppId + GBApplication.getSandboxSettingsSuffix();
    }

    public static String getSandboxSettingsSuffix()
    {
        return (mIsStaging ? "_staging" : "");
    }

    /**
     * Picks sandbox or resource credentials, as getApiSecretKey and getAppName also do; with
     * isSandboxApp false this returns WM_API_KEY.
     */
    public static String getApiKey()
    {
        return (GBApplication.isSandboxApp() ?
            mApiKey
            : CommonConstants.WM_API_KEY );
    }

    public static String getApiSecretKey()
    {
        return (GBApplication.isSandboxApp() ?
            mApiSecret
            : CommonConstants.WM_API_SECRET);
    }
    
    public static String getAppName()
    {
        return ( isSandboxApp() ? mAppName : CommonConstants.APP_NAME);
    }

    /**
     * Unless a sandbox icon is held, the resource icon is decoded into a new bitmap on each call.
     */
    public static Bitmap getAppIcon()
    {
        return ( (isSandboxApp() && mAppIcon != null)
                ? mAppIcon
                : BitmapFactory.decodeResource(getAppResources(), R.drawable.icon));
    }

    /**
     * Sandbox apps read the named file from the private splashscreens directory and fall back to
     * the mDefaultSplash resource when no name is set or the file is missing; other apps decode
     * splash2x.
     */
    public static Bitmap getAppSplashscreen()
    {
        if (isSandboxApp())
        {
            if(GBApplication.mAppSplashscreen != null)
            {
                try
                {                        
                    File splashDir = getAppContext().getDir("splashscreens", Context.MODE_PRIVATE);
                    File splashFile = new File(splashDir, GBApplication.mAppSplashscreen);
                    FileInputStream inputStream = new FileInputStream(splashFile);
                    Bitmap splashScreen = BitmapFactory.decodeStream(inputStream);
                    return splashScreen;
                }
                catch (FileNotFoundException e)
                {
                    return BitmapFactory.decodeResource(GBApplication.getAppContext().getResources(), GBApplication.mDefaultSplash);
                }
            }
            else
            {
                return BitmapFactory.decodeResource(GBApplication.getAppContext().getResources(), GBApplication.mDefaultSplash);
            }

        }
        else
        {
            return BitmapFactory.decodeResource(GBApplication.getAppResources(), R.drawable.splash2x);
        }
    }

    public static void setAppActive(boolean isActive)
    {
        String dirPrefix = GBApplication.getSandboxDirPrefix();

        // commit writes synchronously, so the flag has been written when this returns.
        context.getSharedPreferences(dirPrefix + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .putBoolean("GB_IS_WEBZINE_ACTIVE", isActive)
                .commit();

    }

    public static boolean isAppActive()
    {
        String dirPrefix = GBApplication.getSandboxDirPrefix();

        // Defaults to true when the flag has never been written.
        boolean isActive = context.getSharedPreferences(dirPrefix + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean("GB_IS_WEBZINE_ACTIVE", true);

        return isActive;
    }

    /**
     * Fixed at false, so every sandbox branch in this class takes its resource-constant side.
     */
    public static boolean isSandboxApp()
    {
        return false;
    }
}
