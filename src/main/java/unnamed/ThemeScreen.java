package unnamed;

import java.io.UnsupportedEncodingException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import sms.Config;
import sms.LoadingScreen;

public final class ThemeScreen extends ServiceListScreen {
	private MenuItem defaultThemeLabel;

	public ThemeScreen(SmsHomeScreen parent, String title, boolean flag) {
		super(parent, title, (byte) 21, "THM", false, flag);
		this.defaultThemeLabel = new MenuItem("Theme mặc định");
	}

	public final void onItem(String command, byte type, MessageItem message) {
		super.onItem(command, type, message);
		this.getCommandMenu().setLeftLabel("Tải Theme");
	}

	protected final boolean onBackKey() {
		this.getCommandMenu().setLeftLabel("Menu");
		return super.onBackKey();
	}

	protected final boolean onMenuKey() {
		if (!this.showChoose) {
			final ListItem item = this.currentItem;
			new LoadingScreen(this, "Đang tải theme ...").onHide();
			String value = item.getData().getDescription();
			String itemId = item.getId();
			final String request = "" + this.serviceCode + "|" + this.detailMode + "|" + value + "|" + itemId + "|"
					+ Config.defaultLoadMode + "|" + item.getData().getExtra();

			try {
				this.sendRequest(this, "THM", (byte) 2, request.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				this.sendRequest(this, "THM", (byte) 2, request.getBytes());
			}

			return true;
		} else {
			boolean handled = super.onMenuKey();
			this.addCommand(this.defaultThemeLabel);
			return handled;
		}
	}

	public final void onResult(SelectionEvent event) {
		if (event.getItem() == this.defaultThemeLabel) {
			// reset the icon store to 18 blank records
			try {
				try {
					RecordStore.deleteRecordStore("Imedia_icon");
				} catch (RecordStoreNotFoundException e) {
					// no icon store yet: it is created below
				}
				RecordStore store = RecordStore.openRecordStore("Imedia_icon", true);

				try {
					for (int i = 1; i <= 18; ++i) {
						store.addRecord(" ".getBytes(), 0, " ".length());
					}
				} finally {
					store.closeRecordStore();
				}
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}

			try {
				RecordStore store = RecordStore.openRecordStore("Imedia_bg", true);
				try {
					byte[] data;
					(data = new byte[1])[0] = 0;
					store.setRecord(1, data, 0, 1);
				} finally {
					store.closeRecordStore();
				}
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onResult(event);
	}
}
