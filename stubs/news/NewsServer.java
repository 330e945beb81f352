// Stand-in for the news server the app reads (the real one cannot be had). JDK only.
// Start it from the repository root:  java stubs/news/NewsServer.java [port] [data file]
// (port 18089 by default, the one in the app's setting news_base_url; data stubs/news/news.json).
// It answers on this machine's loopback:
//   GET /news?page=N   a page of articles (PAGE_SIZE a page, pages from 1, [] past the end)
//   GET /news/ID       the article with that id, 404 when there is none
//   GET /image.png     a plain placeholder image
// The data file is a JSON array with one article a line. Image addresses in it start with "/";
// they are sent as full addresses on the host the request was made to.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class NewsServer {
    static final int PAGE_SIZE = 8;
    static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*(\\d+)");
    static final Pattern PAGE = Pattern.compile("(?:^|&)page=(\\d+)");
    static final Pattern LINK = Pattern.compile("\"(imageUrl|imgContent)\"\\s*:\\s*\"/");

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        String file = args.length > 1 ? args[1] : "stubs/news/news.json";
        List<String> articles = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith("{")) {
                articles.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
            }
        }
        byte[] image = image();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (path.equals("/image.png")) {
                send(exchange, 200, "image/png", image);
            } else if (path.equals("/news")) {
                String query = exchange.getRequestURI().getQuery();
                Matcher m = PAGE.matcher(query == null ? "" : query);
                int page = m.find() ? Math.max(1, Integer.parseInt(m.group(1))) : 1;
                int from = Math.min((page - 1) * PAGE_SIZE, articles.size());
                int to = Math.min(from + PAGE_SIZE, articles.size());
                sendJson(exchange, 200, "[" + String.join(",", articles.subList(from, to)) + "]", host);
            } else if (path.startsWith("/news/")) {
                String id = path.substring("/news/".length());
                for (String article : articles) {
                    Matcher m = ID.matcher(article);
                    if (m.find() && m.group(1).equals(id)) {
                        sendJson(exchange, 200, article, host);
                        return;
                    }
                }
                sendJson(exchange, 404, "{}", host);
            } else {
                sendJson(exchange, 404, "{}", host);
            }
        });
        server.start();
        System.out.println("News server on http://" + loopback.getHostAddress() + ":" + port + "/ ("
                + articles.size() + " articles)");
    }

    static void sendJson(HttpExchange exchange, int status, String json, String host) throws IOException {
        String body = LINK.matcher(json).replaceAll("\"$1\":\"" + Matcher.quoteReplacement("http://" + host) + "/");
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 600x250 light grey PNG with a darker frame. */
    static byte[] image() throws IOException {
        BufferedImage img = new BufferedImage(600, 250, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x9E9E9E));
        g.fillRect(0, 0, 600, 250);
        g.setColor(new Color(0xE0E0E0));
        g.fillRect(8, 8, 584, 234);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
