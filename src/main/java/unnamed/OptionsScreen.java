/*
 * Full-screen list for picking one value of a settings option. The title shows the option's text
 * and the rows list its values. Choosing writes the selected index into the Config field chosen by
 * mode, updates the matching OptionItem in the parent SettingsScreen and calls the parent's
 * onExit. Back calls onExit without saving. Menu commands and pointer taps are turned into the
 * same key codes, so handleKey holds the logic.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.Config;
import sms.ScreenManager;

public final class OptionsScreen extends SmsHomeScreen
{

    private ListItem[]      items       = null;

    /**
     * Which setting is being edited; also used as that option's row index in the settings list.
     */
    private byte            mode        = -1;
    private SmsHomeScreen   parentScreen;
    private ScrollableItemList    list        = null;
    private MenuItem        chooseCommand = new MenuItem("Chọn", null);
    private MenuItem        backCommand = new MenuItem("Trở lại", null);
    private ScrollingLabel  titleBar    = null;

    public OptionsScreen(SmsHomeScreen parent, OptionItem displayed, int mode, int selected)
    {
        parentScreen = parent;
        this.mode = (byte)mode;

        titleBar = new OptionsTitleBar(this,
                TitleFormatter.format(displayed.getPlainText()), width);
        titleBar.setAlignment(1);
        titleBar.setBackgroundColor(7237230);
        titleBar.setTextColor(13421772);
        titleBar.setVisible(false);
        titleBar.setPosition(0, 0);
        // Canvases at least 240 pixels wide get smallFont for the title, narrower ones largeFont.
        if (((Displayable)ScreenManager.getCanvas()).getWidth() >= 240)
        {
            titleBar.setFont(smallFont);
        }
        else
        {
            titleBar.setFont(largeFont);
        }
        addChild(titleBar);

        // The list fills the height left below the title and above the soft-key bar.
        list = new ScrollableItemList(getWidth(), getHeight() - titleBar.getHeight()
                - SoftkeyMenu.BAR_HEIGHT, largeFont);
        list.setPosition(0, titleBar.getHeight());
        addChild(list);

        items = new ListItem[displayed.getValues().length];
        for (int i = 0; i < items.length; i++)
        {
            // One row per option value, in order, so a row's index is the value's index.
            items[i] = new ListItem(String.valueOf(i), displayed.getValues()[i]);
        }
        list.setItems(items);
        list.setFocused(true);
        // Starts with the row given by selected in view.
        list.scrollTo(selected, 0);
        addCommand(chooseCommand);
        getCommandMenu().setLeftLabel("Chọn");
    }

    protected final void paintContent(final Graphics g)
    {
        super.paintContent(g);
    }

    public final void onResult(final SelectionEvent e)
    {
        // Menu commands are replayed as keys: back as the right soft key, choose as fire.
        super.onResult(e);
        if (e.getItem() == backCommand)
        {
            handleKey(ScreenManager.rightSoftKey);
        }
        else if(e.getItem() == chooseCommand)
        {
            handleKey(ScreenManager.keyFire);
        }
        return;
    }
    public final boolean handleKey(final int keyCode)
    {
        if (keyCode == ScreenManager.rightSoftKey)
        {
            parentScreen.onExit();
            // The parent is dropped after onExit, so later keys no longer reach it.
            parentScreen = null;
            return true;
        }
        if (keyCode == ScreenManager.keyUp || keyCode == ScreenManager.keyDown)
        {
            list.handleKey(keyCode);
            return true;
        }
        if (keyCode == ScreenManager.keyFire || keyCode == ScreenManager.leftSoftKey)
        {

            if (parentScreen instanceof SettingsScreen)
            {
                // Byte settings take the row index as it is; boolean settings are true only for
                // the first row, so mode 4 with row 0 sets updateCheckEnabled and with row 1
                // clears it.
                if (mode == 3)
                {
                    Config.defaultLoadMode = (byte)list.getSelectedIndex();
                }
                else if (mode == 4)
                {
                    Config.updateCheckEnabled = list.getSelectedIndex() == 0;
                }
                else if (mode == 5)
                {
                    Config.viewMode = (byte)list.getSelectedIndex();
                }
                else if (mode == 8)
                {
                    Config.showSplash = list.getSelectedIndex() == 0;
                }
                else if (mode == 6)
                {
                    Config.pageSize = (byte)list.getSelectedIndex();
                }
                else if (mode == 7)
                {
                    Config.debugMode = list.getSelectedIndex() == 0;
                }
                ((OptionItem)((SettingsScreen)parentScreen).getMenuList().getItemAt(mode))
                        .setSelectedIndex((byte)list.getSelectedIndex());
                ((SettingsScreen)parentScreen).getMenuList().refresh();
                parentScreen.onExit();
                parentScreen = null;
            }
        }
        return false;
    }
    public final boolean onKeyReleased(int keyCode)
    {
        // Stops any scrolling the list started for this key before the default release handling
        // runs.
        list.stopScroll(keyCode);
        return super.onKeyReleased(keyCode);
    }

    public final void pointerReleased(final int x, final int y)
    {
        // Only the first visible child containing the point is handled; the loop breaks after it
        // even when that child is neither the input panel nor the command menu.
        for (int i = 0; i < getChildCount(); i++)
        {
            BaseComponent child = this.getChild(i);
            if (!child.isVisible() || child.getBounds().contains(x, y) == false)
            {
                continue;
            }
            if ((child == inputPanel || (getCommandMenu() != null && child == getCommandMenu())))
            {
                // The point is passed on in the child's own coordinates.
                child.pointerReleased(x - child.getX(), y - child.getY());
                if (child != getCommandMenu())
                {
                    child.setFocused(true);
                }
                if (getCommandMenu() != null && child == getCommandMenu())
                {
                    // On the command menu, x inside the left zone acts as the left soft key and x
                    // inside the right zone, measured from the canvas's right edge, acts as back;
                    // taps in between do nothing more.
                    if (x < getCommandMenu().getLeftZoneWidth())
                    {
                        handleKey(ScreenManager.leftSoftKey);
                    }
                    else if (x > ((Displayable)ScreenManager.getCanvas()).getWidth()
                            - getCommandMenu().getRightZoneWidth())
                    {
                        handleKey(ScreenManager.rightSoftKey);
                    }
                }
                else
                {
                    // A tap on the input panel chooses the focused row only when the list is
                    // focused and has items.
                    if (list != null && list.isFocused() && list.hasItems())
                    {
                        handleKey(ScreenManager.keyFire);
                    }
                }
            }
            break;
        }
    }
}
