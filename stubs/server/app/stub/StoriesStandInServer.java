package app.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the stories API, for runs and tests on this machine (the real API cannot be had
 * here). An HTTPS server on 127.0.0.1, with the certificate of {@link StandInTls}, that answers
 * from the sample data in a folder (stubs/data):
 * <ul>
 * <li>widgets/{account}/widget/custom/{widget}/mobile: the file {account}/widget-{widget}.json;</li>
 * <li>monetize/v1/{account}/items: {account}/ads.json;</li>
 * <li>stories/{account}/base-template/mobile: {account}/base-template.html;</li>
 * <li>stories/{account}/{handle}: a page made from the story with that handle in the "stories"
 * array of one of {account}/widget-*.json;</li>
 * <li>images/...: a small PNG of one colour.</li>
 * </ul>
 * The text {base} in the data becomes this server's base URL. What the data does not hold is
 * answered with 404. By hand: main [port] (default 8443); tests: start(0, dataFolder), baseUrl(),
 * stop().
 */
public final class StoriesStandInServer {
    private static final Pattern WIDGET = Pattern.compile("/widgets/([\\w-]+)/widget/custom/([\\w-]+)/mobile");
    private static final Pattern ITEMS = Pattern.compile("/monetize/v1/([\\w-]+)/items");
    private static final Pattern TEMPLATE = Pattern.compile("/stories/([\\w-]+)/base-template/mobile");
    private static final Pattern STORY = Pattern.compile("/stories/([\\w-]+)/([^/]+)");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private final HttpsServer server;
    private final Path data;

    private StoriesStandInServer(HttpsServer server, Path data) {
        this.server = server;
        this.data = data;
    }

    /** Starts serving the data folder on 127.0.0.1; port 0 takes a free one. */
    public static StoriesStandInServer start(int port, Path data) throws IOException, GeneralSecurityException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(StandInTls.serverContext()));
        StoriesStandInServer standIn = new StoriesStandInServer(server, data);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    /** The URL the client takes as its base URL, with the trailing slash it needs. */
    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Matcher matcher;
            if ((matcher = WIDGET.matcher(path)).matches()) {
                sendFile(exchange, data.resolve(matcher.group(1)).resolve("widget-" + matcher.group(2) + ".json"), JSON);
            } else if ((matcher = ITEMS.matcher(path)).matches()) {
                sendFile(exchange, data.resolve(matcher.group(1)).resolve("ads.json"), JSON);
            } else if ((matcher = TEMPLATE.matcher(path)).matches()) {
                sendFile(exchange, data.resolve(matcher.group(1)).resolve("base-template.html"), HTML);
            } else if ((matcher = STORY.matcher(path)).matches()) {
                JSONObject story = findStory(data.resolve(matcher.group(1)), matcher.group(2));
                send(exchange, HTML, story == null ? null : page(story).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/")) {
                send(exchange, "image/png", image(new Color(path.hashCode() & 0xFFFFFF)));
            } else {
                send(exchange, null, null);
            }
        } catch (JSONException e) {
            // A data file that is not the JSON it should be.
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private void sendFile(HttpExchange exchange, Path file, String type) throws IOException {
        send(exchange, type, Files.isRegularFile(file) ? read(file).getBytes(StandardCharsets.UTF_8) : null);
    }

    /** Sends the body with 200, or 404 when there is none. */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", baseUrl());
    }

    /** The first story whose "handle" is the one asked for, in the account's widget files. */
    private JSONObject findStory(Path account, String handle) throws IOException, JSONException {
        if (!Files.isDirectory(account)) {
            return null;
        }
        try (DirectoryStream<Path> widgets = Files.newDirectoryStream(account, "widget-*.json")) {
            for (Path widget : widgets) {
                JSONArray stories = new JSONObject(read(widget)).getJSONArray("stories");
                for (int i = 0; i < stories.length(); i++) {
                    if (handle.equals(stories.getJSONObject(i).optString("handle"))) {
                        return stories.getJSONObject(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * A small page for the story: its name and poster, and a script that tells the player's
     * JavaScript interface the story started (the WebView under Robolectric runs no script).
     */
    private static String page(JSONObject story) {
        String name = escape(story.optString("name"));
        String poster = story.optString("resized_poster", story.optString("original_poster"));
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
                + "<title>" + name + "</title>\n</head>\n<body>\n<h1>" + name + "</h1>\n"
                + (poster.isEmpty() ? "" : "<img src=\"" + escape(poster) + "\" alt=\"\">\n")
                + "<script>\nif (window.Android) { Android.executeAction(JSON.stringify({action: \"STORY_ANALYTICS_EVENT\", "
                + "data: {action: \"story_started\", story_id: " + story.optLong("id") + "}})); }\n</script>\n"
                + "</body>\n</html>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] image(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Serves stubs/data on 127.0.0.1 at the port given (default 8443) until the process ends. */
    public static void main(String[] args) throws Exception {
        StoriesStandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443, Paths.get("stubs", "data"));
        System.out.println("Stories stand-in server at " + standIn.baseUrl());
    }
}
