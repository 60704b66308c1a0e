/*
 * Service list screen for background music (service 22, code "LDN") that turns the menu key into a
 * download action. When an item arrives, the left soft key reads "Tải nhạc nền", and back restores
 * "Menu". Outside choose mode, the menu key sends a request for the current item. In choose mode
 * it shows the parent's menu plus a command that blanks the stored splash records before the
 * selection is passed on.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import sms.Config;
import sms.LoadingScreen;

public final class BackgroundMusicScreen extends ServiceListScreen
{
	/**
	 * Only added to the menu in choose mode; onResult matches it by identity.
	 */
	private MenuItem loadingCommand = new MenuItem("Tải mặc định");

	public BackgroundMusicScreen(SmsHomeScreen parent, String title,
			boolean showTabs)
	{
		super(parent, title, (byte) 22, "LDN", false, showTabs);
	}

	public final void onItem(String aSender, byte aCategory, MessageItem newInstance)
	{
		super.onItem(aSender, aCategory, newInstance);
		// Set after the parent handles the item, so this label replaces any the parent set.
		getCommandMenu().setLeftLabel("Tải nhạc nền");
	}

	protected final boolean onBackKey()
	{
		// Restored before delegating, so the label is "Menu" whatever the parent's back handling
		// returns.
		getCommandMenu().setLeftLabel("Menu");
		return super.onBackKey();
	}

	protected final boolean onMenuKey()
	{
		if (!this.showChoose)
		{
			// The current item supplies the request fields: its data's description, its text and
			// its data's extra.
			ListItem cate = this.currentItem;
			final BackgroundMusicScreen parent = this;
			// The loading screen is shown first so it is up while the request goes out.
			new LoadingScreen(this, "Đang tải nhạc nền ...").show();
			String type = cate.getData().getDescription();
			String subscription = cate.getText();

			// Six fields joined by '|': service code, detail mode, description, item text, the
			// configured default load mode and the data's extra. For example, fields A, 1, B, C,
			// 0, D give "A|1|B|C|0|D".
			String message = parent.serviceCode + "|"
					+ parent.detailMode + "|" + type + "|" + subscription + "|"
					+ Config.defaultLoadMode + "|"
					+ cate.getData().getExtra();
			try
			{
				parent.sendRequest(parent, parent.serviceName,
						(byte) 2, message.getBytes("UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				// Same request in the platform default encoding if UTF-8 is not supported.
				parent.sendRequest(parent, parent.serviceName,
						(byte) 2, message.getBytes());
			}
			return true;
		}
		else
		{
			boolean b = super.onMenuKey();
			// Added after the parent has built its menu; the parent's return value is passed
			// through unchanged.
			addCommand(this.loadingCommand);

			return b;
		}
	}

	public final void onResult(SelectionEvent event)
	{
		if (event.getItem() == this.loadingCommand)
		{
			// Reset the stored splash records to blank
			try
			{
				// Passing true creates the store if it does not exist. setRecord on a record 1 or
				// 2 that does not exist throws InvalidRecordIDException, which the
				// RecordStoreException handler below catches.
				RecordStore rs = RecordStore.openRecordStore("Imedia_splash",
						true);
				String template = " ";
				try
				{
					// Each record becomes the single byte of " ".
					rs.setRecord(1, template.getBytes(), 0,
							template.length());
					rs.setRecord(2, template.getBytes(), 0,
							template.length());
				}
				finally
				{
					// Closed in finally, so a failed write does not leave the store open.
					rs.closeRecordStore();
				}
			}
			catch (RecordStoreFullException e)
			{
				e.printStackTrace();
			}
			catch (RecordStoreNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (RecordStoreException e)
			{
				e.printStackTrace();
			}
		}
		// Runs for every event, including the reset command, so the parent still processes it.
		super.onResult(event);
	}

}
