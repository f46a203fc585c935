/*
 * Runs GCMRegistrationService under Robolectric, one intent per delivery, against a local HTTP
 * server bound to the base URL's port. Each test checks what the intent leaves in the stats shared
 * preferences and which bodies reach stats/device. startServer must run before deliver in tests
 * that expect posts, and stopServer frees the port after each test so the next one can bind it.
 */
package com.obvizo.v2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GCMRegistrationServiceTest
{
    /**
     * The server handler adds to this list on the server's own thread while the test reads it,
     * hence a copy-on-write list.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @After
    public void stopServer()
    {
        if (server != null)
        {
            // A delay of 0 closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** A stats server at base_url's port that keeps each body posted to stats/device. */
    private void startServer() throws IOException
    {
        // The port comes from the base URL, 8280 here, so StatsManager's request lands on this
        // server without any change to the app.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(GBApplication.getAppBaseUrl()).getPort()), 0);
        server.createContext("/stats/device", exchange -> {
            if ("POST".equals(exchange.getRequestMethod()))
            {
                // Only POST bodies are kept, so a request with any other method would leave
                // received empty.
                received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    private static Intent intent()
    {
        return new Intent(RuntimeEnvironment.getApplication(), GCMRegistrationService.class);
    }

    private static SharedPreferences deliver(Intent intent)
    {
        // handleIntent runs the work on the test thread, so any post has finished before deliver
        // returns and the preferences are read.
        Robolectric.buildIntentService(GCMRegistrationService.class, intent).create().handleIntent().destroy();
        return RuntimeEnvironment.getApplication().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Test
    public void registerStoresTheTokenAndSendsItToTheServer() throws IOException
    {
        // Checks that the manifest declares the service, since otherwise the intent would not
        // resolve.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent(), 0));
        startServer();
        SharedPreferences prefs = deliver(intent().putExtra("register", true).putExtra("pingServer", true));
        String token = prefs.getString("deviceToken", "");
        assertFalse(token.isEmpty());
        // The default of true means a false here proves the flag was written.
        assertFalse(prefs.getBoolean("deviceUnregistered", true));
        // The token is a UUID, whose hex digits and hyphens URL encoding leaves unchanged, so the
        // body can be compared verbatim.
        assertEquals(List.of("app_id=1&device_token=" + token), received);
    }

    @Test
    public void offlineRegistrationSendsNothing() throws IOException
    {
        startServer();
        // Even with pingServer set, offline stores the token but posts nothing. The following
        // delivery with no extras also posts nothing.
        SharedPreferences prefs = deliver(intent().putExtra("offline", true).putExtra("pingServer", true));
        assertFalse(prefs.getString("deviceToken", "").isEmpty());
        assertTrue(received.isEmpty());
        deliver(intent());
        assertTrue(received.isEmpty());
    }

    @Test
    public void anUnreachableServerIsOnlyLogged()
    {
        // No server is started, so the connection to port 8280 fails. The token is still stored,
        // and the IOException is logged under StatsManager's tag with the throwable attached.
        SharedPreferences prefs = deliver(intent().putExtra("pingServer", true));
        assertFalse(prefs.getString("deviceToken", "").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("StatsManager").stream().anyMatch(log -> log.type == Log.ERROR && log.throwable instanceof IOException));
    }

    @Test
    public void unregisterClearsTheToken()
    {
        // A delivery with no extras stores a token first, so the unregister that follows has one
        // to clear.
        deliver(intent());
        SharedPreferences prefs = deliver(intent().putExtra("register", false));
        // Unregistering leaves an empty string, not a missing key, which is why the null default
        // never shows.
        assertEquals("", prefs.getString("deviceToken", null));
        assertTrue(prefs.getBoolean("deviceUnregistered", false));
    }
}
