/*
 * Background thread that sends an SMS through SmsSender with the list item's code and name. It
 * then sends the item's serialized data to the "LOG" service with the given handler.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import sms.SmsSender;

final class SongPaymentThread extends Thread
{
	private final ListItem listItem;

	private final CommandHandler listener;

	private final SongPlayerScreen sender;

	SongPaymentThread(SongPlayerScreen sender, ListItem listItem, CommandHandler listener)
	{
		this.sender = sender;
		this.listItem = listItem;
		this.listener = listener;
	}

	public final void run()
	{
		super.run();
		try
		{
			// If this throws, the LOG request is skipped, since it follows in the same try.
			SmsSender.send(this.listItem.getData().getCode(),
					this.listItem.getData().getName());
			try
			{
				this.sender.sendRequest(this.listener,
						"LOG",
						(byte) 0,
						this.listItem.getData().serialize()
								.getBytes("UTF-8"));
			}
			catch (UnsupportedEncodingException e1)
			{
				// Platform default encoding if UTF-8 is unsupported.
				this.sender.sendRequest(this.listener,
						"LOG",
						(byte) 0,
						this.listItem.getData().serialize()
								.getBytes());
			}
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs after success or failure, so the sender is closed every time.
			SmsSender.close();
		}
	}
}
