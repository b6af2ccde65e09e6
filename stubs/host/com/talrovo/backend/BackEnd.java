// Stands in for the ticketing back end: one in-memory HTTP server on 127.0.0.1 for tests and the host example.
package com.talrovo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the broker at {@code /broker/<brandId>/<endpoint>} in the SDK's wire format (see the SDK's
 * SDKEncryptionManager): the request's AES key is unwrapped with the network key's private half,
 * and the reply is encrypted with it under a fresh IV. Each area of the back end is a small class
 * that adds its endpoints with {@link #route} from {@link #start}; endpoints answer a JSON object,
 * or a broker error as {"errorCode", "errorMessage"}. An unknown endpoint answers HTTP 404, an
 * unreadable request HTTP 400.
 */
public class BackEnd {

    /** One broker endpoint. */
    public interface Endpoint {
        JSONObject handle(BrokerCall call) throws JSONException, BrokerException;
    }

    /** A broker error answered in place of the endpoint's reply. */
    public static class BrokerException extends Exception {
        final int code;

        public BrokerException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A decrypted broker request. */
    public class BrokerCall {
        public final String brandId;
        public final JSONObject body;

        BrokerCall(String brandId, JSONObject body) {
            this.brandId = brandId;
            this.body = body;
        }

        /** The app id of the device whose session token the request's header carries. */
        public String requireDevice() throws BrokerException {
            JSONObject header = body.optJSONObject("header");
            return devices.appIdForSession(header == null ? null : header.optString("sessionToken", null));
        }
    }

    private static final int IV_SIZE = 16;

    public final Devices devices = new Devices(this);
    public final Accounts accounts = new Accounts(this);
    public final Messages messages = new Messages();
    public final Products products = new Products(this);
    public final Payments payments = new Payments(this);
    public final Wallets wallets = new Wallets(this);
    public final Tokens tokens = new Tokens(this);
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final SecureRandom secureRandom = new SecureRandom();
    private final PrivateKey privateKey;
    private final HttpServer server;

    private BackEnd(int port) throws IOException, GeneralSecurityException {
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(NetworkKey.PRIVATE_KEY)));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/broker/", this::handle);
    }

    public static BackEnd start(int port) throws IOException, GeneralSecurityException {
        BackEnd backEnd = new BackEnd(port);
        backEnd.devices.addRoutes();
        backEnd.accounts.addRoutes();
        backEnd.messages.addRoutes(backEnd);
        new Entitlements(backEnd).addRoutes();
        backEnd.products.addRoutes();
        backEnd.payments.addRoutes();
        backEnd.wallets.addRoutes();
        backEnd.tokens.addRoutes();
        new StoredValue(backEnd).addRoutes();
        backEnd.route("echo", call -> new JSONObject().put("received", call.body).put("appId", call.requireDevice()));
        backEnd.server.start();
        return backEnd;
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String endpoint, Endpoint handler) {
        routes.put(endpoint, handler);
    }

    /** The handler of an endpoint, for an area that builds on another's. */
    Endpoint endpoint(String endpoint) {
        return routes.get(endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().split("/", 4);
            Endpoint endpoint = path.length == 4 ? routes.get(path[3]) : null;
            if (endpoint == null) {
                send(exchange, 404, new byte[0]);
                return;
            }
            ByteBuffer request = ByteBuffer.wrap(exchange.getRequestBody().readAllBytes());
            byte[] wrappedKey = new byte[request.getShort() & 0xFFFF];
            byte[] iv = new byte[IV_SIZE];
            request.get(wrappedKey).get(iv);
            byte[] cipherText = new byte[request.remaining()];
            request.get(cipherText);
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            SecretKeySpec aesKey = new SecretKeySpec(rsa.doFinal(wrappedKey), "AES");
            JSONObject body = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, aesKey, iv, cipherText),
                    StandardCharsets.UTF_8));

            JSONObject reply;
            try {
                reply = endpoint.handle(new BrokerCall(path[2], body));
            } catch (BrokerException exception) {
                reply = new JSONObject().put("errorCode", exception.code).put("errorMessage", exception.getMessage());
            }
            byte[] replyIv = new byte[IV_SIZE];
            secureRandom.nextBytes(replyIv);
            byte[] replyCipherText = aes(Cipher.ENCRYPT_MODE, aesKey, replyIv,
                    reply.toString().getBytes(StandardCharsets.UTF_8));
            send(exchange, 200, ByteBuffer.allocate(IV_SIZE + replyCipherText.length)
                    .put(replyIv).put(replyCipherText).array());
        } catch (GeneralSecurityException | JSONException | RuntimeException exception) {
            send(exchange, 400, String.valueOf(exception).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] aes(int mode, SecretKeySpec key, byte[] iv, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(body);
        }
    }
}
