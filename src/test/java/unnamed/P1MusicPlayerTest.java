package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;

public class P1MusicPlayerTest {

    @Test
    public void playsASongFromTheMusicList() throws Exception {
        MarketSteps.open(1);
        final StoryScreen list = Phone.waitScreen(StoryScreen.class, 5000);
        MarketSteps.choose(list, "Nhạc trẻ");
        MarketSteps.choose(list, "Bài ca tuổi trẻ");
        SongChatScreen player = Phone.waitScreen(SongChatScreen.class, 5000);
        Phone.key(Phone.FIRE);
        Phone.waitRequest("MSC/7 5101-thap", 3000);
        Phone.waitRequest("MSC/1 5101-thap|", 8000);
        Phone.waitRequest("MSC/2 ", 8000);
        Phone.pause(3000);
        System.out.println(Phone.server.received);
    }
}
