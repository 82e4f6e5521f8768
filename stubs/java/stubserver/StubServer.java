// Stand-in for the servers that the app talks to and that can't be had here: the app's backend
// (tvapp.example: version check, channel list, serials, seasons, episodes, register.php), YouTube's
// v2 playlist feed (gdata.youtube.com), thumbnails (img.youtube.com) and the video pages. It
// answers every host name on 127.0.0.1:80 from one data folder, laid out as the README says.
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private static ServerSocket server;
    private static volatile File root;

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/sample"));
    }

    /**
     * Serves the given data folder; the server is started on the first call. A plain socket server,
     * since the JDK's HttpServer refuses request paths that begin with "//", as the app's
     * registration URL does.
     */
    public static synchronized void start(File dataFolder) throws IOException {
        root = dataFolder;
        if (server == null) {
            server = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
            Thread acceptor = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        new Thread(() -> handle(socket)).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "stub-server");
            acceptor.setDaemon(true);
            acceptor.start();
        }
    }

    private static void handle(Socket socket) {
        try (socket; InputStream in = new BufferedInputStream(socket.getInputStream());
             OutputStream out = socket.getOutputStream()) {
            String[] requestLine = line(in).split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                String[] nameValue = header.split(":", 2);
                headers.put(nameValue[0].trim().toLowerCase(), nameValue[1].trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            byte[] request = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String target = requestLine[1];
            int query = target.indexOf('?');
            String path = (query < 0 ? target : target.substring(0, query)).replaceAll("/+", "/");
            byte[] body = answer(requestLine[0], headers.get("host").replaceFirst(":.*", ""), path,
                    query < 0 ? null : target.substring(query + 1), new String(request, StandardCharsets.UTF_8));
            String status = body == null ? "404 Not Found" : "200 OK";
            if (body == null) body = new byte[0];
            out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) if (c != '\r') line.write(c);
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** The answer's body, or null where the data folder has none. */
    private static byte[] answer(String method, String host, String path, String query, String form) throws IOException {
        File file = new File(root, host + path);
        if (method.equals("POST")) {
            Map<String, String> fields = parse(form);
            if (path.endsWith("/register.php")) {
                try (FileWriter log = new FileWriter(new File(root, "registrations.txt"), true)) {
                    log.write(fields + "\n");
                }
                return "registered".getBytes(StandardCharsets.UTF_8);
            }
            String key = String.join("_", fields.values());
            file = key.isEmpty() ? file : new File(file, key);
        } else if (path.startsWith("/feeds/api/playlists/") && file.isFile()) {
            return feed(Files.readAllLines(file.toPath()), parse(query));
        }
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** A v2 playlist feed page over the entries ("videoId title" a line) from start-index, at most max-results. */
    private static byte[] feed(List<String> lines, Map<String, String> query) {
        List<String> entries = new ArrayList<>();
        for (String line : lines) if (!line.isBlank()) entries.add(line);
        int start = Integer.parseInt(query.getOrDefault("start-index", "1"));
        // The page size defaults to 25 as in the v2 feed, but max-results has no upper limit here,
        // while the v2 API accepted at most 50.
        int max = Integer.parseInt(query.getOrDefault("max-results", "25"));
        // Entries carry only a title and an alternate watch link, while v2 feed entries also held
        // authors, dates and media group details.
        StringBuilder json = new StringBuilder("{\"feed\":{\"openSearch$totalResults\":{\"$t\":" + entries.size() + "},\"entry\":[");
        for (int i = start - 1; i >= 0 && i < entries.size() && i < start - 1 + max; i++) {
            String[] entry = entries.get(i).split(" ", 2);
            String title = entry.length > 1 ? entry[1].replace("\\", "\\\\").replace("\"", "\\\"") : "";
            if (i > start - 1) json.append(',');
            json.append("{\"title\":{\"$t\":\"").append(title).append("\"},\"link\":[{\"rel\":\"alternate\",\"href\":\"http://www.youtube.com/watch?v=")
                    .append(entry[0]).append("&feature=youtube_gdata\"}]}");
        }
        return json.append("]}}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }
}
