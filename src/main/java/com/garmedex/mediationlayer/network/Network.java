/*
 * Sends the library's HTTP requests with HttpURLConnection: a GET that returns the body as text, a
 * plain POST of a JSON-like body, and a POST of a Firehose PutRecord body signed with AWS
 * Signature Version 4 through AWSV4Auth. The signing credentials, stream name, API version and
 * region come from dataString, which NetworkUtils sets after decrypting the server response, so
 * doPostAWS can only succeed after that. Every failure surfaces as an IOException with no message,
 * and each request method closes the input stream and disconnects in its finally block.
 */
package com.garmedex.mediationlayer.network;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

final class Network {

    /**
     * Until setDataString is called this is empty, so parsing it in doPostAWS throws and the post
     * ends in IOException.
     */
    private static String dataString = "";

    private Network() {
    }

    public static void setDataString(String datos) {
        Network.dataString = datos;
    }

    /**
     * Copies each pair as a request header. A repeated name is set again, so the last pair with
     * that name wins.
     */
    private static void makeHeaders(@NonNull HttpURLConnection conn, @NonNull List<Pair<String, String>> headers) {
        for (Pair<String, String> entry : headers) {
            conn.setRequestProperty(entry.first, entry.second);
        }
    }

    private static void makeHeaders(@NonNull HttpURLConnection conn, @NonNull Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Requests urlString + "/" + the percent-encoded path, so path "a b" becomes ".../a%20b", and
     * a slash inside path is encoded too, keeping it one segment. Only status 200 returns a body,
     * with each line ending in \n; any other status or error becomes IOException.
     */
    @NonNull
    static String doGetRequest(@NonNull String urlString, @NonNull String path, @NonNull List<Pair<String, String>> headers) throws IOException {
        HttpURLConnection conn = null;
        try {
            try {
                conn = (HttpURLConnection) (new URL(urlString + "/" + Uri.encode(path))).openConnection();
            } catch (Exception e) {
                throw new IOException();
            }
            try {
                conn.setRequestMethod("GET");
                makeHeaders(conn, headers);
                conn.connect();

                if (conn.getResponseCode() == 200) {
                    return convertStreamToString(conn.getInputStream());
                }
                throw new IOException();
            } catch (Exception e) {
                throw new IOException();
            }
        } finally {
            if (conn != null) {
                try {
                    conn.getInputStream().close();
                } finally {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Writes the params as a JSON-like body before connect. The response code and input stream are
     * requested only so that the request is sent and completes; the response body is never read.
     */
    static void doPostRequest(@NonNull String urlString, @NonNull String path, @NonNull List<Pair<String, String>> headers, @NonNull List<Pair<String, String>> params) throws IOException {
        HttpURLConnection conn = null;
        try {
            try {
                conn = (HttpURLConnection) (new URL(urlString + "/" + Uri.encode(path))).openConnection();
            } catch (Exception e) {
                throw new IOException();
            }
            try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                makeHeaders(conn, headers);

                OutputStreamWriter output = new OutputStreamWriter(conn.getOutputStream());
                output.write(convertPairToPostParamString(params));

                output.close();

                conn.connect();

                conn.getResponseCode();
                conn.getInputStream();
            } catch (Exception e) {
                throw new IOException();
            }
        } finally {
            if (conn != null) {
                try {
                    conn.getInputStream().close();
                } finally {
                    conn.disconnect();
                }
            }
        }
    }


    /**
     * Posts params to Firehose. They become a JSON object, which is Base64 encoded without line
     * breaks and placed as Data in a PutRecord body next to the DeliveryStreamName from
     * dataString. That body, held in url, is both the signed payload and the bytes written, so the
     * two must stay identical or the signature will not match.
     */
    static void doPostAWS(@NonNull String urlString, @NonNull List<Pair<String, String>> params) throws IOException {
        HttpURLConnection conn = null;
        try {
            String url;
            Map<String, String> headersMap;
            try {

                String accessKey = new JSONObject(dataString).getJSONObject("credentials").getString("key");
                String secretKey = new JSONObject(dataString).getJSONObject("credentials").getString("secret");

                String encodedString = Base64.encodeToString(convertPairToPostJSON(params).getBytes("UTF-8"), Base64.NO_WRAP);

                url = "{\"DeliveryStreamName\": \"[STREAM]\",\"Record\": {\"Data\": \"[DATA]\"}}";

                url = url.replace("[STREAM]", new JSONObject(dataString).getString("DeliveryStreamName")).replace("[DATA]", encodedString);

                TreeMap<String, String> awsHeaders = new TreeMap<>();
                // With a version string V from dataString, the target becomes
                // Firehose_V.PutRecord.
                String target = "Firehose_[VERSION].PutRecord".replace("[VERSION]", new JSONObject(dataString).getString("version"));

                // Keys are lowercased in a sorted TreeMap because SigV4 canonical headers use
                // lowercase names in sorted order.
                awsHeaders.put("X-Amz-Target".toLowerCase(), target);
                awsHeaders.put("Content-Type".toLowerCase(), "application/x-amz-json-1.1");
                awsHeaders.put("host".toLowerCase(), "firehose.eu-west-1.amazonaws.com");

                AWSV4Auth aws4Auth = new AWSV4Auth.Builder(accessKey, secretKey)
                        .regionName(new JSONObject(dataString).getString("region"))
                        .serviceName("firehose")
                        .httpMethodName("POST")
                        .canonicalURI("/")
                        .queryParametes(null)
                        .awsHeaders(awsHeaders)
                        .payload(url)
                        .build();

                headersMap = aws4Auth.getHeaders();
                headersMap.put("Content-Type", "application/x-amz-json-1.1");
                headersMap.put("X-Amz-Target", target);

                // The connection is opened only after signing succeeds, so a malformed dataString
                // fails before any connection exists.
                conn = (HttpURLConnection) (new URL(urlString)).openConnection();

            } catch (Exception e) {
                throw new IOException();
            }
            try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                makeHeaders(conn, headersMap);

                OutputStreamWriter output = new OutputStreamWriter(conn.getOutputStream());
                output.write(url);
                output.close();

                conn.connect();
                conn.getResponseCode();
                conn.getInputStream();
            } catch (Exception e) {
                // release the error stream, if any, before failing
                InputStream errorStream = conn.getErrorStream();
                if (errorStream != null) {
                    errorStream.close();
                }
                throw new IOException();
            }
        } finally {
            if (conn != null) {
                try {
                    conn.getInputStream().close();
                } finally {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Builds a JSON-looking object by hand, with keys and values percent-encoded so that quotes or
     * commas inside them cannot break the syntax. For example, [(so, ANDROID), (SDK-version, 1.0)]
     * gives {"so":"ANDROID","SDK-version":"1.0"} plus a newline, and an empty list gives {}.
     */
    @NonNull
    private static String convertPairToPostParamString(@NonNull List<Pair<String, String>> list) {
        boolean first = true;
        StringBuilder sb = new StringBuilder("{");
        for (Pair<String, String> p : list) {
            if (first) first = false;
            else sb.append(",");

            sb.append("\"").append(Uri.encode(p.first)).append("\"")
                    .append(":").append("\"").append(Uri.encode(p.second)).append("\"");
        }

        return sb.append("}\n").toString();
    }

    /**
     * Unlike the method above, pairs go through a HashMap, so a repeated key keeps only its last
     * value and key order is lost. JSONObject then does the quoting, and the trailing newline ends
     * up inside the Base64 data.
     */
    @NonNull
    private static String convertPairToPostJSON(@NonNull List<Pair<String, String>> list) {
        Map<String, String> map = new HashMap<>();
        for (Pair<String, String> p : list) {
            map.put(Uri.encode(p.first), Uri.encode(p.second));
        }

        return new JSONObject(map).toString() + "\n";
    }

    /**
     * Reads line by line and appends \n after each line, so CRLF endings become \n and a body
     * without a final newline gains one. The stream is closed whether or not reading succeeds.
     */
    @NonNull
    private static String convertStreamToString(@NonNull InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null)
                sb.append(line).append("\n");
        } catch (IOException e) {
            throw new IOException();
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        return sb.toString();
    }

    /**
     * Returns the cached raw server response, or an empty string when none has been stored.
     */
    public static String getStoredInfo(@NonNull Activity mainActivity) {
        return NetworkUtils.loadFromStorage(mainActivity);
    }
}
