package unnamed;

/**
 * Games list (menu 13): a game opens in a detail screen that offers "Tải game".
 */
public final class GameListScreen extends ServiceListScreen {
    ServiceItem logData;

    public GameListScreen(SmsHomeScreen parent, boolean autoLoad) {
        super(parent, "GAME", (byte) 13, "GAM", false, autoLoad);
    }
}
