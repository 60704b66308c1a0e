/*
 * Native text box for writing feedback and sending it to the "MBX" service. Send switches the
 * display back to the game canvas and rejects empty text with a short alert. Otherwise it sends
 * the text through the active session with this box as the handler. The server's reply arrives in
 * onDialogMessage, which returns to the canvas in full-screen mode and shows the reply in a
 * prompt. The sending flag blocks repeat sends between the two.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import sms.IconRecord;
import sms.SMS;
import sms.ScreenManager;

public final class FeedbackTextBox extends TextBox implements CommandHandler, CommandListener
{
	private Command sendCommand = new Command("Gửi", Command.OK, 0);

	/**
	 * Static, so one command object is shared by every instance; commandAction matches it by
	 * identity.
	 */
	private static Command backCommand = new Command("Trở lại", Command.BACK, 0);
	
	/**
	 * Set when a send starts, and cleared on empty input or when onDialogMessage runs; while set,
	 * further Send presses return at once.
	 */
	private boolean sending = false;

	public FeedbackTextBox(String title, String context, int width, int height)
	{
		// Holds up to 500 characters of any input.
		super(title, context, 500, TextField.ANY);
		
		this.addCommand(this.sendCommand);
		this.addCommand(FeedbackTextBox.backCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable d)
	{
		if (command == FeedbackTextBox.backCommand)
		{
			ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
			ScreenManager.currentScreen().show();
		}
		else if (command == this.sendCommand)
		{
			if (sending) return;
			sending = true;
			// The canvas is shown and refreshed before the pause and the send; the text is still
			// read from this box afterwards.
			ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
			ScreenManager.currentScreen().refresh();
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			
			String message = ((TextBox) this).getString();
			if (message.length() == 0)
			{
				// On empty text the flag is cleared so the user can try again.
				sending = false;
				Alert alert = new Alert("", "Mời bạn nhập góp ý", null, null);
				alert.setType(AlertType.INFO);
				alert.setTimeout(1500);
				// After the 1.5-second alert the display returns to this box, not the canvas.
				ScreenManager.getDisplay().setCurrent(alert, this);
				return;
			}
			
			// "1", the message and an empty last field, joined by '|'; for example, "hi" becomes
			// "1|hi|".
			String request = 1 + "|" + message + "|" + "";
			try
			{
				SessionManager.activeSession.send(this, "MBX",
						(byte) 2, request.getBytes("UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				// Same request in the platform default encoding when UTF-8 is unsupported.
				SessionManager.activeSession.send(this, "MBX",
						(byte) 2, request.getBytes());
			}
		}
	}
	/**
	 * The remaining handler callbacks do nothing here; only onDialogMessage acts on a reply.
	 */
	public final void onCategory(CategoryItem category)
	{
		
	}

	public final void onResponseComplete(String tag, int type)
	{
		
	}

	public final void setProgress(int percent)
	{
		
	}

	public final void retryConnection(CommandHandler handler)
	{
		
	}

	public final void onConnectFailed(int reason)
	{
		
	}

	public final void onConnectionDenied()
	{
		
	}

	public final void onBinary(String sender, byte category,
			byte[] data)
	{
		
	}

	public final void onItem(String tag,
			byte type, MessageItem item)
	{
		
	}

	/**
	 * Called with the server's reply text; clearing the flag here is what allows the next send.
	 */
	public final void onDialogMessage(String data, int error)
	{
		sending = false;
		ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
		ScreenManager.currentScreen().show();
		((Canvas) SMS.getGameCanvas()).setFullScreenMode(true);
		// Short pause after the canvas is made full screen, before the prompt opens over the
		// current screen.
		try
		{
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		
		// Prompt of type 103 with a single "Đóng" item.
		MessageDialog.showPrompt(ScreenManager.currentScreen(), data, (byte) 103, 
			new MenuItem("Đóng"));
	}

	public final void onItem(String tag, byte type, BetInfo bet)
	{
		
	}

	public final void onIcon(IconRecord record)
	{
		
	}

	public final void onSettingsLoaded(String tag, byte type)
	{
		
	}

	public final void onData(String data, int length, byte[] binary)
	{
		
	}

	public final void onConnected()
	{
		
	}

	public final void onActionMessage(String tag, String text, byte type)
	{
		
	}

	public final void handleResponse(String data, int length)
	{
		
	}

	public final void onItem(String tag, byte type,
			ListRow row)
	{
		
	}

	public final void onUpdateInfo(byte type, String text)
	{
		
	}


	public final void showNotice(ServerNotice record)
	{
		
	}


	public final void onMessageReceived(CommandHandler handler)
	{
		
	}

	public final void onServerMessage(byte type, String text)
	{
		
	}
}
