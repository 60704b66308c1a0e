package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;
import sound.SilentMixerProvider;

public class MusicPlayerTest {

    static String title(SongPlayerScreen player) throws Exception {
        return (String) MarketSteps.field(MarketSteps.field(player, "infoBar"), "title");
    }

    static int count(String prefix) {
        int n = 0;
        for (String r : Phone.server.received.toArray(new String[0])) {
            n += r.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void playsASongChangesVolumeStopsAndMovesBetweenSongs() throws Exception {
        MarketSteps.open(1);
        MusicListScreen list = Phone.waitScreen(MusicListScreen.class, 5000);
        MarketSteps.choose(list, "Nhạc trẻ");
        MarketSteps.choose(list, "Bài ca tuổi trẻ");
        SongPlayerScreen player = Phone.waitScreen(SongPlayerScreen.class, 5000);
        PlayerControlBar buttons = (PlayerControlBar) MarketSteps.field(player, "controlBar");
        assertEquals("Bài ca tuổi trẻ", title(player));

        Phone.key(Phone.FIRE);
        Phone.waitRequest("MSC/7 5101-thap", 3000);
        Phone.waitRequest("MSC/1 5101-thap|", 8000);
        Phone.waitUntil("the song playing", () -> SilentMixerProvider.started.contains("clip 3000"), 3000);
        assertTrue(buttons.getPlaying());
        int shown = (Integer) MarketSteps.field(MarketSteps.field(player, "infoBar"), "duration");
        assertTrue("the 3-second song shown as " + shown + " s", shown > 0 && shown <= 3);

        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        assertEquals(9, PlayerControlBar.volume);

        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        Phone.waitUntil("MSC/5", () -> count("MSC/5") == 1, 3000);
        assertFalse(buttons.getPlaying());

        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        assertEquals("Mùa xuân đến", title(player));
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        assertEquals("Bài ca tuổi trẻ", title(player));

        // "Bài tiếp": the song plays to its end and the next one starts
        Phone.key(Phone.UP);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitRequest("MSC/7 5102-thap", 12000);
        assertEquals("Mùa xuân đến", title(player));
    }
}
