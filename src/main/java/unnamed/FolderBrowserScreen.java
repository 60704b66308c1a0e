package unnamed;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import sms.Config;
import sms.SMS;

/**
 * Lets the user choose the folder where pictures (mode 2) or songs (mode 1) are saved.
 */
public final class FolderBrowserScreen extends FormScreen {
    private final byte openMode;
    private String path = "";
    private MenuItem chooseCommand = new MenuItem("Chọn thư mục này");

    public FolderBrowserScreen(SmsHomeScreen parent, byte openMode) {
        super(parent, "CHỌN THƯ MỤC");
        this.openMode = openMode;
        this.getBackground().setFill(new ColorFill(16777215));
        this.content = new ScrollableItemList(this.width, this.height - inputField.getHeight() - SoftkeyMenu.BAR_HEIGHT, this.largeFont);
        this.content.setPosition(0, inputField.getHeight());
        this.addChild(this.content);
        this.addCommand(this.mainMenuButton);
        this.list("");
    }

    // Shows the folders inside the given folder; "" shows the phone's roots.
    private void list(String folder) {
        FileConnection connection = null;
        try {
            Enumeration names;
            if (folder.equals("")) {
                names = FileSystemRegistry.listRoots();
            } else {
                connection = (FileConnection) Connector.open(folder, Connector.READ);
                names = connection.list();
            }
            this.content.clear();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                if (name.endsWith("/")) {
                    this.content.appendItem(new ListItem((folder.equals("") ? "file:///" : folder) + name, name));
                }
            }
            this.path = folder;
            this.inputField.setText(folder.equals("") ? "CHỌN THƯ MỤC" : folder.substring(8));
            this.content.setFocused(true);
        } catch (SecurityException e) {
            this.showWriteError();
        } catch (Exception e) {
            this.showFolderError(1, this.openMode);
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }

    protected final void onSelect() {
        if (this.content.getCurrentItem() != null) {
            this.list(this.content.getCurrentItem().getText());
        }
    }

    protected final boolean onBackKey() {
        if (this.path.equals("")) {
            this.goBack();
        } else {
            String parentPath = this.path.substring(0, this.path.lastIndexOf('/', this.path.length() - 2) + 1);
            this.list(parentPath.equals("file:///") ? "" : parentPath);
        }
        return true;
    }

    protected final boolean onMenuKey() {
        this.clearCommands();
        if (!this.path.equals("")) {
            this.addCommand(this.chooseCommand);
        }
        return false;
    }

    public final void onResult(SelectionEvent event) {
        if (event.getItem() != this.chooseCommand) {
            super.onResult(event);
            return;
        }
        if (this.openMode == 1) {
            Config.tonesDirUrl = this.path;
            SMS.writeStringRecord("Setting", Config.tonesDirUrlRecord, this.path);
        } else {
            Config.imagesDirUrl = this.path;
            SMS.writeStringRecord("Setting", Config.imagesDirUrlRecord, this.path);
        }
        this.goBack();
        MessageDialog.showPrompt(this.parentScreen, "Thư mục lưu: " + this.path.substring(8), (byte) 103, new MenuItem("Đóng"));
    }
}
