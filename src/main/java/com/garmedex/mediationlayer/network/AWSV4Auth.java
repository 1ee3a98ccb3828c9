/*
 * Produces the headers of an AWS Signature Version 4 request. Builder collects the credentials,
 * region, service, method, path, query, extra headers and body, and build() freezes them.
 * getHeaders() then stamps the current UTC time, and builds the canonical request and the string
 * to sign. It derives the signing key by chained HMAC-SHA256 and returns x-amz-date plus
 * Authorization. Sorted TreeMaps supply the key order that the canonical query and header lists
 * need.
 */
package com.garmedex.mediationlayer.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request with AWS Signature Version 4: an HMAC-SHA256 signature over the canonical
 * request, with a key derived from the secret key, the date, the region and the service.
 */
final class AWSV4Auth {

    /**
     * Named in both the string to sign and the Authorization header.
     */
    private static final String ALGORITHM = "AWS4-HMAC-SHA256";
    /**
     * Last part of the credential scope and last step of the key derivation.
     */
    private static final String TERMINATOR = "aws4_request";

    private final String accessKeyID;
    private final String secretAccessKey;
    private final String regionName;
    private final String serviceName;
    private final String httpMethodName;
    private final String canonicalURI;
    /**
     * TreeMap keeps keys in String order. This ordering is what makes the canonical query string
     * and header list deterministic.
     */
    private final TreeMap<String, String> queryParametes;
    private final TreeMap<String, String> awsHeaders;
    private final String payload;

    private AWSV4Auth(@NonNull Builder builder) {
        accessKeyID = builder.accessKeyID;
        secretAccessKey = builder.secretAccessKey;
        regionName = builder.regionName;
        serviceName = builder.serviceName;
        httpMethodName = builder.httpMethodName;
        canonicalURI = builder.canonicalURI;
        queryParametes = builder.queryParametes;
        // Missing headers become an empty map so getHeaders can add x-amz-date. A missing payload
        // becomes "", whose SHA-256 is hashed into the request.
        awsHeaders = builder.awsHeaders != null ? builder.awsHeaders : new TreeMap<String, String>();
        payload = builder.payload != null ? builder.payload : "";
    }

    /**
     * @return the x-amz-date and Authorization headers of a request signed now
     */
    @NonNull
    Map<String, String> getHeaders() throws GeneralSecurityException {
        // A single Date feeds both strings, so the timestamp and the scope's day always agree.
        Date now = new Date();
        String amzDate = format("yyyyMMdd'T'HHmmss'Z'", now);
        String date = format("yyyyMMdd", now);
        // x-amz-date is added to the header map, so it is signed too. It is also overwritten on
        // the map on each call.
        awsHeaders.put("x-amz-date", amzDate);

        StringBuilder canonicalHeaders = new StringBuilder();
        StringBuilder signedHeaders = new StringBuilder();
        for (Map.Entry<String, String> header : awsHeaders.entrySet()) {
            // Keys are used as given and values are trimmed. For headers "host" and "x-amz-date",
            // this yields "host:…\nx-amz-date:…\n" and signed headers "host;x-amz-date".
            canonicalHeaders.append(header.getKey()).append(':').append(header.getValue().trim()).append('\n');
            if (signedHeaders.length() > 0) signedHeaders.append(';');
            signedHeaders.append(header.getKey());
        }

        // Six newline-joined parts: method, path, query, headers (whose own trailing newline
        // leaves a blank line), signed header names, and payload hash.
        String canonicalRequest = httpMethodName + '\n'
                + canonicalURI + '\n'
                + canonicalQueryString() + '\n'
                + canonicalHeaders + '\n'
                + signedHeaders + '\n'
                + hex(sha256(payload));

        // For example, day 20240101 with region R and service S gives 20240101/R/S/aws4_request.
        String scope = date + '/' + regionName + '/' + serviceName + '/' + TERMINATOR;
        String stringToSign = ALGORITHM + '\n' + amzDate + '\n' + scope + '\n' + hex(sha256(canonicalRequest));

        // The key is derived by HMACs over the day, region, service and terminator in turn, each
        // step keyed by the last result.
        byte[] signingKey = hmac(("AWS4" + secretAccessKey).getBytes(StandardCharsets.UTF_8), date);
        signingKey = hmac(signingKey, regionName);
        signingKey = hmac(signingKey, serviceName);
        signingKey = hmac(signingKey, TERMINATOR);
        String signature = hex(hmac(signingKey, stringToSign));

        Map<String, String> headers = new HashMap<>();
        headers.put("x-amz-date", amzDate);
        // The credential is the access key id followed by the scope, together with the signed
        // header list and the hex signature.
        headers.put("Authorization", ALGORITHM + " Credential=" + accessKeyID + '/' + scope
                + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature);
        return headers;
    }

    @NonNull
    private String canonicalQueryString() {
        StringBuilder query = new StringBuilder();
        // With no query map the canonical query line is empty. Keys and values are appended as
        // stored.
        if (queryParametes != null) {
            for (Map.Entry<String, String> parameter : queryParametes.entrySet()) {
                if (query.length() > 0) query.append('&');
                query.append(parameter.getKey()).append('=').append(parameter.getValue());
            }
        }
        return query.toString();
    }

    @NonNull
    private static String format(@NonNull String pattern, @NonNull Date date) {
        // Locale.US keeps ASCII digits and UTC keeps the time zone fixed, whatever the device
        // settings.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    @NonNull
    private static byte[] sha256(@NonNull String text) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    @NonNull
    private static byte[] hmac(@NonNull byte[] key, @NonNull String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    @NonNull
    private static String hex(@NonNull byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Formatting a byte with %02x adds 256 to negatives: 10 gives "0a" and -1 gives "ff",
            // so each byte yields two hex digits.
            hex.append(String.format(Locale.US, "%02x", b));
        }
        return hex.toString();
    }

    /**
     * Only the access key id and secret are required up front. Every other field may be left
     * unset, and headers and payload get defaults in the AWSV4Auth constructor.
     */
    static final class Builder {
        private final String accessKeyID;
        private final String secretAccessKey;
        private String regionName;
        private String serviceName;
        private String httpMethodName;
        private String canonicalURI;
        private TreeMap<String, String> queryParametes;
        private TreeMap<String, String> awsHeaders;
        private String payload;

        Builder(@NonNull String accessKeyID, @NonNull String secretAccessKey) {
            this.accessKeyID = accessKeyID;
            this.secretAccessKey = secretAccessKey;
        }

        Builder regionName(@NonNull String regionName) {
            this.regionName = regionName;
            return this;
        }

        Builder serviceName(@NonNull String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        Builder httpMethodName(@NonNull String httpMethodName) {
            this.httpMethodName = httpMethodName;
            return this;
        }

        Builder canonicalURI(@NonNull String canonicalURI) {
            this.canonicalURI = canonicalURI;
            return this;
        }

        Builder queryParametes(@Nullable TreeMap<String, String> queryParametes) {
            this.queryParametes = queryParametes;
            return this;
        }

        Builder awsHeaders(@Nullable TreeMap<String, String> awsHeaders) {
            this.awsHeaders = awsHeaders;
            return this;
        }

        Builder payload(@Nullable String payload) {
            this.payload = payload;
            return this;
        }

        @NonNull
        AWSV4Auth build() {
            return new AWSV4Auth(this);
        }
    }
}
