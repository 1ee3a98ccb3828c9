/*
 * Stand-in for the mediation server, which is not here. It listens on 127.0.0.1 and speaks the
 * protocol of network.Request: GET cmediation/{appId} answers the app's waterfall from a plain JSON
 * file (stubs/waterfall.json: "auth_token" and one entry per app under "apps"), encrypted as the
 * SDK expects; app-ad-placements and waterfall-error-event posts are recorded. An unknown app gets
 * 404, a token that does not decrypt to the auth token 401.
 */
package stubs;

import com.garmedex.mediationlayer.utils.AesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediationServer {

    private static final String AUTH_SCHEME = "mazinga ";

    private final HttpServer server;
    private final File waterfallFile;
    private final List<String> received = new CopyOnWriteArrayList<>();

    /**
     * @param port 0 for any free port
     */
    public MediationServer(int port, File waterfallFile) throws IOException {
        this.waterfallFile = waterfallFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    respond(exchange);
                } catch (JSONException e) {
                    send(exchange, 500, e.getMessage());
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * @return the base URL that the SDK's URL_BASE setting takes
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /**
     * @return one line for each request served: its path and what it carried
     */
    public List<String> getReceived() {
        return received;
    }

    private void respond(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String appId = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
        if (path.startsWith("/api/cmediation/") && "GET".equals(exchange.getRequestMethod())) {
            JSONObject file = new JSONObject(new String(Files.readAllBytes(waterfallFile.toPath()), StandardCharsets.UTF_8));
            String authToken = file.getString("auth_token");
            if (!authToken.equals(token(exchange, appId))) {
                send(exchange, 401, "Unauthorized");
                return;
            }
            JSONObject app = file.getJSONObject("apps").optJSONObject(appId);
            if (app == null) {
                send(exchange, 404, "Unknown app");
                return;
            }
            received.add(path);
            JSONObject stream = app.getJSONObject("stream");
            stream.put("MediationsRequestIp", exchange.getRemoteAddress().getAddress().getHostAddress());
            app.remove("stream");
            app.put("status", "ok");
            app.put("wf_timestamp", String.valueOf(System.currentTimeMillis()));
            app.put("zon_uid", AesCipher.encrypt(app.getString("waterfall_uid") + appId, stream.toString()));
            send(exchange, 200, AesCipher.encrypt(authToken, app.toString()));
        } else if ((path.startsWith("/api/app-ad-placements/") || path.startsWith("/api/waterfall-error-event/"))
                && "POST".equals(exchange.getRequestMethod())) {
            received.add(path + " " + params(exchange.getRequestBody()));
            send(exchange, 200, "{}");
        } else {
            send(exchange, 404, "Not found");
        }
    }

    /**
     * @return what the Authorization header's token decrypts to with the app id, null when it
     * does not decrypt
     */
    private static String token(HttpExchange exchange, String appId) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith(AUTH_SCHEME)) {
            return null;
        }
        try {
            String encrypted = new String(Base64.getDecoder().decode(authorization.substring(AUTH_SCHEME.length())), StandardCharsets.UTF_8);
            return AesCipher.decrypt(appId, encrypted);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Reads the SDK's post body: a JSON object of URL-encoded keys and values, and a line end
     */
    private static JSONObject params(InputStream body) throws IOException, JSONException {
        JSONObject encoded = new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8).trim());
        JSONObject params = new JSONObject();
        for (Iterator<String> keys = encoded.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(encoded.getString(key), "UTF-8"));
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }
}
