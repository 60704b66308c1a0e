package unnamed;

import org.junit.Test;

import harness.Phone;

public class FootballBetTest {

    @Test
    public void betsOnAMatchAndFindsItInTheBetLog() throws Exception {
        MarketSteps.open(6);
        FootballBetForm football = Phone.waitScreen(FootballBetForm.class, 8000);
        MarketSteps.choose(football, "Trận đấu");
        MarketSteps.choose(football, "Hà Nội FC - Viettel");
        Phone.waitScreen(BetScreen.class, 8000);
        MarketSteps.stake(1, "20");
        LoginSteps.menu(0);
        MarketSteps.confirmed("BET/0 3101|0¡X¡20|3101");

        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.SOFT_RIGHT);
        football = Phone.waitScreen(FootballBetForm.class, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        MarketSteps.choose(football, "Lịch sử cược");
        final FootballBetForm log = football;
        Phone.waitUntil("bet log row", () -> log.content.getItemCount() == 1
                && ((ListItem) log.content.getItemAt(0)).getPlainText().startsWith("3101 "), 8000);
    }
}
