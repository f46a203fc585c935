/*
 * Runs on the IntentService worker thread to register or unregister the device with Google Cloud
 * Messaging, as chosen by the register extra, which defaults to registering. Registering fetches a
 * token for the configured sender id and stores it with deviceUnregistered false in the stat
 * preferences. Unless offline is set, it passes the token to StatsManager when pingServer is true.
 * Unregistering deletes the token and stores an empty token with the flag true, and a static lock
 * makes these steps run one at a time.
 */
package com.obvizo.v2;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obvizo.reponse.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GCMRegistrationService extends IntentService {

    public static final String TAG = "GCMRegistrationService";
    private static final Object lock = new Object();

    public GCMRegistrationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null)
        {
            SharedPreferences prefs = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);

            // The lock is static, so it is shared by every instance and a register never
            // interleaves its preference writes with an unregister.
            synchronized (lock)
            {
                if (intent.getBooleanExtra("register", true))
                {
                    // If getToken throws, nothing is stored or sent.
                    String token = "";

                    try {
                        InstanceID instanceID = InstanceID.getInstance(this);
                        token = instanceID.getToken(GBApplication.getAppContext().getString(R.string.gcm_sender_id),
                                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                        GBLog.important(TAG, "GCM Registration Token received");
                    }
                    catch (Exception e) {
                        GBLog.d(TAG, "Failed to complete token refresh");
                        // Returning here leaves the stored token and flag as they were.
                        return;
                    }

                    // apply the token to our sharedPreferences
                    prefs
                            .edit()
                            .putString("deviceToken", token)
                            .putBoolean("deviceUnregistered", false)
                            .apply();

                    //ping server
                    if (!intent.getBooleanExtra("offline", false))
                    {
                        // pingServer defaults to false, so the token reaches StatsManager only
                        // when the caller asks for it.
                        boolean pingServer = intent.getBooleanExtra("pingServer", false);
                        if (pingServer)
                        {
                            StatsManager.getInstance().setDeviceToken(token);
                        }
                    }
                }

                else
                {
                    try
                    {
                        // A failed delete is only logged; the preferences below are still marked
                        // unregistered.
                        InstanceID.getInstance(GBApplication.getAppContext()).deleteToken(GBApplication.getAppContext().getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                    }
                    catch (IOException e)
                    {
                        GBLog.d("error unregistering", e.toString());
                    }
                    // mark the device as unregistered
                    prefs
                            .edit()
                            .putString("deviceToken", "")
                            .putBoolean("deviceUnregistered", true)
                            .apply();
                }
            }
        }
    }
}
