/*
 * Checks the analytics layer. A start record is sent once per process, however many times init
 * runs, and carries the device and app fields. The test reads that record from the local stream.
 * The request signature built by AWSV4Auth is also checked against a value the test computes on
 * its own, using the well-known AWS Signature Version 4 steps.
 */
package com.garmedex.mediationlayer.network;

import static com.garmedex.mediationlayer.Harness.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.Harness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void startIsPostedOnceWithTheDeviceParameters() throws Exception {
        Activity activity = Harness.init(GarmeDexMediation.AD_FORMAT.BANNER);
        // A second init adds the interstitial; it must not send a second start record.
        GarmeDexMediation.init(activity, Harness.APP_ID, GarmeDexMediation.AD_FORMAT.INTERSTITIAL);
        await(() -> GarmeDexMediation.isAdTypeLoaded(com.garmedex.mediationlayer.MediationType.INTERSTITIAL));
        // Two 101 records are awaited before the single 107 record is counted.
        await(() -> Harness.records().stream().filter(r -> r.optString("event").equals("101")).count() == 2);
        assertEquals(1, Harness.records().stream().filter(r -> r.optString("event").equals("107")).count());

        JSONObject start = Harness.records().stream().filter(r -> r.optString("event").equals("107")).findFirst().get();
        assertEquals("mediation-events", start.getString("DeliveryStreamName"));
        assertEquals("ANDROID", start.getString("so"));
        // These are the values expected under this Robolectric run, with the stream on the
        // loopback address.
        assertEquals("35", start.getString("api_level"));
        assertEquals("demo-app", start.getString("appHash"));
        assertEquals("3", start.getString("panel_v"));
        assertEquals("127.0.0.1", start.getString("ip"));
    }

    @Test
    public void signatureIsTheHmacOfTheCanonicalRequestAsAwsDocumentsIt() throws Exception {
        TreeMap<String, String> awsHeaders = new TreeMap<>();
        awsHeaders.put("host", "firehose.eu-west-1.amazonaws.com");
        awsHeaders.put("x-amz-target", "Firehose_20150804.PutRecord");
        Map<String, String> headers = new AWSV4Auth.Builder("AKID", "SECRET").regionName("eu-west-1").serviceName("firehose")
                .httpMethodName("POST").canonicalURI("/").queryParametes(null).awsHeaders(awsHeaders).payload("{}").build().getHeaders();

        // The timestamp is taken from the builder's own headers, since it depends on the clock;
        // its first 8 characters are the date used in the scope.
        String amzDate = headers.get("x-amz-date");
        String date = amzDate.substring(0, 8);
        // The canonical request is method, URI, an empty query line, the sorted headers as
        // name:value lines, a blank line, the signed header names and the hex SHA-256 of the
        // payload.
        String canonicalRequest = "POST\n/\n\nhost:firehose.eu-west-1.amazonaws.com\nx-amz-date:" + amzDate
                + "\nx-amz-target:Firehose_20150804.PutRecord\n\nhost;x-amz-date;x-amz-target\n" + hex(sha256("{}"));
        String scope = date + "/eu-west-1/firehose/aws4_request";
        String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n" + hex(sha256(canonicalRequest));
        // The signing key is an HMAC chain from "AWS4" plus the secret over date, region, service
        // and "aws4_request".
        byte[] key = hmac(hmac(hmac(hmac("AWS4SECRET".getBytes(StandardCharsets.UTF_8), date), "eu-west-1"), "firehose"), "aws4_request");

        // Any change to the header order, the signed headers or the payload hash changes the
        // signature and fails this check.
        assertEquals("AWS4-HMAC-SHA256 Credential=AKID/" + scope + ", SignedHeaders=host;x-amz-date;x-amz-target, Signature="
                + hex(hmac(key, stringToSign)), headers.get("Authorization"));
    }

    private static byte[] sha256(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] hmac(byte[] key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Format gives two lowercase hex digits per byte; negative bytes such as -1 become
            // "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
