/*
 * Shows a date picker under the input field. When the user confirms, the chosen date goes back to
 * a ServiceListScreen parent, which records history and is asked for category "73" with value 18
 * before the screen returns. Back discards the choice, and every other key goes to the picker.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

/**
 * Picker ngay
 */
public final class CategoryPicker extends InputScreen
{

    /**
     * Lua chon ngay
     */
    private DatePicker list = null;

    public CategoryPicker(SmsHomeScreen parent, String title)
    {
        super(parent, title);
        list = new DatePicker();
        // Centers the picker horizontally and keeps it 10 pixels below the input field.
        list.setPosition(width / 2 - list.getWidth() / 2, inputField.getHeight() + 10);
        addChild(list);
        this.addCommand(new MenuItem("Chọn"));
        getCommandMenu().setLeftLabel("Chọn");
    }

    public final boolean handleKey(final int keyCode)
    {
        if (keyCode == ScreenManager.rightSoftKey)
        {
            goBack();
            return true;
        }
        else if (keyCode == ScreenManager.keyFire || keyCode == ScreenManager.leftSoftKey)
        {
            if (parentScreen instanceof ServiceListScreen)
            {
                ((ServiceListScreen)parentScreen).dateLabel = list.getDateString();
                ((ServiceListScreen)parentScreen).pushHistory();
                ((ServiceListScreen)parentScreen)
                        .requestCategory("73", 18);
            }
            goBack();
            return true;
        }
        return list.handleKey(keyCode);
    }

    protected final void paintContent(final Graphics g)
    {
        // Fills the whole screen with one color before the children paint, so nothing from the
        // screen underneath shows through.
        g.setColor(16777215);
        g.fillRect(0, 0, width, height);
        super.paintContent(g);
    }
}
