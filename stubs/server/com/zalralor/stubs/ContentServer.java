package com.zalralor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the vendor's content server: a JDK-only HTTP server on 127.0.0.1 that answers
 * from stubs/server/content.tsv and from what clients post. Categories by controller and parent
 * (children counted), an item by guid, likes (count, liked by this device; POST toggles),
 * comments (list; POST adds), and the files the data names: a solid image for each .png, a tone
 * for each .mp3.
 */
public class ContentServer {

    private final HttpServer server;
    private final List<Map<String, String>> rows = new ArrayList<>();
    private final Map<String, Set<String>> likes = new HashMap<>();

    public ContentServer(Path data) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String line : Files.readAllLines(data)) {
            if (line.startsWith("#") || line.isEmpty()) {
                continue;
            }
            String[] fields = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            row.put("kind", fields[0]);
            for (int i = 1; i < fields.length; i++) {
                String[] pair = fields[i].split("=", 2);
                row.put(pair[0], pair[1].replace("$base$", getBaseUrl()).replace("\\n", "\n"));
            }
            rows.add(row);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) {
        try {
            String query = "POST".equals(exchange.getRequestMethod())
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getRawQuery();
            Map<String, String> params = new HashMap<>();
            for (String pair : (query == null ? "" : query).split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String path = exchange.getRequestURI().getPath();
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (path.startsWith("/files/")) {
                send(exchange, 200, path.endsWith(".png") ? image(path) : tone());
            } else if (path.equals("/categories")) {
                List<Map<String, String>> found = find("category", params, "controller", "parent");
                for (Map<String, String> category : found) {
                    params.put("parent", category.get("id"));
                    category.put("children", String.valueOf(find("category", params, "controller", "parent").size()));
                }
                send(exchange, 200, json(found).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/item")) {
                List<Map<String, String>> found = find("item", params, "controller", "guid");
                send(exchange, found.isEmpty() ? 404 : 200, found.isEmpty() ? new byte[0] : json(found.get(0)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/likes")) {
                Set<String> devices = likes.computeIfAbsent(params.get("controller") + "/" + params.get("guid"), k -> new HashSet<>());
                String device = params.get("device");
                if (post && !devices.remove(device)) {
                    devices.add(device);
                }
                send(exchange, 200, ("{\"count\":" + devices.size() + ",\"liked\":" + devices.contains(device) + "}").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/comments") && post) {
                if (params.getOrDefault("body", "").isBlank()) {
                    send(exchange, 400, new byte[0]);
                    return;
                }
                Map<String, String> comment = new LinkedHashMap<>();
                comment.put("kind", "comment");
                for (String key : new String[]{"controller", "guid", "type", "body"}) {
                    comment.put(key, params.get(key));
                }
                comment.put("device_id", params.get("device"));
                rows.add(comment);
                send(exchange, 200, json(comment).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/comments")) {
                send(exchange, 200, json(find("comment", params, "controller", "guid", "type")).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            System.err.println("Content server: " + e);
            exchange.close();
        }
    }

    /**
     * Copies of the rows of a kind whose given fields equal the parameters (an absent one as "").
     */
    private List<Map<String, String>> find(String kind, Map<String, String> params, String... keys) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) {
            boolean match = row.get("kind").equals(kind);
            for (String key : keys) {
                match &= row.getOrDefault(key, "").equals(params.getOrDefault(key, ""));
            }
            if (match) {
                found.add(new LinkedHashMap<>(row));
            }
        }
        return found;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws Exception {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String json(List<Map<String, String>> list) {
        List<String> items = new ArrayList<>();
        for (Map<String, String> row : list) {
            items.add(json(row));
        }
        return "[" + String.join(",", items) + "]";
    }

    private static String json(Map<String, String> row) {
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, String> field : row.entrySet()) {
            String value = field.getValue() == null ? "" : field.getValue();
            fields.add("\"" + field.getKey() + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"");
        }
        return "{" + String.join(",", fields) + "}";
    }

    /**
     * A 200 by 200 image of one colour, picked by the file name.
     */
    private static byte[] image(String path) throws Exception {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xFF) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Two seconds of a 440 Hz tone as 16-bit mono WAV at 44.1 kHz.
     */
    private static byte[] tone() {
        int samples = 88200;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(44100).putInt(88200)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100)));
        }
        return wav.array();
    }
}
