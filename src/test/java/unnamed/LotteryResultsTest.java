package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import org.junit.Test;

import harness.Phone;

public class LotteryResultsTest {

    @Test
    public void showsTheResultTableAndTheResultsOfAChosenDay() throws Exception {
        MarketSteps.open(5);
        SearchScreen lottery = Phone.waitScreen(SearchScreen.class, 8000);
        SocketSession session = SessionManager.activeSession;
        synchronized (SocketSession.getMessageQueue(session)) {
            // the reply can come back before send returns: the request is awaited before it can go out
            MarketSteps.choose(lottery, "Kết quả miền Bắc");
            for (int i = 0; i < 40 && !"LTR".equals(MarketSteps.field(session, "lastType")); i++) {
                Phone.pause(50);
            }
            assertEquals("LTR", MarketSteps.field(session, "lastType"));
        }
        ResultTableScreen table = Phone.waitScreen(ResultTableScreen.class, 8000);
        Vector groups = (Vector) MarketSteps.field(MarketSteps.field(table, "table"), "groups");
        Group hanoi = (Group) groups.elementAt(0);
        assertEquals("Hà Nội", hanoi.getTitle());
        RowEntry first = (RowEntry) hanoi.getRows().elementAt(0);
        assertEquals("ĐB 90316", first.getLeftText() + " " + first.getRightText());
        // the second place has one row: its shading lies under the row's texts, not over them
        GroupedListView view = (GroupedListView) MarketSteps.field(table, "table");
        int rowHeight = (Integer) MarketSteps.field(view, "rowHeight"), x = view.getWidth() / 3 + 1;
        int[] row = new int[(view.getWidth() - x) * (rowHeight - 2)];
        Phone.shot().getRGB(row, 0, view.getWidth() - x, x, view.getY() + 3 + 4 * rowHeight, view.getWidth() - x, rowHeight - 2);
        boolean shown = false;
        for (int p : row) {
            shown |= (p & 0xffffff) != 0xefefef;
        }
        assertTrue("the one-row group shows its texts", shown);

        Phone.key(Phone.SOFT_RIGHT);
        lottery = Phone.waitScreen(SearchScreen.class, 3000);
        MarketSteps.choose(lottery, "Xem theo ngày");
        final DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
        Phone.waitUntil("date form", () -> da.getCurrent() instanceof DatePickerForm, 3000);
        DatePickerForm form = (DatePickerForm) da.getCurrent();
        ((DateField) MarketSteps.field(form, "datePicker")).setDate(new GregorianCalendar(2026, 11, 10).getTime());
        da.commandAction((Command) MarketSteps.field(form, "selectCommand"), form);
        MarketSteps.choose(lottery, "Miền Nam");
        Phone.waitRequest("LTR/0 732|10-12-2026|", 3000);
        final SearchScreen list = lottery;
        Phone.waitUntil("provinces", () -> MarketSteps.index(list, "Đồng Tháp") >= 0, 8000);
        MarketSteps.choose(lottery, "Đồng Tháp");
        Phone.waitUntil("result text", () -> !list.showChoose && list.content.getItems().size() > 0, 8000);
        assertTrue(list.commandBar.getContent().contains("ĐB: 203617"));
    }
}
