package unnamed;

/**
 * Danh sach nhac (menu 2): chon mot bai de mo trinh nghe nhac.
 */
public final class MusicListScreen extends ServiceListScreen {

    public MusicListScreen(SmsHomeScreen parent, boolean autoLoad) {
        super(parent, "ÂM NHẠC", (byte) 5, "MSC", false, autoLoad);
    }

    protected final void openCategory(ListItem listItem) {
        if (!listItem.isHighlighted()) {
            listItem.select();
            this.content.setSelectedItem(listItem);
        }
        SongPlayerScreen player = new SongPlayerScreen(this, this.serviceCode);
        player.setSongs(this.content.getItemsArray(), this.content.getSelectedIndex());
        player.onExit();
    }
}
