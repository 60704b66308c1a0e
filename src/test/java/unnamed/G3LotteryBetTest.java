package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Phone;

public class G3LotteryBetTest {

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

        MarketSteps.bet("50", "BET/0 241|0¡");

        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.SOFT_RIGHT);
        lottery = Phone.waitScreen(SearchScreen.class, 3000);
        MarketSteps.choose(lottery, "Lô xiên 2");
        ComposeScreen compose = Phone.waitScreen(ComposeScreen.class, 8000);
        ScrollableItemList list = (ScrollableItemList) MarketSteps.field(compose, "list");
        for (int i = 0; i < 3 && !(list.getCurrentItem() instanceof DigitFieldGroup); i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.keys("4");
        assertEquals("4", ((DigitFieldGroup) list.getCurrentItem()).getValue());
    }
}
