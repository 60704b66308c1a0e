package unnamed;

import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import harness.Phone;

public class AutoSignInTest {

    @Test
    public void signsInAtStartWithoutTouchingTheForm() throws Exception {
        // the stored server does not answer; the server list is then fetched, sent here without a length
        HttpServer ips = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ips.createContext("/ips", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write((Phone.server.address() + "|").getBytes("UTF-8"));
            ex.close();
        });
        ips.start();
        Phone.start("14=127.0.0.1:1|", "19=http://127.0.0.1:" + ips.getAddress().getPort() + "/ips",
            "26=ann", "13=secret", "27=true", "28=true");
        Phone.waitRequest("LIN/0 ann|secret", 12000);
        LoginSteps.mainMenu();
    }
}
