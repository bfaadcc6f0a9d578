// 替身：插件更新服务器（https://sdkapi.<defUrl>.com/other/index/sdk_version 及其给出的插件下载）。
// 在本机 127.0.0.1:443 上以 HTTPS 提供服务，证书由构建用 keytool 生成（target/update-server.p12，证书名为该域名），
// 域名经 -Djdk.net.hosts.file 指到本机。版本接口按请求里的 defVer 回答：低于所持版本时给出新插件（forced 时 type 为 2）。
package com.garneria.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {
    public static final String HOST = "sdkapi.kw9665.com";
    private static final String PLUGIN_PATH = "/download/k9plugin.apk";
    /** 收到的版本请求（表单参数） */
    public final List<Map<String, String>> versionRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** 收到的插件下载请求数 */
    public volatile int downloads;
    private final int version;
    private final boolean forced;
    private final File plugin;
    private HttpsServer server;

    /**
     * @param version 所持插件的版本号
     * @param forced  是否强制更新
     * @param plugin  下载时给出的插件文件；不存在时下载回答404
     */
    public UpdateServer(int version, boolean forced, File plugin) {
        this.version = version;
        this.forced = forced;
        this.plugin = plugin;
    }

    public UpdateServer start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("update.keystore", "target/update-server.p12"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/other/index/sdk_version", this::version);
        server.createContext(PLUGIN_PATH, this::download);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void version(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        versionRequests.add(form);
        String body;
        if (Integer.parseInt(form.get("defVer")) < version) {
            body = "{\"code\":1,\"type\":" + (forced ? 2 : 1) + ",\"url\":\"https://" + HOST + PLUGIN_PATH + "\"}";
        } else {
            body = "{\"code\":0}";
        }
        send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws java.io.IOException {
        downloads++;
        if (plugin == null || !plugin.exists()) {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, Files.readAllBytes(plugin.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws java.io.IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
