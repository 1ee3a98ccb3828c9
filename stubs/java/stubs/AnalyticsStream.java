/*
 * Stand-in for the analytics stream (an AWS Firehose delivery stream), which is not here. It
 * listens on 127.0.0.1 and takes Firehose PutRecord posts that carry an X-Amz-Target of PutRecord,
 * an x-amz-date and an AWS Signature V4 Authorization header; it decodes each record's Base64
 * data (a JSON object of URL-encoded parameters) and records it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsStream {

    private final HttpServer server;
    private final List<JSONObject> records = new CopyOnWriteArrayList<>();

    /**
     * @param port 0 for any free port
     */
    public AnalyticsStream(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    respond(exchange);
                } catch (JSONException | IllegalArgumentException e) {
                    MediationServer.send(exchange, 400, "{\"message\":\"Bad record\"}");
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
     * @return the URL that the SDK's URL_ANALYTICS_AWS setting takes
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * @return the decoded records, each with the stream name it was put to
     */
    public List<JSONObject> getRecords() {
        return records;
    }

    private void respond(HttpExchange exchange) throws IOException, JSONException {
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(exchange.getRequestMethod()) || target == null || !target.endsWith(".PutRecord")) {
            MediationServer.send(exchange, 400, "{\"message\":\"Unknown operation\"}");
            return;
        }
        if (exchange.getRequestHeaders().getFirst("x-amz-date") == null || authorization == null
                || !authorization.startsWith("AWS4-HMAC-SHA256 Credential=") || !authorization.contains("Signature=")) {
            MediationServer.send(exchange, 403, "{\"message\":\"Missing signature\"}");
            return;
        }
        JSONObject put = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String data = new String(Base64.getDecoder().decode(put.getJSONObject("Record").getString("Data")), StandardCharsets.UTF_8);
        JSONObject encoded = new JSONObject(data);
        JSONObject record = new JSONObject();
        for (Iterator<String> keys = encoded.keys(); keys.hasNext(); ) {
            String key = keys.next();
            record.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(encoded.optString(key), "UTF-8"));
        }
        record.put("DeliveryStreamName", put.getString("DeliveryStreamName"));
        records.add(record);
        MediationServer.send(exchange, 200, "{\"RecordId\":\"" + records.size() + "\",\"Encrypted\":false}");
    }
}
