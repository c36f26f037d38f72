// Stand-in for the vending backend the app talks to: the websocket command server (port 6565) and
// the HTTP hosts (main 8080, weight 8081, app 8082, file host 80) of every host flag, on loopback.
// What it serves comes from stubs/backend.json; what it receives is kept in memory.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordatro.baixue.touch_weighing.mode.WebSocketMsgDTO;
import com.nordatro.baixue.touch_weighing.util.AesUtils;
import com.nordatro.baixue.touch_weighing.util.Md5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class Backend {
    private static final int[] HTTP_PORTS = {8080, 8081, 8082, 80};

    private final JSONObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final CountDownLatch wsStarted = new CountDownLatch(1);
    private final WebSocketServer ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", 6565)) {
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String resource = handshake.getResourceDescriptor();
            JSONObject link = new JSONObject();
            link.put("id", resource.substring(resource.indexOf("id=") + 3));
            link.put("flag", flagOf(handshake.getFieldValue("Host")));
            conn.setAttachment(link);
            record("link", link);
            conn.send("Link Success");
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JSONObject link = conn.getAttachment();
            if ("HT".equals(message)) {
                record("HT", link);
                conn.send("HT");
                return;
            }
            try {
                JSONObject ack = JSON.parseObject(AesUtils.decrypt(link.getIntValue("flag"), message));
                record(ack.getString("fn"), ack);
            } catch (Exception e) {
                throw new IllegalStateException("undecipherable frame: " + message, e);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
            wsStarted.countDown();
        }

        @Override
        public void onStart() {
            wsStarted.countDown();
        }
    };

    private Backend() throws Exception {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs", "backend.json")), StandardCharsets.UTF_8));
        for (Map.Entry<String, Object> file : data.getJSONObject("files").entrySet()) {
            files.put(file.getKey(), Base64.getDecoder().decode((String) file.getValue()));
        }
    }

    /** Loads stubs/backend.json (relative to the working directory) and starts every server. */
    public static Backend start() throws Exception {
        Backend backend = new Backend();
        backend.ws.setReuseAddr(true);
        backend.ws.start();
        if (!backend.wsStarted.await(5, TimeUnit.SECONDS)) {
            throw new IllegalStateException("websocket server did not start");
        }
        for (int port : HTTP_PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", backend::handle);
            server.start();
            backend.servers.add(server);
        }
        return backend;
    }

    public void stop() throws InterruptedException {
        ws.stop(1000);
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    /**
     * Sends a command on every open link, ciphered for the link's host: each machine acts only on
     * frames whose target_id is its own number.
     */
    public void push(String machineNum, String fn, String mode, String msg) throws Exception {
        WebSocketMsgDTO dto = new WebSocketMsgDTO();
        dto.setFn(fn);
        dto.setMode(mode);
        dto.setTarget_id(machineNum);
        dto.setMsg(msg);
        for (WebSocket conn : ws.getConnections()) {
            JSONObject link = conn.getAttachment();
            conn.send(AesUtils.encrypt(link.getIntValue("flag"), JSON.toJSONString(dto)));
        }
    }

    /** Closes every link from the server side, as a lost connection. */
    public void drop() {
        for (WebSocket conn : ws.getConnections()) {
            conn.close();
        }
    }

    /**
     * What arrived under a name, oldest first: "link" and "HT" per link, acks under their fn, HTTP
     * requests under their method (form fields, or machine_num with the JSON body as "body",
     * uploads as their parts with file and size).
     */
    public synchronized List<JSONObject> received(String name) {
        List<JSONObject> list = received.get(name);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private synchronized void record(String name, JSONObject value) {
        received.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private static int flagOf(String host) {
        return host.startsWith("oversea.") ? 1 : (host.startsWith("monitor.") ? 2 : 3);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        int flag = flagOf(host);
        String path = exchange.getRequestURI().getPath();
        int port = exchange.getLocalAddress().getPort();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String weight = flag == 3 ? "/api/" : "/weight/api/";
        String num = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.do$", "");
        String answer = null;
        if (port == 8080 && path.startsWith("/machine/")) {
            Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
            String method = path.substring("/machine/".length());
            record(method, new JSONObject(new HashMap<>(form)));
            answer = signed(form) ? main(method, form, host) : base("FAIL", "FAIL", "sign error");
        } else if (port == 8081 && path.equals(weight + "query_sale_config/" + num)) {
            JSONObject machine = data.getJSONObject("machines").getJSONObject(num);
            answer = machine == null ? status("machine unknown", 1004, null)
                    : status("SUCCESS", 1000, machine.getJSONObject("sale_config"));
        } else if (port == 8081 && path.equals(weight + "report_exception/" + num)) {
            JSONObject report = new JSONObject(new HashMap<>(form(new String(body, StandardCharsets.UTF_8))));
            report.put("machine_num", num);
            record("report_exception", report);
            answer = status("SUCCESS", 1000, null);
        } else if (port == 8082 && path.equals("/upload_aisle_config/" + num + (flag == 3 ? ".do" : ""))) {
            JSONObject upload = new JSONObject();
            upload.put("machine_num", num);
            upload.put("body", JSON.parseArray(new String(body, StandardCharsets.UTF_8)));
            record("upload_aisle_config", upload);
            answer = status("SUCCESS", 0, null);
        } else if (port == 8082 && path.equals("/goods/download_goods_lib" + (flag == 3 ? "/" + num + ".do" : ""))) {
            answer = goods(flag, flag == 3 ? num : form(new String(body, StandardCharsets.UTF_8)).get("machineNum"), host);
        } else if (port == 8082 && path.equals("/upload")) {
            record("upload", parts(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            answer = status("SUCCESS", 0, null);
        } else if (port == 80 && path.equals("/api/file/get_md5")) {
            String name = form(exchange.getRequestURI().getRawQuery()).get("sys_file_name");
            answer = files.containsKey(name) ? status("SUCCESS", 0, md5(files.get(name))) : status("no such file", 1, null);
        } else if (port == 8082 && path.startsWith("/files/") && files.containsKey(num)) {
            send(exchange, 200, files.get(num));
            return;
        }
        if (answer == null) {
            send(exchange, 404, "<html><body>not found</body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The main host's answers; the sign has been checked. */
    private String main(String method, Map<String, String> form, String host) {
        switch (method) {
            case "machineconfiguration": {
                JSONObject machine = data.getJSONObject("machines").getJSONObject(form.get("machine_num"));
                if (machine == null) {
                    return base("SUCCESS", "FAIL", "machine unknown");
                }
                JSONObject config = new JSONObject(new HashMap<>(machine.getJSONObject("config")));
                config.put("machine_num", form.get("machine_num"));
                return base("SUCCESS", "SUCCESS", config.toJSONString());
            }
            case "android_update": {
                JSONObject apk = data.getJSONObject("apk");
                JSONObject update = new JSONObject();
                update.put("apk_add", fileUrl(host, apk.getString("file")));
                update.put("new_version", apk.getIntValue("new_version"));
                return base("SUCCESS", "SUCCESS", update.toJSONString());
            }
            case "sync_ad_config": {
                JSONObject ads = data.getJSONObject("ads");
                JSONArray media = new JSONArray();
                for (int i = 0; i < ads.getJSONArray("media").size(); i++) {
                    JSONObject item = new JSONObject(new HashMap<>(ads.getJSONArray("media").getJSONObject(i)));
                    item.put("advertisement_add", fileUrl(host, item.getString("advertisement_name")));
                    item.put("md5_val", md5(files.get(item.getString("advertisement_name"))));
                    media.add(item);
                }
                JSONObject answer = JSON.parseObject(base("SUCCESS", "SUCCESS", null));
                answer.put("tactics", ads.getJSONArray("tactics"));
                answer.put("media", media);
                return answer.toJSONString();
            }
            case "machinestate":
            case "polymeric_order":
            case "machinehardwareinfo":
                return base("SUCCESS", "SUCCESS", "");
            default:
                return null;
        }
    }

    /** The goods library: flag 3 as {msg, status, data: [...]}, flags 1 and 2 as BaseInfo with image paths on serverHost. */
    private String goods(int flag, String machineNum, String host) {
        boolean known = machineNum != null && data.getJSONObject("machines").containsKey(machineNum);
        JSONArray list = new JSONArray();
        for (int i = 0; known && i < data.getJSONArray("goods").size(); i++) {
            JSONObject item = new JSONObject(new HashMap<>(data.getJSONArray("goods").getJSONObject(i)));
            String image = item.getString("goodsImg");
            if (flag == 3) {
                item.remove("ageLimit");
                item.put("goodsImg", fileUrl(host, image));
            } else {
                item.put("serverHost", fileUrl(host, ""));
                item.put("md5Value", md5(files.get(image)));
            }
            list.add(item);
        }
        if (flag == 3) {
            return known ? status("SUCCESS", 0, list) : status("machine unknown", 1, null);
        }
        return known ? base("SUCCESS", "SUCCESS", list.toJSONString()) : base("SUCCESS", "FAIL", "machine unknown");
    }

    /** Upper-case MD5 of the fields but sign, by name, empty ones left out, then &key=SIGN_KEY. */
    private static boolean signed(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (!field.getKey().equals("sign") && !field.getValue().isEmpty()) {
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        text.append("&key=").append(Md5Util.SIGN_KEY);
        return md5(text.toString().getBytes(StandardCharsets.UTF_8)).equals(form.get("sign"));
    }

    private static JSONObject parts(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        JSONObject parts = new JSONObject();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = head.substring(head.indexOf("name=\"") + 6, head.indexOf('"', head.indexOf("name=\"") + 6));
            if (head.contains("filename=\"")) {
                int start = head.indexOf("filename=\"") + 10;
                parts.put(name, head.substring(start, head.indexOf('"', start)));
                parts.put(name + "_size", content.length());
            } else {
                parts.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                form.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String base(String returnCode, String resultCode, String data) {
        JSONObject answer = new JSONObject();
        answer.put("return_code", returnCode);
        answer.put("result_code", resultCode);
        answer.put("data", data);
        return answer.toJSONString();
    }

    private static String status(String msg, int status, Object data) {
        JSONObject answer = new JSONObject();
        answer.put("msg", msg);
        answer.put("status", status);
        answer.put("data", data);
        return answer.toJSONString();
    }

    /** A file of the data file on the app host of the name the request came to. */
    private static String fileUrl(String host, String name) {
        return "http://" + host.replaceFirst(":\\d+$", "") + ":8082/files/" + name;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
