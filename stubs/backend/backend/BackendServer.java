/*
 * Stand-in for the app's REST backend (Constent.BASE_URL_API), which cannot be reached here. A small
 * HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) answering the app's form-encoded POSTs
 * under /api/ (the doubled slash Retrofit sends after "/api/" included) with the JSON the app reads,
 * and serving the images its data names as plain placeholders under /img/. Its data comes from the
 * resource backend/backend-data.json, read fresh at each start; changes live only in memory.
 *
 * In a test: BackendServer server = BackendServer.start(0); Constent.BASE_URL_API = server.baseUrl();
 * ... server.stop();
 * On its own: java -cp <classes>:gson-2.10.1.jar backend.BackendServer [port]   (default 8080)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private final HttpServer server;
    private final ExecutorService threads;
    private final Backend backend;
    private final Set<String> images;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(HttpServer server, ExecutorService threads, Backend backend) {
        this.server = server;
        this.threads = threads;
        this.backend = backend;
        this.images = backend.images();
    }

    /** Starts a server on 127.0.0.1 at port (0: any free port) with fresh data. */
    public static BackendServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        BackendServer s = new BackendServer(http, threads, new Backend(Donnees.charger()));
        http.createContext("/", s::repondre);
        http.setExecutor(threads);
        http.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to put in Constent.BASE_URL_API: "http://127.0.0.1:<port>/api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println(s.baseUrl());
    }

    private void repondre(HttpExchange x) throws IOException {
        try {
            String chemin = x.getRequestURI().getRawPath().replaceAll("/+", "/");
            String hote = x.getRequestHeaders().getFirst("Host");
            String base = "http://" + (hote != null ? hote : "127.0.0.1:" + getPort());
            if (chemin.startsWith("/img/")) {
                image(x, URLDecoder.decode(chemin.substring(5), "UTF-8"));
                return;
            }
            if (!chemin.startsWith("/api/")) {
                envoyer(x, 404, "application/json; charset=utf-8", json(Backend.json("result", "n", "error_details", "Service inconnu.")));
                return;
            }
            if (!"POST".equals(x.getRequestMethod())) {
                envoyer(x, 405, "application/json; charset=utf-8", json(Backend.json("result", "n", "error_details", "POST attendu.")));
                return;
            }
            String route = chemin.substring(5).replaceAll("/$", "");
            Map<String, Object> r = backend.appeler(route, formulaire(x.getRequestBody()), base);
            if (r == null) {
                envoyer(x, 404, "application/json; charset=utf-8", json(Backend.json("result", "n", "error_details", "Service inconnu.")));
            } else {
                envoyer(x, 200, "application/json; charset=utf-8", json(r));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            envoyer(x, 500, "application/json; charset=utf-8", json(Backend.json("result", "n", "error_details", "Erreur du serveur.")));
        } finally {
            x.close();
        }
    }

    /** A plain placeholder of one colour (from the name), PNG or GIF after the name's ending. */
    private void image(HttpExchange x, String nom) throws IOException {
        if (!images.contains(nom)) {
            envoyer(x, 404, "text/plain; charset=utf-8", "Image inconnue".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int w = 320;
        int h = 200;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((nom.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        boolean gif = nom.endsWith(".gif");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, gif ? "gif" : "png", out);
        envoyer(x, 200, gif ? "image/gif" : "image/png", out.toByteArray());
    }

    private static Map<String, String> formulaire(InputStream in) throws IOException {
        return decoder(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> decoder(String s) {
        Map<String, String> champs = new HashMap<>();
        for (String paire : s.split("&")) {
            if (paire.isEmpty()) continue;
            int i = paire.indexOf('=');
            String cle = i < 0 ? paire : paire.substring(0, i);
            String valeur = i < 0 ? "" : paire.substring(i + 1);
            champs.put(URLDecoder.decode(cle, StandardCharsets.UTF_8), URLDecoder.decode(valeur, StandardCharsets.UTF_8));
        }
        return champs;
    }

    private byte[] json(Map<String, Object> r) {
        return gson.toJson(r).getBytes(StandardCharsets.UTF_8);
    }

    private static void envoyer(HttpExchange x, int code, String type, byte[] corps) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, corps.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(corps);
        }
    }
}
