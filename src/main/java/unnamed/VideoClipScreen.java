package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;

import sms.SMS;

public final class VideoClipScreen extends ServiceListScreen {

    private MenuItem flvButton = new MenuItem("Tải file flv");
    private MenuItem threeGpButton = new MenuItem("Tải file 3gp");
    private MenuItem mp4Button = new MenuItem("Tải file mp4");
    private String selectedUrl = "";
    ServiceItem host;

    public VideoClipScreen(SmsHomeScreen home, boolean autoLoad) {
        super(home, "VIDEO CLIP", (byte) 16, "VDO", false, autoLoad);
    }

    protected final boolean onMenuKey() {
        super.onMenuKey();
        if (!showChoose) {
            addCommand(threeGpButton);
            addCommand(flvButton);
            addCommand(mp4Button);
        }
        return false;
    }

    public final void onResult(SelectionEvent selection) {
        if (selection.getItem() == threeGpButton || selection.getItem() == flvButton || selection.getItem() == mp4Button) {
            String[] parts = StringUtil.split(currentItem.getData().getExtra(), "|", false);
            try {
                if (selection.getItem() == threeGpButton) selectedUrl = parts[0];
                else if (selection.getItem() == flvButton) selectedUrl = parts[1];
                else selectedUrl = parts[2];
            } catch (ArrayIndexOutOfBoundsException e) {}
            if (!currentItem.getData().getCode().equals("") && currentItem.getData().getCount() == 1) {
                host = currentItem.getData();
                new VideoPaymentThread(this, this).start();
                try {
                    ((javax.microedition.midlet.MIDlet) SMS.getInstance()).platformRequest(selectedUrl);
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                Object marker = null;
                String payload = new StringBuffer().append(serviceCode).append("|").append(currentItem.getId()).append("|").append(currentItem.getData().getPrice()).toString();
                try {
                    sendRequest(this, "BUY", (byte) 0, payload.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sendRequest(this, "BUY", (byte) 0, payload.getBytes());
                }
            }
        } else {
            super.onResult(selection);
        }
    }

    public final void onActionMessage(String title, String text, byte flag) {
        if (flag == 80) {
            try {
                ((javax.microedition.midlet.MIDlet) SMS.getInstance()).platformRequest(selectedUrl);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            super.onActionMessage(title, text, flag);
            restoreHistory();
        }
    }
}
