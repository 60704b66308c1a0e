package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Phone;

public class VideoTest {

    @Test
    public void opensAFreeClipsLinkAndAsksToTopUpForAPaidOne() throws Exception {
        MarketSteps.open(13);
        VideoClipScreen video = Phone.waitScreen(VideoClipScreen.class, 5000);
        MarketSteps.choose(video, "Ca nhạc");
        MarketSteps.choose(video, "Hà Nội mùa thu");
        Phone.waitScreen(ContentScreen.class, 5000);
        LoginSteps.menu(2); // "Tải file mp4"
        Phone.waitRequest("BUY/0 16|1601|0", 5000);
        Phone.waitUntil("clip link", () -> Phone.platformRequests.contains("http://127.0.0.1/v/1601.mp4"), 3000);
        Phone.key(Phone.SOFT_RIGHT);
        video = Phone.waitScreen(VideoClipScreen.class, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        MarketSteps.choose(video, "Hài hước");
        MarketSteps.choose(video, "Gặp nhau cuối tuần");
        Phone.waitScreen(ContentScreen.class, 5000);
        LoginSteps.menu(0); // "Tải file 3gp"
        Phone.waitRequest("BUY/0 16|1602|5000", 5000);
        assertTrue(LoginSteps.dialog().contains("bạn vui lòng nạp tiền"));
        assertFalse(Phone.platformRequests.contains("http://127.0.0.1/v/1602.3gp"));
    }
}
