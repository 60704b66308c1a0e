package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;

public class ProfileTest {

    @Test
    public void theFormComesFromTheServerAndAnEditIsSaved() throws Exception {
        MenuSteps.signIn("ann", "secret");
        final MyZoneScreen zone = MenuSteps.myZone();
        MenuSteps.entry(0);
        Phone.waitRequest("ACC/0", 3000);
        Phone.waitUntil("profile form", () -> zone.content.getItems().size() == 5, 5000);
        assertEquals("Nguyễn Thị An", ((LabeledTextField) zone.content.getItemAt(0)).getValue());
        assertEquals("1990-05-17", ((DateItem) zone.content.getItemAt(2)).getDateString());
        assertEquals("2", ((OptionPicker) zone.content.getItemAt(3)).getSelectedValue());
        LoginSteps.type("Lê Thị Bích An");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.keys("31");
        Phone.key(Phone.RIGHT);
        Phone.keys("02");
        assertEquals("1990-02-28", ((DateItem) zone.content.getItemAt(2)).getDateString());
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.DOWN);
        LoginSteps.type("Huế");
        MenuSteps.choose("Cập nhật");
        Phone.waitRequest("ACC/1 fullname¡Lê Thị Bích An|phone¡0912345678|birthday¡1990-02-28|sex¡1|address¡Huế", 3000);
        assertEquals("Thông tin cá nhân của bạn đã được cập nhật", LoginSteps.dialog());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitUntil("MyZone entries", () -> zone.content.getItems().size() == 7, 3000);
        Phone.key(Phone.FIRE);
        Phone.waitUntil("profile again", () -> zone.content.getItems().size() == 5
            && ((LabeledTextField) zone.content.getItemAt(4)).getValue().equals("Huế"), 5000);
        assertEquals("Lê Thị Bích An", ((LabeledTextField) zone.content.getItemAt(0)).getValue());
    }
}
