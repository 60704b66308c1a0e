package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import harness.Phone;

public class GamesTest {

    @Test
    public void downloadsAFreeGameAndBuysAPaidOneUnpaid() throws Exception {
        MarketSteps.open(11);
        GameListScreen games = Phone.waitScreen(GameListScreen.class, 5000);
        MarketSteps.choose(games, "Game hành động");
        MarketSteps.choose(games, "Chiến binh rồng");
        Phone.waitScreen(ContentScreen.class, 5000);
        LoginSteps.menu(0); // "Tải game"
        Phone.waitUntil("game link", () -> Phone.platformRequests.contains("http://127.0.0.1/game/rong.jar"), 3000);
        Phone.key(Phone.SOFT_RIGHT);
        games = Phone.waitScreen(GameListScreen.class, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        MarketSteps.choose(games, "Game trí tuệ");
        MarketSteps.choose(games, "Cờ tướng Pro");
        Phone.waitScreen(ContentScreen.class, 5000);
        LoginSteps.menu(0);
        assertEquals("Bạn có đồng ý gửi tin nhắn tới số 8539 không?", LoginSteps.dialog());
        Phone.key(Phone.SOFT_LEFT); // "Đồng ý"
        Phone.waitRequest("LOG/0 8539¡GAME 1302¡0¡15000¡0¡-1¡1", 5000);
        assertTrue(Connection.sent.contains("8539: GAME 1302"));
        assertTrue(LoginSteps.dialog().contains("chưa được thanh toán"));
    }
}
