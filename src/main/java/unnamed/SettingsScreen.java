package unnamed;

import sms.Config;
import sms.SMS;
import sms.ScreenManager;

public final class SettingsScreen extends SmsHomeScreen
{
    private SmsHomeScreen parentScreen;
    private ScrollingLabel titleBar;
    private ScrollableItemList menuList;
    private OptionItem[] rows;

    public SettingsScreen(SmsHomeScreen parent)
    {
        parentScreen = parent;
        titleBar = new SettingsTitleBar(this, "C\u1EA4U H\u00CCNH", width);
        titleBar.setTextColor(13421772);
        addChild(titleBar);
        menuList = new ScrollableItemList(width, height - titleBar.getHeight() - SoftkeyMenu.BAR_HEIGHT, largeFont);
        menuList.setPosition(0, titleBar.getHeight());
        menuList.setBackgroundColor(1579032);
        addChild(menuList);
        rows = new OptionItem[] {
            new OptionItem("Th\u01B0 m\u1EE5c l\u01B0u nh\u1EA1c", Config.tonesDirUrl),
            new OptionItem("Th\u01B0 m\u1EE5c l\u01B0u \u1EA3nh", Config.imagesDirUrl),
            new OptionItem("C\u1EE1 ch\u1EEF", new String[] {"Nh\u1ECF", "V\u1EEBa", "L\u1EDBn", "R\u1EA5t l\u1EDBn"}),
            new OptionItem("Ch\u1EBF \u0111\u1ED9 hi\u1EC3n th\u1ECB", Config.MESSAGE_CENTER_LABELS),
            new OptionItem("Ki\u1EC3m tra phi\u00EAn b\u1EA3n m\u1EDBi", Config.SWITCH_LABELS),
            new OptionItem("Ch\u1EBF \u0111\u1ED9 t\u1EA3i d\u1EEF li\u1EC7u", Config.PLATFORM_LABELS),
            new OptionItem("Ki\u1EC3u danh s\u00E1ch", Config.SOUND_QUALITY_LABELS),
            new OptionItem("Hi\u1EC3n th\u1ECB gi\u1EDD v\u00E0 dung l\u01B0\u1EE3ng", Config.PIN_LABEL),
            new OptionItem("Nh\u1EA1c kh\u1EDFi \u0111\u1ED9ng", Config.SWITCH_LABELS)
        };
        rows[2].setSelectedIndex((byte)(Config.layoutMode & 3));
        rows[3].setSelectedIndex(Config.defaultLoadMode);
        rows[4].setSelectedIndex((byte)(Config.updateCheckEnabled ? 0 : 1));
        rows[5].setSelectedIndex(Config.viewMode);
        rows[6].setSelectedIndex(Config.pageSize);
        rows[7].setSelectedIndex((byte)(Config.debugMode ? 0 : 1));
        rows[8].setSelectedIndex((byte)(Config.showSplash ? 0 : 1));
        menuList.setItems(rows);
        menuList.setFocused(true);
        menuList.scrollTo(0, 0);
        addCommand(new MenuItem(""));
        getCommandMenu().setLeftLabel("Ch\u1ECDn");
        getCommandMenu().setRightLabel("Tr\u1EDF l\u1EA1i");
    }

    public final ScrollableItemList getMenuList()
    {
        return menuList;
    }

    public final void onExit()
    {
        rows[0].setSelected(Config.tonesDirUrl);
        rows[1].setSelected(Config.imagesDirUrl);
        super.onExit();
    }

    public final boolean handleKey(int key)
    {
        if (key == ScreenManager.rightSoftKey)
        {
            Config.layoutMode = rows[2].getSelectedIndex();
            SMS.writeStringRecord("Setting", Config.layoutModeRecord, String.valueOf(Config.layoutMode));
            SMS.writeStringRecord("Setting", Config.defaultLoadModeRecord, String.valueOf(Config.defaultLoadMode));
            SMS.writeStringRecord("Setting", Config.updateCheckRecord, String.valueOf(Config.updateCheckEnabled));
            SMS.writeStringRecord("Setting", Config.viewModeRecord, String.valueOf(Config.viewMode));
            SMS.writeStringRecord("Setting", Config.pageSizeRecord, String.valueOf(Config.pageSize));
            SMS.writeStringRecord("Setting", Config.debugModeRecord, String.valueOf(Config.debugMode));
            SMS.writeStringRecord("Setting", Config.showSplashRecord, String.valueOf(Config.showSplash));
            parentScreen.onExit();
            return true;
        }
        if (key == ScreenManager.keyFire || key == ScreenManager.leftSoftKey)
        {
            int index = menuList.getSelectedIndex();
            if (index < 2)
                new FolderBrowserScreen(this, (byte)(index + 1)).onExit();
            else
                new OptionsScreen(this, rows[index], index, rows[index].getSelectedIndex()).onExit();
            return true;
        }
        return menuList.handleKey(key);
    }

    public final boolean onKeyReleased(int key)
    {
        return menuList.stopScroll(key);
    }
}
