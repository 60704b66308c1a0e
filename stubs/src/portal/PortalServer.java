/*
 * Stand-in for the Media Portal server, which cannot be had. Plain Java, loopback only.
 * It speaks the app's wire format (14-byte header: tag[3] type[1] version[3] build[2] length[5] in base 100,
 * then the body) and hands each request to the Tags of each area, which answer from the data files in
 * stubs/data. It also serves the server list over HTTP for the app's config URL (Setting record 19).
 */
package portal;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class PortalServer {

    /** One area's tags. serve returns false when the tag is not its own. */
    public interface Tags {
        boolean serve(Exchange x) throws IOException;
    }

    static final Tags[] AREAS = {
        new AccountTags(),
        new MarketTags(),
        new SessionTags(),
        new ContentTags(),
        new MusicTags(),
    };

    /** Accounts that a test marked paid; billing answers unpaid for every other account. */
    public static final Set<String> paidAccounts = Collections.synchronizedSet(new HashSet<String>());

    public static Path dataDir = Paths.get(System.getProperty("portal.data", "stubs/data"));

    private final ServerSocket socket;
    private final HttpServer http;
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public PortalServer(int port, int httpPort) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        socket = new ServerSocket(port, 50, lo);
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        http.createContext("/ips", ex -> {
            byte[] b = (address() + "|").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        Thread t = new Thread(this::acceptLoop, "portal-accept");
        t.setDaemon(true);
        t.start();
    }

    /** This server's own address as the app stores it: 127.0.0.1:port. */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public String configUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/ips";
    }

    public void stop() {
        http.stop(0);
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "portal-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            Map<String, Object> state = new HashMap<>();
            byte[] head = new byte[14];
            while (true) {
                in.readFully(head);
                byte[] body = new byte[decodeLength(head, 9)];
                in.readFully(body);
                Exchange x = new Exchange(this, new String(head, 0, 3, StandardCharsets.ISO_8859_1), head[3], body, out, state);
                received.add(x.tag + "/" + x.type + " " + x.text());
                if (!x.tag.equals("PNG")) {
                    for (Tags area : AREAS) {
                        if (area.serve(x)) {
                            break;
                        }
                    }
                }
                out.flush();
            }
        } catch (IOException e) {
            // the app closed its session
        } finally {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    static int decodeLength(byte[] b, int off) {
        int n = 0;
        for (int i = 0; i < 5; i++) {
            n = n * 100 + b[off + i];
        }
        return n;
    }

    static void encodeLength(int n, byte[] b, int off) {
        for (int i = 4; i >= 0; i--) {
            b[off + i] = (byte) (n % 100);
            n /= 100;
        }
    }

    /** The lines of a data file, blank lines and lines starting with # left out. */
    public static List<String> lines(String name) throws IOException {
        List<String> out = new ArrayList<>();
        for (String l : Files.readAllLines(dataDir.resolve(name), StandardCharsets.UTF_8)) {
            if (!l.trim().isEmpty() && !l.startsWith("#")) {
                out.add(l);
            }
        }
        return out;
    }

    public static byte[] bytes(String name) throws IOException {
        return Files.readAllBytes(dataDir.resolve(name));
    }

    /** One request and the means to answer it. */
    public static class Exchange {
        public final PortalServer server;
        public final String tag;
        public final int type;
        public final byte[] body;
        /** What this connection remembers between requests (e.g. "user" once signed in). */
        public final Map<String, Object> state;
        private final OutputStream out;

        Exchange(PortalServer server, String tag, int type, byte[] body, OutputStream out, Map<String, Object> state) {
            this.server = server;
            this.tag = tag;
            this.type = type;
            this.body = body;
            this.out = out;
            this.state = state;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The request's body cut at '|', empty fields kept. */
        public String[] fields() {
            return text().split("\\|", -1);
        }

        public void reply(String tag, int type, String text) throws IOException {
            reply(tag, type, text.getBytes(StandardCharsets.UTF_8), new byte[0]);
        }

        /** A body, then blobs (images, sounds) that the header's length does not count. */
        public void reply(String tag, int type, byte[] meta, byte[] blobs) throws IOException {
            byte[] h = new byte[14];
            System.arraycopy(tag.getBytes(StandardCharsets.ISO_8859_1), 0, h, 0, 3);
            h[3] = (byte) type;
            h[4] = 3;
            h[5] = 2;
            h[6] = 1;
            h[8] = 8;
            encodeLength(meta.length, h, 9);
            out.write(h);
            out.write(meta);
            out.write(blobs);
            out.flush();
        }

        /** The end marker of a reply: the request's tag, type 120, no body. */
        public void end(String tag) throws IOException {
            reply(tag, 120, new byte[0], new byte[0]);
        }
    }

    /** Starts the stand-in on the given ports (defaults 35011 and 35080) and keeps running. */
    public static void main(String[] args) throws Exception {
        PortalServer s = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 35011,
                args.length > 1 ? Integer.parseInt(args[1]) : 35080);
        System.out.println("Portal stand-in on " + s.address() + ", server list at " + s.configUrl());
        Thread.currentThread().join();
    }
}
