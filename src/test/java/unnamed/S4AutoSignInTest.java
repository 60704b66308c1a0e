package unnamed;

import org.junit.Test;

import harness.Phone;

public class S4AutoSignInTest {

    @Test
    public void signsInAtStartWithoutTouchingTheForm() throws Exception {
        Phone.start("26=ann", "13=secret", "27=true", "28=true");
        Phone.waitRequest("LIN/0 ann|secret", 8000);
        LoginSteps.mainMenu();
    }
}
