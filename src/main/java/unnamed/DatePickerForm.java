/*
 * Native LCDUI form with a date field preset to the current date, used to pick a day for a service
 * list. Back returns the display to the game canvas and reshows the current screen. Select first
 * checks whether the current screen is a ServiceListScreen. If it is, the date is formatted as
 * day-month-year, stored in that screen's dateLabel, and category "73" is requested with 18. The
 * display then returns to the canvas.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import sms.SMS;
import sms.ScreenManager;

public final class DatePickerForm extends Form implements CommandListener
{
	private Command backCommand = new Command("Trở lại", Command.BACK, 1);

	private Command selectCommand = new Command("Chọn", Command.OK, 0);
	
	/**
	 * Uses the default time zone, the same one Calendar.getInstance applies when the date is read
	 * back.
	 */
	private DateField datePicker = new DateField("Chọn ngày", DateField.DATE, TimeZone.getDefault());

	public DatePickerForm(String title)
	{
		super(title);
		
		Calendar calendar = Calendar.getInstance();
		datePicker.setDate(calendar.getTime());
		this.append(datePicker);
		
		this.addCommand(this.selectCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable d)
	{
		if (command == this.backCommand)
		{
			ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
			// The current screen comes from ScreenManager after the display is switched back.
			SmsHomeScreen parent = ScreenManager.currentScreen();
			parent.show();
		}
		else if (command == this.selectCommand)
		{
			SmsHomeScreen parent = ScreenManager.currentScreen();
			if (parent instanceof ServiceListScreen)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(datePicker.getDate());
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from zero, hence the +1. Single digits get a leading zero,
				// so day 5 and month index 2 give "05-03-" followed by the year.
				String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
				String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
				if (day.length() == 1) day = "0" + day;
				if (month.length() == 1) month = "0" + month;
				String dateStr = day + "-" + month + "-" + year;
				((ServiceListScreen)parent).dateLabel = dateStr;
				((ServiceListScreen)parent).requestCategory("73", 18);
			}
			
			// Runs whether or not the current screen was a ServiceListScreen.
			ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
			parent.show();
		}
	}
}
