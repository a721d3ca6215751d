// Stand-in for the app's config server and body-segmentation web API, over the JDK's HTTP server.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class StandInServer {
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
        answer(exchange, entry == null ? null : entry.getAsJsonObject().deepCopy());
    }

    private void getPolicy(HttpExchange exchange) throws IOException {
        JsonElement policy = policies.get(formField(exchange, "umengid"));
        JsonObject answer = JsonParser.parseString("{\"obj\": {}}").getAsJsonObject();
        answer.getAsJsonObject("obj").add("privContent", policy);
        answer(exchange, policy == null ? null : answer);
    }

    // Body: JPEG or PNG bytes; answer: a PNG, the pixels near the corner's colour transparent.
    private void bodySeg(HttpExchange exchange) throws IOException {
        BufferedImage image = ImageIO.read(exchange.getRequestBody());
        if (image == null) {
            send(exchange, 400, "application/json", "{\"code\": 400, \"msg\": \"bad image\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int background = image.getRGB(0, 0);
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                out.setRGB(x, y, isNear(rgb, background) ? 0 : rgb | 0xFF000000);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(out, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    // within 60 in each of red, green and blue
    private static boolean isNear(int color, int background) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((color >> shift & 0xFF) - (background >> shift & 0xFF)) > 60) {
                return false;
            }
        }
        return true;
    }

    // the value of a form body that holds just this field
    private static String formField(HttpExchange exchange, String name) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return body.startsWith(name + "=") ? URLDecoder.decode(body.substring(name.length() + 1), StandardCharsets.UTF_8) : null;
    }

    // the answer with code 200, or code 404 when there is none
    private static void answer(HttpExchange exchange, JsonObject answer) throws IOException {
        String json = "{\"code\": 404, \"msg\": \"not found\"}";
        if (answer != null) {
            answer.addProperty("code", 200);
            json = answer.toString();
        }
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
