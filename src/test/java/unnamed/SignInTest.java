package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Phone;

public class SignInTest {

    @Test
    public void signsInWithPromptsAndRefusal() throws Exception {
        Phone.start("26=ann", "27=false", "28=true");
        LoginScreen login = Phone.waitScreen(LoginScreen.class, 8000);
        for (int i = 0; i < login.getChildCount(); i++) {
            login.getChild(i); // the form took out its title field: the count follows
        }
        LoginSteps.type("");
        LoginSteps.menu(0); // "Đăng nhập"
        assertEquals("Tên tài khoản không được để rỗng!", LoginSteps.dialog());
        Phone.key(Phone.SOFT_RIGHT);
        LoginSteps.type("ann");
        LoginSteps.menu(0);
        assertEquals("Mật khẩu không được để rỗng!", LoginSteps.dialog());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.DOWN);
        LoginSteps.type("wrong");
        LoginSteps.menu(0);
        Phone.waitRequest("LIN/0 ann|wrong", 5000);
        assertEquals("Sai mật khẩu, bạn vui lòng nhập lại", LoginSteps.dialog());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(LoginScreen.class, 3000);
        LoginSteps.type("secret");
        LoginSteps.menu(0);
        LoginSteps.mainMenu();
        assertEquals("ann", new String(Phone.record("Setting", 26), "UTF-8"));
        assertEquals("secret", new String(Phone.record("Setting", 13), "UTF-8"));
    }
}
