/*
 * Stand-in for Aliyun OSS: stores the objects uploaded with PUT (PutObject) or POST under their path
 * (/bucket/key, path style, as the OSS SDK sends to an IP endpoint; any auth header is accepted) and
 * serves them back on GET/HEAD; DELETE removes one.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Oss {

    private static final Map<String, byte[]> objects = new HashMap<>();
    private static final Map<String, String> types = new HashMap<>();

    static void handle(HttpExchange ex, String key) throws IOException {
        String method = ex.getRequestMethod();
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        ex.getResponseHeaders().set("Server", "AliyunOSS");
        if (method.equals("PUT") || method.equals("POST")) {
            // A POST body is stored whole under the request path, unlike OSS PostObject, which
            // takes the key and the object from fields of a multipart form.
            byte[] bytes = StubServers.body(ex);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (Oss.class) {
                objects.put(key, bytes);
                types.put(key, type == null ? "application/octet-stream" : type);
            }
            byte[] md5;
            try {
                md5 = MessageDigest.getInstance("MD5").digest(bytes);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            ex.getResponseHeaders().set("ETag", "\"" + String.format("%032X", new BigInteger(1, md5)) + "\"");
            ex.getResponseHeaders().set("Content-MD5", Base64.getEncoder().encodeToString(md5));
            StubServers.send(ex, 200, "application/octet-stream", new byte[0]);
            return;
        }
        byte[] bytes;
        String type;
        synchronized (Oss.class) {
            bytes = method.equals("DELETE") ? objects.remove(key) : objects.get(key);
            type = types.get(key);
        }
        // Deleting a key that does not exist gives 404 NoSuchKey here, whereas OSS answers 204 for
        // it.
        if (bytes == null) {
            StubServers.send(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>").getBytes());
        } else if (method.equals("DELETE")) {
            StubServers.send(ex, 204, type, new byte[0]);
        } else {
            StubServers.send(ex, 200, type, bytes);
        }
    }
}
