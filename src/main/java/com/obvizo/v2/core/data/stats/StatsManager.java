/*
 * Sends the device's push token to the stats server. Callers take the lazily created shared
 * instance from getInstance and then call setDeviceToken, which form-encodes the app id and token
 * and POSTs them to stats/device under the app's base URL. No state is kept between calls.
 */
package com.obvizo.v2.core.data.stats;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Process-wide singleton that reports to the app's stats server.
 */
public class StatsManager
{
    private final static String TAG = "StatsManager";
    private static StatsManager instance;

    /**
     * Synchronized so that two threads making the first call at the same moment cannot each create
     * an instance.
     */
    public static synchronized StatsManager getInstance()
    {
        if (instance == null)
        {
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * Sends the push token to the app's server with one blocking POST, so it must be called off
     * the main thread. An unreachable server is only logged.
     */
    public void setDeviceToken(String deviceToken)
    {
        try
        {
            // Both values are URL-encoded, so a body reads like app_id=1&device_token=<token>,
            // which is the form GCMRegistrationServiceTest expects.
            String body = "app_id=" + URLEncoder.encode(CommonConstants.APP_ID, "UTF-8")
                    + "&device_token=" + URLEncoder.encode(deviceToken, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(GBApplication.getAppBaseUrl() + "stats/device").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Try-with-resources closes the body stream before getResponseCode, which sends the
            // request and waits for the answer.
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body.getBytes("UTF-8"));
            }
            // Any status, 4xx and 5xx included, is only logged and is never treated as a failure.
            GBLog.d(TAG, "device token sent, server answered " + connection.getResponseCode());
            connection.disconnect();
        }
        catch (IOException e)
        {
            GBLog.e(TAG, "Could not send the device token", e);
        }
    }
}
