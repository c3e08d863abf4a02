/*
 * Stand-in for the two servers the app posts to (the scores server's sendscores.php and the
 * feedback server's feedback.php), which can't be had here. Not part of the app's build.
 * Run: java stubs/server/FormServer.java [port]   (default 8080)
 * It prints every form it receives and answers 200, or 400 when a field the app sends is
 * missing or empty.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FormServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sendscores.php", exchange -> receive(exchange, List.of("Email", "Name", "Classroom", "Scores")));
        server.createContext("/feedback.php", exchange -> receive(exchange, List.of("Feedback")));
        server.start();
        System.out.println("Listening on http://127.0.0.1:" + port + "/sendscores.php and /feedback.php");
    }

    private static void receive(HttpExchange exchange, List<String> fields) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int status = "POST".equals(exchange.getRequestMethod()) ? 200 : 405;
        for (String field : fields) {
            if (status == 200 && (form.get(field) == null || form.get(field).isEmpty())) {
                status = 400;
            }
        }
        System.out.println("== " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        form.forEach((name, value) -> System.out.println(name + ": " + value));
        byte[] answer = (status == 200 ? "OK" : "Bad Request").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
