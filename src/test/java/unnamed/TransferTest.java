package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;

public class TransferTest {

    @Test
    public void theServerChecksAccountAndAmountThenTransfers() throws Exception {
        MenuSteps.signIn("ann", "secret");
        MenuSteps.myZone();
        MenuSteps.entry(3);
        Phone.waitScreen(TransferScreen.class, 3000);
        Phone.key(Phone.SOFT_LEFT);
        assertEquals("Tên tài khoản không được để rỗng!", LoginSteps.dialog());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.keys("0987654321");
        Phone.key(Phone.DOWN);
        Phone.keys("500");
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitRequest("TFC/0 0987654321|500", 3000);
        assertEquals("Tài khoản của bạn chỉ còn 120 hạt dẻ", LoginSteps.dialog());
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.SOFT_RIGHT);
        }
        Phone.keys("20");
        Phone.key(Phone.UP);
        LoginSteps.type("binh");
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitRequest("TFC/0 binh|20", 3000);
        assertEquals("Bạn đã chuyển 20 hạt dẻ cho binh. Số dư: 100 hạt dẻ", LoginSteps.dialog());
        assertTrue(MenuSteps.dialogParent() instanceof MyZoneScreen);
    }
}
