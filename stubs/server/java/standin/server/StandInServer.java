/*
 * Stand-in for the app's backend server, which cannot be had here. It replaces every host the app
 * names (api.example, saasapp.example, driver-api.example, api.driver-app.example, app.example):
 * HttpUtils sends each request to this origin keeping the path, and the server answers by path.
 * State lives in memory (data()), loaded from stubs/server/seed.json; uploaded files are kept in a
 * temp directory and served back at /files/<name>. JDK HttpServer plus gson only.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StandInServer {
    /** One parsed request: its path, text fields (query and body) and stored files (field to name). */
    static final class Req {
        String path;
        String host;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> files = new LinkedHashMap<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private static final Pattern REL_DATE = Pattern.compile("^@(-?\\d+) (\\d\\d:\\d\\d:\\d\\d)$");
    private static final Pattern SEED_FILE = Pattern.compile("^/files/([\\w.-]+\\.(png|jpg))$");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final File filesDir;
    private final Backend backend;
    private final AtomicInteger counter = new AtomicInteger();

    private StandInServer(int port, JsonObject seed) throws IOException {
        data = seed;
        filesDir = Files.createTempDirectory("standin-files").toFile();
        makeSeedImages(data);
        backend = new Backend(this, data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on the given port (0 = a free one) on 127.0.0.1 with the seed file loaded. */
    public static StandInServer start(int port) throws IOException {
        File seed = new File(System.getProperty("standin.seed", "stubs/server/seed.json"));
        try (Reader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            JsonObject data = new JsonParser().parse(in).getAsJsonObject();
            return new StandInServer(port, resolveDates(data).getAsJsonObject());
        }
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The live state: the seed as loaded and changed by requests. */
    public JsonObject data() {
        return data;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] list = filesDir.listFiles();
        if (list != null) {
            for (File f : list) {
                f.delete();
            }
        }
        filesDir.delete();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stand-in server: " + s.origin());
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                File f = new File(filesDir, new File(path.substring(7)).getName());
                if (f.isFile()) {
                    send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.equals("/app/driver.apk")) {
                // The body is a short text notice sent under the Android package content type, so
                // a client that tries to install it gets a file that is not a valid package,
                // unlike the real update download.
                byte[] apk = ("Stand-in file for the app update download (served by the stand-in server);"
                        + " not an Android package.\n").getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            Req r = new Req();
            r.path = path;
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null || host.isEmpty() ? origin().substring(7) : host;
            parseForm(ex.getRequestURI().getRawQuery(), r);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, r);
            } else if (type != null && type.toLowerCase().startsWith("application/json") && body.length > 0) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8))
                        .getAsJsonObject().entrySet()) {
                    r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r);
            }
            JsonObject answer;
            synchronized (data) {
                answer = backend.handle(r);
                if (answer != null) {
                    answer = answer.deepCopy();
                }
            }
            if (answer == null) {
                System.out.println("stand-in server: no such path " + path);
                JsonObject nf = new JsonObject();
                nf.addProperty("result", "0");
                nf.addProperty("msg", "接口不存在: " + path);
                send(ex, 404, "application/json;charset=UTF-8", GSON.toJson(nf).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Req r) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data as loopj's RequestParams sends it: text parts and file parts. */
    private void parseMultipart(byte[] body, String type, Req r) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    r.files.put(name, store(content, filename.isEmpty() ? name : filename));
                } else {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Keeps an uploaded file and gives its served path "/files/<name>". */
    String store(byte[] content, String original) throws IOException {
        String clean = new File(original).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        if (!clean.contains(".")) clean += ".bin";
        String name = "u" + counter.incrementAndGet() + "-" + clean;
        Files.write(new File(filesDir, name).toPath(), content);
        return "/files/" + name;
    }

    // ---- seed loading ----

    /** "@N HH:mm:ss" in the seed means N days from today at that time. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(resolveDates(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveDates(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL_DATE.matcher(e.getAsString());
            if (m.matches()) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + m.group(2));
            }
        }
        return e;
    }

    /** Images the seed names under /files/ are drawn here as small plain placeholders. */
    private void makeSeedImages(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) makeSeedImages(en.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) makeSeedImages(x);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = SEED_FILE.matcher(e.getAsString());
            File f = m.matches() ? new File(filesDir, m.group(1)) : null;
            if (f != null && !f.exists()) {
                // Every image the seed names under /files/ is served as a 96 by 96 square of one
                // color with a white frame, not the real picture; the color comes from the file
                // name's hash and is kept light by setting the high bit of each channel, and the
                // file is written as PNG or JPEG by its extension.
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(0x808080 | (m.group(1).hashCode() & 0x7f7f7f)));
                g.fillRect(0, 0, 96, 96);
                g.setColor(Color.WHITE);
                g.drawRect(8, 8, 79, 79);
                g.dispose();
                ImageIO.write(img, m.group(2), f);
            }
        }
    }
}
