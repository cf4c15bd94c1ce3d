/*
 * Stand-in for the app's own server (not to be had): a small HTTP server on this machine that does
 * the work in memory (see Store). Start: java -cp <classes>:<fastjson jar> server.JokeServer 8866
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * HTTP side: reads the parameters of a call (query, form or multipart), hands them to the
 * {@link Store} and writes its answer. Files are stored under "upload/..." and served under "files/...".
 */
public class JokeServer {

    private static HttpServer httpServer;
    private static Store store;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
    }

    /** 启动服务器，每次启动都从种子数据重新开始 */
    public static synchronized void start(int port) throws IOException {
        stop();
        store = new Store();
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", JokeServer::handle);
        httpServer.setExecutor(Executors.newFixedThreadPool(4));
        httpServer.start();
        log("listening on http://127.0.0.1:" + port() + "/");
    }

    /** 实际监听的端口（start(0) 时由系统分配） */
    public static int port() {
        return httpServer.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            ((java.util.concurrent.ExecutorService) httpServer.getExecutor()).shutdownNow();
            httpServer = null;
        }
    }

    /** 最近发给该手机号的验证码（与日志里写出的相同），供测试读取 */
    public static String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** 该用户（uid，未登录时 "imei:" + 设备号）最近上报的推送注册ID，供测试读取 */
    public static String pushId(String key) {
        synchronized (store) {
            return store.pushIds.get(key);
        }
    }

    /** 收到的打开统计的种类（"first" 首次打开，"open" 打开），排好序用逗号连起来，供测试读取 */
    public static String opens() {
        synchronized (store) {
            java.util.List<String> kinds = new java.util.ArrayList<>();
            for (JSONObject o : store.opens) kinds.add(o.getString("kind"));
            java.util.Collections.sort(kinds);
            return String.join(",", kinds);
        }
    }

    /** 收到的意见反馈（content、contact、img 等），按收到的先后，供测试读取 */
    public static java.util.List<JSONObject> feedback() {
        synchronized (store) {
            return new java.util.ArrayList<>(store.feedback);
        }
    }

    static void log(String text) {
        System.out.println("[JokeServer] " + text);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] file = null;
            if (type.startsWith("multipart/")) {
                file = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
            } else if (path.startsWith("upload/")) {
                file = body.length > 0 ? body : null;
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("application/json") && body.length > 0) {
                for (Map.Entry<String, Object> e : JSON.parseObject(new String(body, StandardCharsets.UTF_8)).entrySet())
                    params.put(e.getKey(), String.valueOf(e.getValue()));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            synchronized (store) {
                store.base = "http://" + (host != null ? host : "127.0.0.1") + "/";
                if (path.startsWith("files/")) {
                    byte[] data = store.file(path.substring(6));
                    send(ex, data == null ? 404 : 200, Media.contentType(path), data == null ? new byte[0] : data);
                } else if (path.startsWith("page/")) {
                    send(ex, 200, "text/html; charset=utf-8", store.page(path.substring(5), params).getBytes(StandardCharsets.UTF_8));
                } else {
                    JSONObject reply = path.startsWith("upload/")
                            ? store.upload(path.substring(7), file)
                            : store.call(path, params, file);
                    send(ex, 200, "application/json; charset=utf-8",
                            JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** 拆 multipart：文本部分进 params，返回第一个带文件名的部分的内容 */
    private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) {
                if (file == null) file = content;
            } else if (m.find()) {
                params.put(m.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
