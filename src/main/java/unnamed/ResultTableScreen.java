package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

/**
 * A lottery result table: the title bar and a GroupedListView of the prizes.
 */
public final class ResultTableScreen extends InputScreen {
    private GroupedListView table;

    public ResultTableScreen(SmsHomeScreen parent, String title, Vector groups) {
        super(parent, title);
        this.table = new GroupedListView(0, this.inputField.getHeight(), this.width,
                this.height - this.inputField.getHeight() - SoftkeyMenu.BAR_HEIGHT, groups);
        this.addChild(this.table);
        this.addCommand(new MenuItem(""));
        this.getCommandMenu().setLeftLabel("");
        this.getCommandMenu().setRightLabel("Trở lại");
    }

    public final boolean handleKey(int key) {
        if (key == ScreenManager.rightSoftKey) {
            this.goBack();
            return true;
        }
        return this.table.handleKey(key);
    }

    public final boolean onKeyReleased(int key) {
        return this.table.onKeyReleased(key);
    }

    protected final void paintContent(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, this.width, this.height);
        super.paintContent(g);
    }
}
