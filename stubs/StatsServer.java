/*
 * Stand-in for the app's stats server, for trying the app here: run it as `java stubs/StatsServer.java`.
 * It listens on localhost at base_url's port (8280) and takes the device token that StatsManager
 * posts to stats/device, printing it with the app id. Not compiled into the app.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StatsServer
{
    public static void main(String[] args) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8280), 0);
        server.createContext("/stats/device", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
            {
                String[] keyValue = pair.split("=", 2);
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
            int status = "POST".equals(exchange.getRequestMethod()) && form.containsKey("app_id") && form.containsKey("device_token") ? 200 : 400;
            if (status == 200)
            {
                System.out.println("StatsServer: app " + form.get("app_id") + " registered device token " + form.get("device_token"));
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.out.println("StatsServer: listening on http://localhost:8280/");
    }
}
