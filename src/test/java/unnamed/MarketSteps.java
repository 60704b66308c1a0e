package unnamed;

import java.lang.reflect.Field;

import harness.Phone;

/** Steps the market, lottery, football and dictionary tests share. */
final class MarketSteps {

    private MarketSteps() {
    }

    /** Signs in automatically and opens the main menu's entry number n (0 = first, in menu.txt's order). */
    static void open(int n) throws Exception {
        MenuSteps.signIn("ann", "secret");
        Phone.pause(300);
        for (int i = 0; i < n; i++) {
            Phone.key(Phone.RIGHT);
        }
        Phone.key(Phone.FIRE);
    }

    /** Waits for a row with this text in the list screen, moves onto it and presses FIRE. */
    static void choose(final ServiceListScreen list, final String text) {
        Phone.waitUntil("row " + text, () -> index(list, text) >= 0, 8000);
        Phone.pause(200);
        while (list.content.getSelectedIndex() != index(list, text)) {
            Phone.key(list.content.getSelectedIndex() < index(list, text) ? Phone.DOWN : Phone.UP);
        }
        Phone.key(Phone.FIRE);
    }

    static int index(ServiceListScreen list, String text) {
        for (int i = 0; i < list.content.getItemCount(); i++) {
            Widget w = list.content.getItemAt(i);
            if (w instanceof ListItem && ((ListItem) w).getPlainText().equals(text)) {
                return i;
            }
        }
        return -1;
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** On a bet screen: moves down to a level, stakes it, and checks that its row now shows the stake. */
    static void stake(int downs, String stake) throws Exception {
        BetScreen bets = Phone.waitScreen(BetScreen.class, 3000);
        for (int i = 0; i < downs; i++) {
            Phone.key(Phone.DOWN);
        }
        int[] before = shown(bets);
        Phone.key(Phone.FIRE);
        Phone.waitScreen(BetStakeScreen.class, 3000);
        Phone.keys(stake);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitScreen(BetScreen.class, 3000);
        org.junit.Assert.assertEquals("Cược: " + stake, ((BetItem) bets.list.getCurrentItem()).getPrice());
        org.junit.Assert.assertFalse("the row shows the stake", java.util.Arrays.equals(before, shown(bets)));
    }

    /** The bet list as the phone shows it. */
    static int[] shown(BetScreen bets) {
        int[] rgb = new int[bets.width * bets.list.getHeight()];
        Phone.shot().getRGB(rgb, 0, bets.width, 0, bets.list.getY(), bets.width, bets.list.getHeight());
        return rgb;
    }

    /** After "Hoàn tất": the server got this bet and its confirmation is shown. */
    static void confirmed(String request) throws Exception {
        Phone.waitRequest(request, 3000);
        org.junit.Assert.assertTrue(LoginSteps.dialog().startsWith("Đặt cược thành công"));
    }
}
