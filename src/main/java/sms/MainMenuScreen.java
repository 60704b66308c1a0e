/*
 * Shows the main menu as a grid of service icons, one per id listed in Config.configMenus. The
 * constructor fills each slot with a placeholder and then with any icon cached in the
 * "Imedia_icon" record store, using the menu id as the record id. It requests the missing ids from
 * the server in one "ICN" message and loads an optional tiled background from "Imedia_bg". onIcon
 * caches a delivered icon under its id and swaps it into the grid. The fire key opens the screen
 * for the selected menu id, and the right soft key asks to quit through a dialog whose yes item
 * reaches SMS.quit.
 */
package sms;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.BaseComponent;
import unnamed.ColorFill;
import unnamed.Colors;
import unnamed.DictionaryScreen;
import unnamed.FilmScheduleScreen;
import unnamed.FootballBetForm;
import unnamed.GameListScreen;
import unnamed.IconMenu;
import unnamed.ImageGrid;
import unnamed.ImagePickerScreen;
import unnamed.LoginScreen;
import unnamed.MainMenuTitleBar;
import unnamed.MenuItem;
import unnamed.MessageDialog;
import unnamed.MusicListScreen;
import unnamed.MyZoneScreen;
import unnamed.RingbackScreen;
import unnamed.ScrollingLabel;
import unnamed.SearchScreen;
import unnamed.SelectionEvent;
import unnamed.ServiceListScreen;
import unnamed.SessionManager;
import unnamed.SettingsScreen;
import unnamed.SmsHomeScreen;
import unnamed.SoftkeyMenu;
import unnamed.StockTradingForm;
import unnamed.ThemeMenu;
import unnamed.VideoClipScreen;

public final class MainMenuScreen extends SmsHomeScreen
{

    private MenuItem chooseItem;
    private MenuItem configItem;
    private MenuItem updateItem;
    private MenuItem noItem;
    private MenuItem yesItem;
    private MenuItem logoutItem;
    private MenuItem themeItem;
    private MenuItem hotlineItem;
    private SettingsScreen subScreen;
    private IconMenu iconGrid;
    private MenuItem introItem;
    private MenuItem shareItem;
    private ScrollingLabel titleBar;
    public static boolean updateRequested = false;
    private int menuItemIds[];
    private Image menuIcons[];
    private String menuLabels[];
    private String missingIconIds;
    private Image backgroundImage;
    /**
     * Static, so the automatic update check at the end of the constructor runs once per
     * application run, not once per instance.
     */
    private static boolean firstShow = true;

    public MainMenuScreen()
    {
        chooseItem = new MenuItem("Ch\u1ECDn");
        configItem = new MenuItem("C\u1EA5u h\u00ECnh");
        updateItem = new MenuItem("C\u1EADp nh\u1EADt phi\u00EAn b\u1EA3n");
        noItem = new MenuItem("Kh\u00F4ng");
        yesItem = new MenuItem("C\u00F3");
        logoutItem = new MenuItem("\u0110\u0103ng xu\u1EA5t");
        themeItem = new MenuItem("Theme c\u00E1 t\u00EDnh");
        hotlineItem = new MenuItem("Hotline");
        introItem = new MenuItem("Gi\u1EDBi thi\u1EC7u");
        shareItem = new MenuItem("G\u1EEDi cho b\u1EA1n b\u00E8");
        menuItemIds = null;
        menuIcons = null;
        menuLabels = null;
        missingIconIds = "";
        getBackground().setFill(new ColorFill(0x181818));
        titleBar = new MainMenuTitleBar(this, Config.appName, getWidth());
        titleBar.setBackgroundColor(0x414141);
        titleBar.setTextColor(0xcccccc);
        addChild(titleBar);
        addCommand(chooseItem);
        addCommand(shareItem);
        addCommand(updateItem);
        addCommand(configItem);
        addCommand(themeItem);
        addCommand(introItem);
        addCommand(hotlineItem);
        addCommand(logoutItem);
        String msgrs = (new StringBuffer()).append("Config.Menus :").append(Config.configMenus).toString();
        // Config.configMenus must be filled before this screen is built, because its default ""
        // makes parseMenuIds throw.
        menuItemIds = parseMenuIds(Config.configMenus);
        menuIcons = new Image[menuItemIds.length];
        menuLabels = new String[menuItemIds.length];
        // The int 0x181818 has a zero alpha byte, so with alpha processing on, this 1x1
        // placeholder is fully transparent. Every slot shares this one image until a real icon
        // replaces it.
        int pixels[] = {
            0x181818
        };
        Image na = Image.createRGBImage(pixels, 1, 1, true);
        for (int i = 0; i < menuIcons.length; i++)
        {
            menuIcons[i] = na;
            menuLabels[i] = "";
        }

        try
        {
            RecordStore iconRs = RecordStore.openRecordStore("Imedia_icon", true);
            msgrs = (new StringBuffer()).append("config.RS_ICON size: ").append(iconRs.getNumRecords()).toString();
            // An empty store skips the loop, so no id is marked missing and no request is sent
            // from here.
            if (iconRs.getNumRecords() != 0)
            {
                for (int i = 0; i < menuItemIds.length; i++)
                {
                    byte icon[] = new byte[0];
                    try
                    {
                        icon = iconRs.getRecord(menuItemIds[i]);
                    }
                    catch (InvalidRecordIDException e)
                    {
                        // no record for this menu id: asked for below like an empty one
                    }
                    // An absent record and an empty stored record both give a stream that ends at
                    // once, so IconRecord fails with EOFException and the id lands in the missing
                    // list.
                    DataInputStream din = new DataInputStream(new ByteArrayInputStream(icon));
                    try
                    {
                        IconRecord iconRecord = new IconRecord(din);
                        menuIcons[i] = iconRecord.createImage();
                        menuLabels[i] = iconRecord.getLabel();
                    }
                    catch (EOFException e)
                    {
                        // Builds a comma-terminated list; if ids 1 and 7 fail, the request body
                        // becomes "1,7,".
                        missingIconIds = (new StringBuffer()).append(missingIconIds).append(String.valueOf(menuItemIds[i])).append(",").toString();
                    }
                    finally
                    {
                        din.close();
                    }
                }

            }
            if (!missingIconIds.equals(""))
                sendRequest(this, "ICN", (byte)0, missingIconIds.getBytes());
            iconRs.closeRecordStore();
            RecordStore bgRs = RecordStore.openRecordStore("Imedia_bg", true);
            // If the store has no record 1, getRecord throws a RecordStoreException handled below.
            // In that case backgroundImage stays null, and the grid is still built after the
            // handlers.
            byte bgData[] = bgRs.getRecord(1);
            // A record of 0 or 1 byte means no background picture.
            if (bgData.length > 1)
                backgroundImage = Image.createImage(bgData, 0, bgData.length);
            bgRs.closeRecordStore();
        }
        catch (RecordStoreFullException e)
        {
            ((Throwable) (e)).printStackTrace();
        }
        catch (RecordStoreNotFoundException e)
        {
            ((Throwable) (e)).printStackTrace();
        }
        catch (RecordStoreException e)
        {
            ((Throwable) (e)).printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // The grid starts under the title bar and fills the height left after the title bar and
        // the soft-key bar.
        iconGrid = Colors.createGrid(getX(), titleBar.getY() + titleBar.getHeight(), getWidth(), (getHeight() - SoftkeyMenu.BAR_HEIGHT) - titleBar.getHeight(), menuLabels, menuIcons, menuItemIds);
        iconGrid.setBackground(null);
        addChild(iconGrid);
        setPageCount(iconGrid.getIconCount());
        // Grid indexes are 0-based while page numbers are 1-based, hence the +1.
        super.setCurrentPage(iconGrid.getCurrentIndex() + 1);
        if (Config.updateCheckEnabled && firstShow)
        {
         firstShow = false;
         // The update request sent here leaves updateRequested false, unlike the one from the
         // update menu item.
         SessionManager.activeSession.send(this, "UPD", (byte)0, new byte[0]);
            
        }
    }

    // the theme's background picture, tiled over the menu's own fill
    protected final void paintContent(Graphics g)
    {
        if (backgroundImage != null)
        {
            // Tiles from the top-left corner in steps of the image size until the whole screen is
            // covered. It draws before super.paintContent, so children paint over the tiles.
            for (int x = 0; x < getWidth(); x += backgroundImage.getWidth())
                for (int y = 0; y < getHeight(); y += backgroundImage.getHeight())
                    g.drawImage(backgroundImage, x, y, Graphics.TOP | Graphics.LEFT);
        }
        super.paintContent(g);
    }

    public final void onIcon(IconRecord iconData)
    {
        super.onIcon(iconData);
        int id = iconData.getId();
        int index;
        // Linear search over the menu ids; an id not in the menu leaves index equal to
        // menuItemIds.length.
        for (index = 0; index < menuItemIds.length && id != menuItemIds[index]; index++);
        // The icon is stored under its own id as the record id, which is the key the constructor
        // reads back on the next start.
        SMS.writeBytesRecord("Imedia_icon", iconData.getId(), iconData.toBytes());
        iconGrid.setIcon(index, iconData.createImage(), iconData.getLabel());
    }

    /**
     * "1,2,10" yields {1,2,10}. A trailing comma adds no entry, because the loop stops once the
     * rest is empty. An empty piece such as in "1,,2" makes parseInt throw NumberFormatException.
     */
    private static int[] parseMenuIds(String races)
    {
        if (races == null || races.length() == 0)
            throw new RuntimeException("String 'menuItemIdsStr' is null or empty.");
        Vector ids = new Vector();
        while (races != null && races.length() > 0)
        {
            int comma = races.indexOf(",");
            if (comma == -1)
            {
                ids.addElement(races);
                break;
            }
            ids.addElement(races.substring(0, comma));
            races = races.substring(comma + 1);
        }
        int idInts[] = new int[ids.size()];
        for (int index = 0; index < idInts.length; index++)
            idInts[index] = Integer.parseInt((String)ids.elementAt(index));

        return idInts;
    }

    public final void onExit()
    {
        subScreen = null;
        // The listener is handed back to this screen only when no request is pending.
        if (SessionManager.activeSession != null && !requestPending)
            SessionManager.activeSession.setListener(this);
        MessageDialog.clearCurrent();
        ScreenManager.clearScreens();
        super.onExit();
        // Set after super.onExit has run.
        getCommandMenu().setRightLabel("Tho\u00e1t");
    }

    public final void onResult(SelectionEvent event)
    {
        // Handled before super.onResult: the phone-number box is emptied and shown, and nothing
        // else runs for this item.
        if (event.getItem() == shareItem)
        {
            ScreenManager.phoneBox.setString("");
            ScreenManager.getDisplay().setCurrent(ScreenManager.phoneBox);
            return;
        }
        super.onResult(event);


        if (event.getItem() == configItem)
        {
            // The settings screen is kept in subScreen, which onExit clears. It is closed right
            // after it is built.
            subScreen = new SettingsScreen(this);
            subScreen.close();
            return;
        } else if (event.getItem() == themeItem)
        {
            new ThemeMenu(null).onExit();
            return;
        } 
        else if (event.getItem() == hotlineItem)
        {
            try
            {
                ((MIDlet) SMS.getInstance()).platformRequest((new StringBuffer()).append("tel:").append(Config.hotlineNumber).toString());
            }
            catch (ConnectionNotFoundException e)
            {
                ((Throwable) (e)).printStackTrace();
            }
            return;
        }
        else if (event.getItem() == chooseItem)
        {
            handleKey(ScreenManager.keyFire);
            return;
        }
        // yesItem is the confirm choice of the exit dialog opened by the right soft key. noItem
        // matches none of these branches, so only super.onResult handles it.
        if (event.getItem() == yesItem)
        {
            SMS.quit();
            return;
        }
        if (event.getItem() == updateItem)
        {
            // Marks this update as asked for by the user, unlike the automatic one sent from the
            // constructor.
            updateRequested = true;
            SessionManager.activeSession.send(this, "UPD", (byte)0, "".getBytes());
            return;
        }
        else if (event.getItem() == introItem)
        {
            AboutScreen about = new AboutScreen(this);
            about.onExit();
            return;
        }
        else
        {
            if (event.getItem() == logoutItem)
            {
                new LoginScreen(null, 0).onExit();
                return;
            }
        }
    }
	

    public final void pointerDragged(int x, int y)
    {
        super.pointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y)
    {
        // Children are tested in order and the first visible one containing the point decides the
        // result. Each child tested before it that misses the point resets Config.busy to false.
        for (int i = 0; i < getChildCount(); i++)
        {
            BaseComponent child = getChild(i);
            if (child.isVisible() && child.getBounds().contains(x, y))
            {
                if (child != getCommandMenu())
                    getCommandMenu().pointerReleased(x, y);
                if (child == inputPanel || getCommandMenu() != null && child == getCommandMenu())
                {
                    child.pointerReleased(x - child.getX(), y - child.getY());
                    if (child != getCommandMenu())
                        child.setFocused(true);
                    if (getCommandMenu() != null && child == getCommandMenu())
                    {
                        // Taps in the left zone act as the left soft key, and those past the width
                        // minus the right zone act as the right one. On a 240-wide canvas with a
                        // 60-pixel right zone, that means x greater than 180.
                        if (x < getCommandMenu().getLeftZoneWidth())
                            handleKey(ScreenManager.leftSoftKey);
                        if (x > ((Displayable) ScreenManager.getCanvas()).getWidth() - getCommandMenu().getRightZoneWidth())
                            handleKey(ScreenManager.rightSoftKey);
                        return;
                    }
                    if (child == iconGrid && (iconGrid instanceof ImageGrid) && ((ImageGrid)iconGrid).isTapAt(x - child.getX(), y - child.getY()) && !Config.busy)
                    {
                        handleKey(ScreenManager.keyFire);
                        return;
                    }
                    return;
                } else
                {
                    return;
                }
            } else
            {
                Config.busy = false;
            }
        }
    }

    public final boolean handleKey(int key)
    {
        if (key == ScreenManager.keyFire)
        {
            // Flushes the session before a new screen opens.
            SessionManager.activeSession.flush();
            // The byte cast wraps ids above 127, so 200 becomes -56 and matches no case. Ids with
            // no case, such as 11 and 15, open nothing.
            byte mnuitem = (byte)iconGrid.getCurrentMenuId();
            switch (mnuitem)
            {
            case 1:
                new ServiceListScreen(null, "TIN T\u1EE8C", (byte)1, "NWS", true, true).onExit();
                break;

            case 2:
                new MusicListScreen(this, true).onExit();
                break;

            case 3:
                new ImagePickerScreen(null, true).onExit();
                break;

            case 4:
                new ServiceListScreen(null, "TRUY\u1EC6N", (byte)4, "STR", false, true).onExit();
                break;

            case 5:
                new StockTradingForm(null, true).onExit();
                break;

            case 6:
                new SearchScreen(null, true).onExit();
                break;

            case 7:
                new FootballBetForm(this, true).onExit();
                break;

            case 8:
                new ServiceListScreen(this, "C\u1EA8M NANG", (byte)8, "AVS", true, true).onExit();
                break;

            case 9:
                new ServiceListScreen(this, "\u0102N CH\u01A0I", (byte)9, "LOC", true, true).onExit();
                break;

            case 10:
                new DictionaryScreen(this).onExit();
                break;

            case 12:
                new RingbackScreen(this, true).onExit();
                break;

            case 13:
                new GameListScreen(this, true).onExit();
                break;

            case 14:
                new FilmScheduleScreen(this, true).onExit();
                break;

            case 16:
                new VideoClipScreen(this, true).onExit();
                break;

            case 17:
                new MyZoneScreen(this, true).onExit();
                return true;

            default:
                // Every case except 17 breaks instead of returning, so the fire key still reaches
                // iconGrid.handleKey at the end of the method.
                break;
            }
        }
        if (key == ScreenManager.rightSoftKey)
        {
            // Reports usage in whole kilobytes: totalBytesRead of 5300 shows as 5.
            MessageDialog.showDialog(this, (new StringBuffer()).append("B\u1EA1n \u0111\u00E3 s\u1EED d\u1EE5ng: ").append(SessionManager.totalBytesRead / 1024L).append("KB, b\u1EA1n c\u00F3 mu\u1ED1n tho\u00E1t kh\u1ECFi \u1EE9ng d\u1EE5ng kh\u00F4ng? ").toString(), (byte)103, yesItem, noItem);
            return true;
        } else
        if (key == ScreenManager.leftSoftKey)
        {
            super.handleKey(key);
            getCommandMenu().setLeftLabel("Back");
            return true;
        }
        // Any other key, and a fire key that did not return above, goes to the grid for
        // navigation.
        return iconGrid.handleKey(key);
    }

    public final void onKeyRepeated(int key)
    {
        // Repeated keys go straight to the grid, so they never pass through the fire and soft-key
        // handling in handleKey.
        iconGrid.onKeyRepeated(key);
    }
}
