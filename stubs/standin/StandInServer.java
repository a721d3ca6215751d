// Stand-in for the app's config server and body-segmentation web API: a small local HTTP server over the JDK.
package standin;

import com.google.gson.JsonElement;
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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

public class StandInServer {
    // largest RGB distance from the background colour that still counts as background
    private static final int BACKGROUND_TOLERANCE = 60;

    private final HttpServer server;
    // answer per key, policy text per umengid
    private final JsonObject configs;
    private final JsonObject policies;

    private StandInServer(int port, File dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        configs = data.getAsJsonObject("configs");
        policies = data.getAsJsonObject("policies");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", this::queryConfigByKey);
        server.createContext("/api/getPolicy", this::getPolicy);
        server.createContext("/api/bodySeg", this::bodySeg);
        server.start();
    }

    // Starts on 127.0.0.1; port 0 takes any free port.
    public static StandInServer start(int port, File dataFile) throws IOException {
        return new StandInServer(port, dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void queryConfigByKey(HttpExchange exchange) throws IOException {
        JsonElement entry = configs.get(formField(exchange, "key"));
        sendJson(exchange, 200, entry == null ? error(404, "no config for key") : ok(entry.getAsJsonObject().deepCopy()));
    }

    private void getPolicy(HttpExchange exchange) throws IOException {
        JsonElement policy = policies.get(formField(exchange, "umengid"));
        JsonObject obj = new JsonObject();
        obj.add("privContent", policy);
        JsonObject answer = new JsonObject();
        answer.add("obj", obj);
        sendJson(exchange, 200, policy == null ? error(404, "no policy for umengid") : ok(answer));
    }

    // Body: the raw JPEG or PNG bytes. Answer: a PNG of the same size with the background transparent.
    private void bodySeg(HttpExchange exchange) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
        if (image == null) {
            sendJson(exchange, 400, error(400, "bad image"));
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(removeBackground(image), "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, png.toByteArray());
    }

    // Pixels near the border's median colour and joined to the border become transparent.
    static BufferedImage removeBackground(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] rgb = image.getRGB(0, 0, w, h, null, 0, w);
        int[] border = IntStream.range(0, w * h).filter(i -> i % w == 0 || i % w == w - 1 || i < w || i >= w * (h - 1)).toArray();
        int background = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int s = shift;
            int[] channel = IntStream.of(border).map(i -> rgb[i] >> s & 0xFF).sorted().toArray();
            background |= channel[channel.length / 2] << shift;
        }

        // flood fill from the border over the 4 neighbours
        boolean[] isBackground = new boolean[w * h];
        int[] queue = new int[w * h];
        int tail = 0;
        for (int i : border) {
            if (isNear(rgb[i], background)) {
                isBackground[i] = true;
                queue[tail++] = i;
            }
        }
        for (int head = 0; head < tail; head++) {
            int i = queue[head];
            int x = i % w;
            for (int j : new int[]{x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w}) {
                if (j >= 0 && j < w * h && !isBackground[j] && isNear(rgb[j], background)) {
                    isBackground[j] = true;
                    queue[tail++] = j;
                }
            }
        }

        for (int i = 0; i < w * h; i++) {
            rgb[i] = isBackground[i] ? 0 : rgb[i] | 0xFF000000;
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, rgb, 0, w);
        return out;
    }

    private static boolean isNear(int color, int background) {
        int distance = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int d = (color >> shift & 0xFF) - (background >> shift & 0xFF);
            distance += d * d;
        }
        return distance < BACKGROUND_TOLERANCE * BACKGROUND_TOLERANCE;
    }

    // a field of an application/x-www-form-urlencoded body
    private static String formField(HttpExchange exchange, String name) throws IOException {
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static JsonObject ok(JsonObject answer) {
        answer.addProperty("code", 200);
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Usage: StandInServer PORT DATA_FILE
    public static void main(String[] args) throws IOException {
        System.out.println("http://127.0.0.1:" + start(Integer.parseInt(args[0]), new File(args[1])).port() + "/");
    }
}
