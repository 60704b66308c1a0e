package sms;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender
{
	private static MessageConnection connection = null;

	// Sends a text message to the number; close() releases the connection
	public static void send(String number, String text) throws IOException
	{
		connection = (MessageConnection) Connector.open("sms://" + number);
		TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
		message.setPayloadText(text);
		connection.send(message);
	}

	public static void close()
	{
		try
		{
			if (connection != null)
			{
				connection.close();
			}
		}
		catch (IOException e)
		{
		}
		connection = null;
	}
}
