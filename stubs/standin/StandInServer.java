// Stand-in server for the app's config API (api/queryConfigByKey, api/getPolicy) and the body-segmentation web API (api/bodySeg): small local HTTP server over the JDK, answers computed from the request and server-data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandInServer {
    // Largest RGB distance from the border colour that still counts as background.
    private static final int BACKGROUND_TOLERANCE = 60;

    private final HttpServer server;
    private final JsonObject configs;
    private final JsonObject policies;

    private StandInServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.configs = data.getAsJsonObject("configs");
        this.policies = data.getAsJsonObject("policies");
    }

    /**
     * Starts on 127.0.0.1; port 0 takes any free port. dataFile holds "configs" (answer per key)
     * and "policies" (policy text per umengid).
     */
    public static StandInServer start(int port, File dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        StandInServer standIn = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), data);
        standIn.server.createContext("/api/queryConfigByKey", standIn::queryConfigByKey);
        standIn.server.createContext("/api/getPolicy", standIn::getPolicy);
        standIn.server.createContext("/api/bodySeg", standIn::bodySeg);
        standIn.server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void queryConfigByKey(HttpExchange exchange) throws IOException {
        String key = readForm(exchange).get("key");
        JsonObject answer = new JsonObject();
        if (key != null && configs.has(key)) {
            JsonObject entry = configs.getAsJsonObject(key);
            answer.addProperty("code", 200);
            answer.addProperty("msg", "ok");
            answer.add("obj", entry.get("obj"));
            answer.add("closeAd", entry.get("closeAd"));
            answer.add("vacation", entry.get("vacation"));
        } else {
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no config for key");
        }
        sendJson(exchange, 200, answer);
    }

    private void getPolicy(HttpExchange exchange) throws IOException {
        String umengid = readForm(exchange).get("umengid");
        JsonObject answer = new JsonObject();
        if (umengid != null && policies.has(umengid)) {
            JsonObject obj = new JsonObject();
            obj.add("privContent", policies.get(umengid));
            answer.addProperty("code", 200);
            answer.add("obj", obj);
        } else {
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no policy for umengid");
        }
        sendJson(exchange, 200, answer);
    }

    // Body: the raw JPEG or PNG bytes. Answer: a PNG of the same size with the background transparent.
    private void bodySeg(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(body));
        if (image == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 400);
            answer.addProperty("msg", "bad image");
            sendJson(exchange, 400, answer);
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(removeBackground(image), "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, png.toByteArray());
    }

    /**
     * The background colour is the per-channel median of the border ring. Pixels close to it and
     * connected to the border (4-neighbour flood fill) become transparent; the rest stay opaque.
     */
    static BufferedImage removeBackground(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] rgb = image.getRGB(0, 0, w, h, null, 0, w);

        int[] ring = new int[w == 1 || h == 1 ? w * h : 2 * w + 2 * h - 4];
        int n = 0;
        for (int i = 0; i < w * h; i++) {
            int x = i % w;
            int y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                ring[n++] = rgb[i];
            }
        }
        int background = medianColor(ring);

        boolean[] isBackground = new boolean[w * h];
        int[] queue = new int[w * h];
        int head = 0;
        int tail = 0;
        for (int i = 0; i < w * h; i++) {
            int x = i % w;
            int y = i / w;
            if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && isNear(rgb[i], background)) {
                isBackground[i] = true;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int i = queue[head++];
            int x = i % w;
            int y = i / w;
            int[] neighbours = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
            for (int j : neighbours) {
                if (j >= 0 && !isBackground[j] && isNear(rgb[j], background)) {
                    isBackground[j] = true;
                    queue[tail++] = j;
                }
            }
        }

        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < w * h; i++) {
            rgb[i] = isBackground[i] ? 0 : rgb[i] | 0xFF000000;
        }
        out.setRGB(0, 0, w, h, rgb, 0, w);
        return out;
    }

    private static int medianColor(int[] colors) {
        int[] r = new int[colors.length];
        int[] g = new int[colors.length];
        int[] b = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            r[i] = (colors[i] >> 16) & 0xFF;
            g[i] = (colors[i] >> 8) & 0xFF;
            b[i] = colors[i] & 0xFF;
        }
        Arrays.sort(r);
        Arrays.sort(g);
        Arrays.sort(b);
        int m = colors.length / 2;
        return (r[m] << 16) | (g[m] << 8) | b[m];
    }

    private static boolean isNear(int color, int background) {
        int dr = ((color >> 16) & 0xFF) - ((background >> 16) & 0xFF);
        int dg = ((color >> 8) & 0xFF) - ((background >> 8) & 0xFF);
        int db = (color & 0xFF) - (background & 0xFF);
        return dr * dr + dg * dg + db * db < BACKGROUND_TOLERANCE * BACKGROUND_TOLERANCE;
    }

    // Fields of an application/x-www-form-urlencoded body.
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Usage: StandInServer [port (8089)] [data file (stubs/standin/server-data.json)]
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/standin/server-data.json");
        StandInServer standIn = start(port, dataFile);
        System.out.println(standIn.baseUrl());
    }
}
