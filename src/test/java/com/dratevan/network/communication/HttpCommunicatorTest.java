/*
 * Runs CommunicationClient end to end against a local HttpsServer (and, in one test, a plain
 * HttpServer) on a free loopback port. Each test sets answerCompressed and answerDigest, then
 * sends a request built by post through a client set up by client. It then inspects the method,
 * headers and body that the handler stored from the last exchange. The digest helper computes the
 * HMAC independently, so tests can produce both matching and wrong reply digests. Pinning is reset
 * before and after every test, because the pinned trust manager lasts for the whole JVM.
 */
package com.dratevan.network.communication;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's protocol as CommunicationClient speaks it over HttpCommunicator (https) and NetworkClient (http):
 * GZIP bodies under "compressed: true", the "digest" header of the plain text, the reply's digest checked.
 * A small server here records what arrives and answers as told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // none of AppApplication's start-up is needed here
public class HttpCommunicatorTest {

    /**
     * The key the client uses for digests when setDigestKey is not called, as the first test
     * shows.
     */
    private static final String APP_KEY = "com.dratevan.vodafone.ekyc.client";
    /**
     * The body of every reply. Its data field is a JSON string, which getDataString returns
     * unescaped as {"balance":42}.
     */
    private static final String ENVELOPE = "{\"status\":\"SUCCESS\",\"message\":\"done\",\"data\":\"{\\\"balance\\\":42}\"}";

    private HttpServer server;
    private String url;
    // what the last request brought
    private String method;
    /**
     * These fields are written on the server's handler thread and read by the test only after
     * request has returned.
     */
    private byte[] body;
    private com.sun.net.httpserver.Headers headers;
    // how to answer
    private boolean answerCompressed;
    /**
     * When this is null, the reply carries no digest header.
     */
    private String answerDigest;

    @Before
    public void startServer() throws Exception {
        resetPinning();
        // Port 0 lets the system pick a free port, and serve reads the real port back into url.
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(standInTls()));
        url = serve(https, "https");
    }

    @After
    public void stopServer() throws Exception {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
        resetPinning();
    }

    @Test
    public void compressedRequestAndReplyWithDigests() throws Exception {
        answerCompressed = true;
        answerDigest = digest(ENVELOPE, APP_KEY);
        Response response = client(true, true).request(url, post("{\"a\":1}"));

        assertEquals("POST", method);
        assertEquals("true", headers.getFirst("compressed"));
        // A GZIP stream starts with the bytes 0x1f and 0x8b. Masking with 0xff keeps each byte
        // unsigned before the first one is shifted into the high byte.
        assertEquals("GZIP", 0x1f8b, ((body[0] & 0xff) << 8) | (body[1] & 0xff));
        assertEquals("{\"a\":1}", gunzip(body));
        // the digest of the text before compression, under the app's package name
        assertEquals("ea975199c54a78283947f4cf0219b6fcb138d5c5e098c8856816f9f4f2f4bdb5", headers.getFirst("digest"));
        assertEquals("application/octet-stream", headers.getFirst("Content-Type"));
        assertEquals("en-US", headers.getFirst("Content-Language"));

        // The digest was computed over the uncompressed envelope while the reply was gzipped, so
        // success shows that the client decompresses before it checks the digest and parses.
        assertTrue(response.isSuccess());
        assertEquals("done", response.getMessage());
        assertEquals("{\"balance\":42}", response.getDataString());
        assertEquals(200, response.getStatusCode());
    }

    @Test
    public void plainRequestAndReplyWithDigestsUnderTheKeySet() throws Exception {
        // Signing the reply under the other key shows that the key given to setDigestKey is used
        // both to sign the request and to check the reply.
        answerDigest = digest(ENVELOPE, "com.dratevan.msales");
        Communicable client = client(false, true);
        client.setDigestKey("com.dratevan.msales");
        Response response = client.request(url, post("{\"entity\":\"x\"}"));

        // With compression off, the compressed header is absent and the body arrives as raw UTF-8.
        assertNull(headers.getFirst("compressed"));
        assertEquals("{\"entity\":\"x\"}", new String(body, StandardCharsets.UTF_8));
        assertEquals(digest("{\"entity\":\"x\"}", "com.dratevan.msales"), headers.getFirst("digest"));
        assertTrue(response.isSuccess());
        assertEquals("{\"balance\":42}", response.getDataString());
    }

    @Test
    public void replyWithoutItsDigestIsRefused() throws Exception {
        // The three wrong cases are: no header, the right text under the other key, and the app
        // key over different text. Each is tried with compressed and plain replies, six requests
        // in all.
        String[] wrongDigests = { null, digest(ENVELOPE, "com.dratevan.msales"), digest("{}", APP_KEY) };
        for (boolean compressed : new boolean[] { true, false }) {
            for (String wrong : wrongDigests) {
                answerCompressed = compressed;
                answerDigest = wrong;
                Response response = client(compressed, true).request(url, post("{\"a\":1}"));
                String what = (compressed ? "compressed" : "plain") + ", digest " + wrong;
                assertFalse(what, response.isSuccess());
                assertEquals(what, "Response Digest Mismatch", response.getMessage());
            }
        }
    }

    @Test
    public void withoutDigestNoneIsSentOrAsked() throws Exception {
        // With setEncrypted(false), no digest header goes out, and the reply without one is
        // accepted.
        Response response = client(false, false).request(url, post("{\"a\":1}"));
        assertNull(headers.getFirst("digest"));
        assertTrue(response.isSuccess());
        assertEquals("done", response.getMessage());
    }

    @Test
    public void emptyBodyIsAGetAndDownloadWritesTheReply() throws Exception {
        File folder = Files.createTempDirectory("download").toFile();
        // A RequestData without a body goes out as GET. The faq subfolder does not exist in the
        // fresh temporary folder, so downloadFile creates it.
        Response response = client(false, false).downloadFile(url, new RequestData(), folder.getPath() + "/faq", "faq.pdf");

        assertEquals("GET", method);
        assertTrue(response.isSuccess());
        // The file holds the reply bytes exactly as received, not the parsed data field.
        assertEquals(ENVELOPE, new String(Files.readAllBytes(new File(folder, "faq/faq.pdf").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void plainHttpSpeaksTheSameProtocol() throws Exception {
        // The https server from startServer is stopped first. serve then replaces server, so
        // stopServer stops the http one.
        server.stop(0);
        url = serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0), "http");
        answerCompressed = true;
        answerDigest = digest(ENVELOPE, APP_KEY);
        Response response = client(true, true).request(url, post("{\"a\":1}"));

        assertEquals("{\"a\":1}", gunzip(body));
        assertEquals("ea975199c54a78283947f4cf0219b6fcb138d5c5e098c8856816f9f4f2f4bdb5", headers.getFirst("digest"));
        assertTrue(response.isSuccess());
        assertEquals("{\"balance\":42}", response.getDataString());

        answerDigest = null;
        // Over http, a reply without a digest header is refused just as it is over https.
        assertEquals("Response Digest Mismatch", client(true, true).request(url, post("{\"a\":1}")).getMessage());
    }

    // ------------------------------------------------------------------ helpers

    /** As ServerConnection sets up its client; the asset holds the stand-in's certificate, a missing one is skipped. */
    private Communicable client(boolean compressed, boolean digest) {
        Communicable client = new CommunicationClient(RuntimeEnvironment.getApplication());
        client.setTimeout(10);
        // setEncrypted switches the digest on both sides, as the tests show.
        client.setEncrypted(digest);
        client.setAllowInvalidHostName(true);
        client.setUseCustomSocket(true);
        client.setCertificateFiles(new String[] { "Root_Certificate_UAT_NDC2.crt", "no-such-file.crt" });
        client.setCompressed(compressed);
        return client;
    }

    private static RequestData post(String json) {
        RequestData data = new RequestData();
        // Content-Language and Content-Type reach the server unchanged, as the first test checks.
        data.putHeader("Content-Language", "en-US");
        data.setContentType("application/octet-stream");
        data.setBody(json);
        return data;
    }

    private String serve(HttpServer created, String scheme) {
        server = created;
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                method = exchange.getRequestMethod();
                headers = exchange.getRequestHeaders();
                body = readAll(exchange.getRequestBody());
                // The envelope is gzipped only when answerCompressed is set, and the digest
                // header, if any, is set independently of that.
                byte[] answer = answerCompressed ? gzip(ENVELOPE) : ENVELOPE.getBytes(StandardCharsets.UTF_8);
                if (answerDigest != null)
                    exchange.getResponseHeaders().set("digest", answerDigest);
                // Passing the exact length makes this a fixed-length reply, whereas a length of 0
                // would mean chunked.
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        // The context "/" matches every path, so /ekyc/request reaches the handler. The host is
        // localhost, although the server binds the loopback address.
        return scheme + "://localhost:" + server.getAddress().getPort() + "/ekyc/request";
    }

    /** The stand-in back end's key store, whose certificate the app's assets hold. */
    private static SSLContext standInTls() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        // The path is resolved from the working directory, so the tests must run from the project
        // folder.
        InputStream in = new FileInputStream(new File(System.getProperty("user.dir"), "stubs/backend/standin.p12"));
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        // The server presents its own key, and with null trust managers no client certificate is
        // checked.
        context.init(keys.getKeyManagers(), null, null);
        // Robolectric puts Conscrypt first; the JDK's TLS tables (sun.security.ssl.NamedGroup, built once per JVM)
        // ask the first "EC" provider about every curve, and Conscrypt throws on the binary ones. Build them
        // with the JDK's own providers.
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null)
            Security.removeProvider(conscrypt.getName());
        try {
            // This call only forces the TLS tables to be built while Conscrypt is absent. The
            // finally block puts Conscrypt back at position 1 even if the call throws.
            context.createSSLEngine();
        } finally {
            if (conscrypt != null)
                Security.insertProviderAt(conscrypt, 1);
        }
        return context;
    }

    /**
     * PinnedTrustManager keeps the first caller's certificates for the whole process; start each test from none,
     * so that this test's client (pinning the stand-in's certificate) is the first.
     */
    private static void resetPinning() throws Exception {
        // The field is found by name, so renaming it in PinnedTrustManager makes every test fail
        // here with NoSuchFieldException.
        Field instance = PinnedTrustManager.class.getDeclaredField("pinnedTrustManager");
        instance.setAccessible(true);
        // The field is static, so the target object passed is null.
        instance.set(null, null);
    }

    /** The digest worked out here: hex HmacSHA256 of the text, keyed by Base64(AES/ECB(key) under SHA-256(key)[0..16]). */
    private static String digest(String text, String key) throws Exception {
        byte[] plain = key.getBytes(StandardCharsets.UTF_8);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Taking 16 bytes of the hash gives an AES-128 key. With PKCS5 padding, the 33-byte
        // APP_KEY encrypts to 48 bytes, whose Base64 text of 64 characters becomes the HMAC key.
        aes.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(plain), 16), "AES"));
        String secret = Base64.getEncoder().encodeToString(aes.doFinal(plain));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    private static byte[] gzip(String text) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        // Closing writes the GZIP trailer, so calling toByteArray before close would return an
        // incomplete stream.
        out.close();
        return bytes.toByteArray();
    }

    private static String gunzip(byte[] data) throws java.io.IOException {
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(data))), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream, and each pass copies just the bytes
        // actually read.
        while ((read = in.read(buffer)) != -1)
            bytes.write(buffer, 0, read);
        return bytes.toByteArray();
    }
}
