package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import harness.Phone;
import portal.PortalServer;

public class SongDownloadTest {

    @Test
    public void savesAFreeSongAndAnswersAPaidOneUnpaid() throws Exception {
        MarketSteps.open(1);
        MusicListScreen list = Phone.waitScreen(MusicListScreen.class, 5000);
        MarketSteps.choose(list, "Nhạc trẻ");
        MarketSteps.choose(list, "Bài ca tuổi trẻ");
        Phone.waitScreen(SongPlayerScreen.class, 5000);
        MenuSteps.choose("Tải nhạc chất lượng thấp");
        Phone.waitRequest("MSC/3 5101-thap|", 3000);
        assertTrue(LoginSteps.dialog().startsWith("Bài hát đã được lưu vào thư mục "));
        assertArrayEquals(PortalServer.bytes("music-song1.wav"), Files.readAllBytes(new File(Phone.files, "e/5101.wav").toPath()));

        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        MenuSteps.choose("Tải nhạc chất lượng cao");
        assertEquals("Bạn có đồng ý gửi tin nhắn tới số 8755 không?", LoginSteps.dialog());
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitUntil("SMS", () -> org.microemu.cldc.sms.Connection.sent.contains("8755: MSC 5102"), 3000);
        Phone.waitRequest("MSC/4 0|", 3000);
        assertTrue(LoginSteps.dialog().startsWith("Bạn chưa thanh toán bài hát \"Mùa xuân đến\""));
        assertEquals(0, new File(Phone.files, "e/5102.wav").length());
    }
}
