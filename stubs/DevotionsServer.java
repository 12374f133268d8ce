// Stand-in for the devotions API server and its image host, remote servers that can't be had here.
// Run: java stubs/DevotionsServer.java PORT DATA_DIR. It listens on 127.0.0.1; the app reaches it through the JVM's
// proxy settings, so requests arrive in absolute form and are answered by path. ?latest_news builds the API's JSON
// from DATA_DIR/devotions.tsv (newest first) and message.txt; upload/NAME and upload/thumbs/NAME serve DATA_DIR/NAME.
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class DevotionsServer {
    public static void main(String[] args) throws Exception {
        Path data = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = null;
            if (path.equals("/dailydevotion/api.php") && "latest_news".equals(uri.getQuery())) {
                body = latestNews(data).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else if (path.matches("/dailydevotion/upload/(thumbs/)?[^/]+") && Files.isRegularFile(data.resolve(name))) {
                body = Files.readAllBytes(data.resolve(name));
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /** One object per row of devotions.tsv, keyed by its header line, then the message. */
    static String latestNews(Path data) throws java.io.IOException {
        List<String> lines = Files.readAllLines(data.resolve("devotions.tsv"));
        List<String> keys = List.of(lines.get(0).split("\t"));
        int date = keys.indexOf("news_date");
        String items = lines.stream().skip(1).filter(line -> !line.isBlank()).map(line -> line.split("\t", -1))
                .sorted(Comparator.comparingLong((String[] row) -> Long.parseLong(row[date])).reversed())
                .map(row -> keys.stream().map(k -> quote(k) + ":" + quote(row[keys.indexOf(k)])).collect(Collectors.joining(",", "{", "}")))
                .collect(Collectors.joining(","));
        return "{\"RecipesApp\":[" + items + "],\"message\":" + quote(Files.readString(data.resolve("message.txt")).stripTrailing()) + "}";
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t") + '"';
    }
}
