package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Phone;

public class StockMarketTest {

    @Test
    public void showsMarketNewsAndAnExchangesPriceBoard() throws Exception {
        MarketSteps.open(4);
        StockTradingForm form = Phone.waitScreen(StockTradingForm.class, 8000);
        MarketSteps.choose(form, "Tin thị trường");
        MarketSteps.choose(form, "VN-Index tăng điểm phiên sáng");
        Phone.waitScreen(ContentScreen.class, 8000);
        Phone.key(Phone.SOFT_RIGHT);
        form = Phone.waitScreen(StockTradingForm.class, 8000);
        Phone.key(Phone.SOFT_RIGHT);
        MarketSteps.choose(form, "Bảng giá");
        MarketSteps.choose(form, "Sàn HOSE");
        final PriceBoardScreen board = Phone.waitScreen(PriceBoardScreen.class, 8000);
        Phone.waitUntil("quotes", () -> board.getChildCount() > 2, 8000);
        DetailGrid grid = (DetailGrid) MarketSteps.field(board, "grid");
        assertEquals(5, grid.getItemCount());
        QuoteRow first = (QuoteRow) grid.getItems().get(0);
        assertEquals("FPT", first.getName());
        assertEquals("52.0", first.getTcValue());
        assertEquals("51.1", first.getGiaValue());
        assertEquals("98200", first.getKlValue());
        assertEquals("-0.9", first.getPmValue());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(StockTradingForm.class, 3000);
    }
}
