// Stand-in for the app-list server of the discover page (the real one can't be had). Run it as
//   java stubs/applist/AppListServer.java PORT [FOLDER of apps.tsv and upload/, default stubs/applist]
// It listens on 127.0.0.1:PORT only. A POST of the form appLabel, page (from 1) and rows to
// /what/appAction!getByappLabelPage.action answers a JSON array of {appName, pacageName, appPath}:
// the apps of apps.tsv beside this file with that label, page by page. /what/upload/NAME serves
// the icon file upload/NAME beside this file.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListServer {
    static Path dir;

    public static void main(String[] args) throws IOException {
        dir = Paths.get(args.length > 1 ? args[1] : "stubs/applist");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/what/appAction!getByappLabelPage.action", AppListServer::list);
        server.createContext("/what/upload/", AppListServer::icon);
        server.start();
        System.out.println("app-list server on 127.0.0.1:" + args[0]);
    }

    static void list(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        int rows = Integer.parseInt(form.getOrDefault("rows", "10"));
        String label = form.getOrDefault("appLabel", "");
        StringBuilder json = new StringBuilder("[");
        int index = 0;
        List<String> lines = Files.readAllLines(dir.resolve("apps.tsv"), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] app = line.split("\t");
            if (line.startsWith("#") || app.length < 4 || !app[0].equals(label)) continue;
            if (index >= (page - 1) * rows && index < page * rows) {
                if (json.length() > 1) json.append(',');
                json.append(String.format("{\"appName\":\"%s\",\"pacageName\":\"%s\",\"appPath\":\"%s\"}",
                        app[1], app[2], app[3]));
            }
            index++;
        }
        send(exchange, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    static void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/what/upload/".length());
        Path file = dir.resolve("upload").resolve(name).normalize();
        if (!file.startsWith(dir.resolve("upload")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
