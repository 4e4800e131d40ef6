package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in: the cloud storage the app uploads pictures and videos to with the AWS
 * Android SDK (common.upload.AWSTransferUtil points its endpoints here).
 * <ul>
 * <li>POST /aws/cognito: the Cognito identity calls of an unauthenticated identity pool (JSON, by
 *     X-Amz-Target). GetId gives a new identity id in the requested pool; GetCredentialsForIdentity gives
 *     random temporary keys for a known identity (an hour long), else 400 ResourceNotFoundException.</li>
 * <li>/aws/s3/{bucket}/{key}: S3 with path-style addressing. PutObject, and the multipart upload the SDK uses
 *     for files over 5 MB (CreateMultipartUpload, UploadPart, CompleteMultipartUpload, AbortMultipartUpload).
 *     An unsigned request gets 403 AccessDenied; signatures and keys are not checked (the app keeps its
 *     temporary keys across restarts of this stand-in). Bodies in aws-chunked encoding are decoded. ETags are the MD5 of the content (the
 *     SDK compares them). A stored object is kept with {@link BackendServer#putFile} under its key, so it is
 *     served at {HOST}/files/{key}; the bucket is not part of the name.</li>
 * </ul>
 */
public final class Uploads {

    private static final Pattern CREDENTIAL = Pattern.compile("AWS4-HMAC-SHA256 Credential=[^/,\\s]+/");
    private static final Map<String, String> IDENTITIES = new ConcurrentHashMap<>();
    private static final Map<String, Map<Integer, byte[]>> MULTIPART = new ConcurrentHashMap<>();

    private Uploads() {
    }

    public static void register(BackendServer server) {
        server.route("/aws/cognito", ex -> {
            try {
                cognito(ex);
            } finally {
                ex.close();
            }
        });
        server.route("/aws/s3/", ex -> {
            try {
                s3(server, ex);
            } finally {
                ex.close();
            }
        });
    }

    private static void cognito(HttpExchange ex) throws IOException {
        String target = String.valueOf(ex.getRequestHeaders().getFirst("X-Amz-Target"));
        JSONObject body = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject reply = new JSONObject(true);
        if (target.endsWith(".GetId")) {
            // Any IdentityPoolId is accepted without a check, unlike Cognito, which answers
            // ResourceNotFoundException for an unknown pool.
            String pool = body.getString("IdentityPoolId");
            String identity = pool.substring(0, pool.indexOf(':') + 1) + UUID.randomUUID();
            IDENTITIES.put(identity, pool);
            reply.put("IdentityId", identity);
        } else if (target.endsWith(".GetCredentialsForIdentity") && IDENTITIES.containsKey(body.getString("IdentityId"))) {
            String accessKey = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
            JSONObject credentials = new JSONObject(true);
            credentials.put("AccessKeyId", accessKey);
            credentials.put("SecretKey", UUID.randomUUID().toString());
            credentials.put("SessionToken", UUID.randomUUID().toString());
            credentials.put("Expiration", System.currentTimeMillis() / 1000 + 3600);
            reply.put("IdentityId", body.getString("IdentityId"));
            reply.put("Credentials", credentials);
        } else {
            reply.put("__type", "ResourceNotFoundException");
            reply.put("message", "Identity not found");
            send(ex, 400, "application/x-amz-json-1.1", reply.toJSONString().getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        send(ex, 200, "application/x-amz-json-1.1", reply.toJSONString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static void s3(BackendServer server, HttpExchange ex) throws IOException {
        Matcher credential = CREDENTIAL.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        if (!credential.find()) {
            sendXml(ex, 403, "<Error><Code>AccessDenied</Code><Message>Access Denied</Message></Error>", null);
            return;
        }
        String path = ex.getRequestURI().getPath().substring("/aws/s3/".length());
        // The bucket is never checked, unlike S3, which answers NoSuchBucket for a bucket that
        // does not exist.
        String bucket = path.substring(0, path.indexOf('/'));
        String key = path.substring(path.indexOf('/') + 1);
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        byte[] body = readBody(ex);
        String uploadId = query.get("uploadId");
        if ("PUT".equals(method) && uploadId == null) {
            server.putFile(key, body, contentType(ex));
            sendXml(ex, 200, null, md5(body));
        } else if ("POST".equals(method) && query.containsKey("uploads")) {
            String id = UUID.randomUUID().toString();
            MULTIPART.put(id, new TreeMap<>());
            sendXml(ex, 200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>", null);
        } else if (uploadId == null || !MULTIPART.containsKey(uploadId)) {
            sendXml(ex, 404, "<Error><Code>NoSuchUpload</Code><Message>No such upload</Message></Error>", null);
        } else if ("PUT".equals(method)) {
            // Any part number is kept, unlike S3, which accepts only part numbers from 1 to 10000.
            MULTIPART.get(uploadId).put(Integer.parseInt(query.get("partNumber")), body);
            sendXml(ex, 200, null, md5(body));
        } else if ("POST".equals(method)) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            // The part list in the request body is ignored and every uploaded part is joined in
            // part-number order, unlike S3, which uses only the listed parts and checks their
            // ETags.
            for (byte[] part : MULTIPART.remove(uploadId).values()) {
                whole.write(part);
            }
            // The joined object is always stored as application/octet-stream, unlike S3, which
            // keeps the Content-Type given when the upload was created.
            String url = server.putFile(key, whole.toByteArray(), "application/octet-stream");
            // This ETag is the MD5 of the whole object, unlike S3, whose multipart ETag is the MD5
            // of the parts' MD5s followed by a dash and the part count.
            sendXml(ex, 200, "<CompleteMultipartUploadResult><Location>" + url + "</Location><Bucket>" + bucket
                    + "</Bucket><Key>" + key + "</Key><ETag>\"" + md5(whole.toByteArray()) + "\"</ETag></CompleteMultipartUploadResult>", null);
        } else {
            MULTIPART.remove(uploadId);
            send(ex, 204, "application/xml", new byte[0], null);
        }
    }

    /** The body, decoded from aws-chunked ("size;chunk-signature=...\r\n data \r\n", ending with size 0). */
    private static byte[] readBody(HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        // A plain payload hash in x-amz-content-sha256 is not compared with the body, unlike S3,
        // which refuses a mismatch.
        if (sha == null || !sha.startsWith("STREAMING-")) {
            return raw;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < raw.length) {
            int lineEnd = pos;
            while (raw[lineEnd] != '\r') {
                lineEnd++;
            }
            String header = new String(raw, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.substring(0, header.indexOf(';')), 16);
            if (size == 0) {
                break;
            }
            out.write(raw, lineEnd + 2, size);
            pos = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String contentType(HttpExchange ex) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        return type != null ? type : "application/octet-stream";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new TreeMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendXml(HttpExchange ex, int status, String xml, String etag) throws IOException {
        byte[] body = xml == null ? new byte[0]
                : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/xml", body, etag);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body, String etag) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        if (etag != null) {
            ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
