package unnamed;

/**
 * "Theme cá tính": tai theme (bieu tuong, hinh nen) hoac anh va nhac khoi dong.
 */
public final class ThemeMenu extends FormScreen {

    public ThemeMenu(SmsHomeScreen parent) {
        super(parent, "THEME CÁ TÍNH");
        this.content = new ScrollableItemList(this.width, this.height - this.inputField.getHeight() - SoftkeyMenu.BAR_HEIGHT, this.largeFont);
        this.content.setPosition(0, this.inputField.getHeight());
        this.addChild(this.content);
        this.content.setItems(new ListItem[] {new ListItem("21", "Tải theme"), new ListItem("22", "Tải ảnh và nhạc nền")});
        this.content.setFocused(true);
    }

    protected final void onSelect() {
        if (this.content.getSelectedIndex() == 0) {
            new ThemeScreen(this, "THEME", true).onExit();
        } else {
            new BackgroundMusicScreen(this, "ẢNH VÀ NHẠC NỀN", true).onExit();
        }
    }
}
