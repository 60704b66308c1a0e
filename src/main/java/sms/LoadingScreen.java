package sms;

import unnamed.LoadingBar;
import unnamed.SmsHomeScreen;

/**
 * Thanh "Đang tải ..." hien tren man hinh dang cho tra loi
 */
public final class LoadingScreen extends LoadingBar {
    public LoadingScreen(SmsHomeScreen parent) {
        super(parent);
    }

    public LoadingScreen(SmsHomeScreen parent, String text) {
        super(parent, text);
    }
}
