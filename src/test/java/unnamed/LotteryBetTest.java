package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Phone;

public class LotteryBetTest {

    @Test
    public void placesALotteryBetAndEntersNumbers() throws Exception {
        MarketSteps.open(5);
        SearchScreen lottery = Phone.waitScreen(SearchScreen.class, 8000);
        MarketSteps.choose(lottery, "Lô đề");
        MarketSteps.choose(lottery, "Đánh lô");
        Phone.waitScreen(BetScreen.class, 8000);
        LoginSteps.menu(0);
        assertEquals("Bạn chưa chọn mức cược nào!", LoginSteps.dialog());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(BetScreen.class, 3000);

        MarketSteps.stake(1, "50");
        Phone.key(Phone.RIGHT);
        MarketSteps.stake(1, "30");
        LoginSteps.menu(0);
        MarketSteps.confirmed("BET/0 241|0¡01,09¡50,30|XSMB");

        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.SOFT_RIGHT);
        lottery = Phone.waitScreen(SearchScreen.class, 3000);
        MarketSteps.choose(lottery, "Đánh đề");
        Phone.waitScreen(BetResultScreen.class, 8000);
        Phone.key(Phone.SOFT_LEFT);
        assertEquals("Bạn chưa chọn mức cược nào!", LoginSteps.dialog());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(BetResultScreen.class, 3000);
        Phone.keys("27100");
        Phone.key(Phone.SOFT_LEFT);
        MarketSteps.confirmed("BET/0 242|0¡27¡100|XSMB");

        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.SOFT_RIGHT);
        lottery = Phone.waitScreen(SearchScreen.class, 3000);
        MarketSteps.choose(lottery, "Lô xiên 2");
        Phone.waitScreen(ComposeScreen.class, 8000);
        Phone.keys("1234");
        Phone.key(Phone.DOWN);
        Phone.keys("50");
        Phone.key(Phone.SOFT_LEFT);
        MarketSteps.confirmed("BET/0 243|0¡12-34¡50|XSMB");
    }
}
