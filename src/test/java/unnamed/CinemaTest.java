package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Phone;

public class CinemaTest {

    @Test
    public void keepsTheChosenPlaceAndShowsItsSchedule() throws Exception {
        MarketSteps.open(12);
        FilmScheduleScreen cinema = Phone.waitScreen(FilmScheduleScreen.class, 5000);
        MarketSteps.choose(cinema, "Hà Nội");
        Phone.waitRequest("FLM/0 14||141|0|8|0", 5000);
        assertEquals("141", new String(Phone.record("Setting", 20), "UTF-8"));
        assertEquals("HÀ NỘI", new String(Phone.record("Setting", 21), "UTF-8"));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(sms.MainMenuScreen.class, 3000);
        Phone.key(Phone.FIRE);
        final FilmScheduleScreen again = Phone.waitScreen(FilmScheduleScreen.class, 5000);
        Phone.waitRequest("CTG/0 14|141|0|10|", 5000);
        Phone.waitUntil("schedule", () -> MarketSteps.index(again, "Mai") == 1, 5000);
        assertEquals("HÀ NỘI", again.inputField.getText());
    }
}
