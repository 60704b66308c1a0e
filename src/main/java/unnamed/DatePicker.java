/*
 * Date entry control drawn as three boxes: a two-digit field capped at the current month length, a
 * two-digit month field from 1 to 12, and a year field limited to 2000 to 2050, all kept as
 * strings. focusIndex modulo 3 picks the box that keys act on. Up and Down step the value, digit
 * or mapped letter keys type it, and keyClear and keyBackspace move focus. setMonth and setYear
 * recompute daysInMonth and pull the first box down when it no longer fits, and getDateString
 * completes any half-typed field before joining the three boxes.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Graphics;

import sms.Background;
import sms.Config;
import sms.ScreenManager;

public final class DatePicker extends BaseComponent {
	/**
	 * Value of the first box; the code keeps it two digits long and between 1 and daysInMonth.
	 */
	private String monthText = "01";
	/**
	 * Value of the second box; setMonth stores the clamped month number 1 to 12 here, zero-padded.
	 */
	private String dayText = "01";
	private String yearText = "2010";
	private Calendar currentDay;
	/**
	 * Only its value modulo 3 matters: 0 selects the first box, 1 the second and 2 the year.
	 */
	private int focusIndex = 0;
	private int columnGap = 4;
	/**
	 * Length of the month held in dayText, recomputed by setMonth; the first box is capped at it.
	 */
	private int daysInMonth = 31;
	/**
	 * True while a field has some but not all of its digits; it hides the focus highlight and
	 * makes the next digit append instead of replace.
	 */
	private boolean typingPending = false;

	public DatePicker() {
		this(System.currentTimeMillis());
	}

	private DatePicker(long time) {
		this.setSize(122, 27);
		this.setBackground((Background)null);
		this.currentDay = Calendar.getInstance(TimeZone.getTimeZone("GMT+07:00"));
		Date date = new Date(time);
		this.currentDay.setTime(date);
		// Characters 0-1 of Config.serverDate go straight into the first box, characters 3-4 are
		// parsed as the month, and everything from index 6 is the year.
		this.monthText = Config.serverDate.substring(0, 2);
		int month;
		if ((month = Integer.parseInt(Config.serverDate.substring(3, 5))) == 12 && this.currentDay.get(2) == Calendar.FEBRUARY) {
			month = 2;
		}

		// The year must be in place before setMonth, because setMonth parses yearText to decide
		// whether February has 28 or 29 days.
		this.yearText = Config.serverDate.substring(6);
		this.setMonth(month);
		this.yearText = Config.serverDate.substring(6);
		this.columnGap = 5 + this.smallFont.stringWidth("-");
	}

	/**
	 * Left-pads the decimal form of value with copies of padding up to length characters; longer
	 * numbers come back unchanged, e.g. padLeft(7, "0", 2) gives "07" and padLeft(123, "0", 2)
	 * gives "123".
	 */
	private static String padLeft(int value, String padding, int length) {
		String digits = Integer.toString(value);
		String prefix = "";
		if (digits.length() < length) {
			for(int index = 0; index < length - digits.length(); ++index) {
				prefix = prefix + padding;
			}
		}

		return prefix + digits;
	}

	private void setMonth(int month) {
		// Out-of-range months are clamped rather than rejected: 0 or less becomes 1, 12 or more
		// becomes 12.
		if (month <= 0) {
			month = 1;
		}

		if (month >= 12) {
			month = 12;
		}

		this.dayText = padLeft(month, "0", 2);
		int year;
		switch(month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			this.daysInMonth = 31;
			break;
		case 2:
			year = Integer.parseInt(this.yearText);
			// Gregorian rule split in two: divisible by 4 but not by 100, or divisible by 400. So
			// 2012 and 2000 give 29 days and 2100 gives 28.
			boolean regularLeap = year % 4 == 0 & year % 100 != 0;
			boolean centuryLeap = year % 100 == 0 & year % 400 == 0;
			this.daysInMonth = !regularLeap & !centuryLeap ? 28 : 29;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			this.daysInMonth = 30;
		}

		// Pulls the first box down to the new month length, e.g. 31 with month 4 becomes 30;
		// daysInMonth is always 28 to 31, so the plain valueOf still yields two digits.
		if (Integer.parseInt(this.monthText) > this.daysInMonth) {
			this.monthText = String.valueOf(this.daysInMonth);
		}

	}

	private void setYear(int year) {
		if (year < 2000 || year > 2050) {
			year = 2009;
		}

		this.yearText = padLeft(year, "0", 4);
		// Re-running setMonth with the current month recomputes February for the new year, so 29
		// in month 2 becomes 28 when 2012 changes to 2013.
		this.setMonth(Integer.parseInt(this.dayText));
	}

	/**
	 * Completes a half-typed field: a single digit such as "5" becomes "05", a non-positive first
	 * box becomes "01", and a short year such as "20" fails the range check in setYear and becomes
	 * 2009.
	 */
	private void normalizeDate() {
		if (Integer.parseInt(this.monthText) <= 0) {
			this.monthText = "01";
		}

		this.monthText = padLeft(Integer.parseInt(this.monthText), "0", 2);
		this.setMonth(Integer.parseInt(this.dayText));
		this.setYear(Integer.parseInt(this.yearText));
	}

	/**
	 * Joins the first box, the month and the year with hyphens, e.g. "05-03-2012"; normalizing
	 * first completes a field that is still being typed.
	 */
	public final String getDateString() {
		this.normalizeDate();
		this.updateBounds();
		return this.monthText + "-" + this.dayText + "-" + this.yearText;
	}

	// Maps letter keys of a QWERTY keypad to the digits they share a key with.
	private static int keyToDigit(int keyCode) {
		// Any other letter, and the space key, maps to 0, so those keys type a zero.
		switch(keyCode) {
		case 98:
			return 8;
		case 102:
			return 4;
		case 103:
			return 5;
		case 104:
			return 6;
		case 109:
			return 0;
		case 110:
			return 9;
		case 114:
			return 1;
		case 116:
			return 2;
		case 118:
			return 7;
		case 121:
			return 3;
		default:
			return 0;
		}
	}

	public final boolean handleKey(int keyCode) {
		// keyClear moves focus one box to the left after completing any half-typed field. Going
		// below 0 wraps to 98, which is 2 modulo 3, so focus lands on the year.
		if (keyCode == ScreenManager.keyClear) {
			if (this.typingPending) {
				this.normalizeDate();
				this.typingPending = false;
			}

			this.normalizeDate();
			this.focusIndex--;
			if (this.focusIndex < 0) {
				this.focusIndex = 98;
			}

			this.updateBounds();
			return true;
		} else if (keyCode == ScreenManager.keyBackspace) {
			if (this.typingPending) {
				this.normalizeDate();
				this.typingPending = false;
			}

			// keyBackspace moves focus one box to the right without wrapping; the modulo-3 tests
			// make 3 select the first box again.
			++this.focusIndex;
			this.updateBounds();
			return true;
		} else if (keyCode == ScreenManager.keyUp) {
			this.typingPending = false;
			// Up increments with wrap-around: the first box goes from daysInMonth back to 01, the
			// month from 12 to 1, and the year from 2050 to 2051, which setYear turns into 2009.
			if (this.focusIndex % 3 == 0) {
				if (Integer.parseInt(this.monthText) >= this.daysInMonth) {
					this.monthText = "01";
				} else {
					this.monthText = padLeft(Integer.parseInt(this.monthText) + 1, "0", 2);
				}
			} else if (this.focusIndex % 3 == 1) {
				if (Integer.parseInt(this.dayText) >= 12) {
					this.setMonth(1);
				} else {
					this.setMonth(Integer.parseInt(this.dayText) + 1);
				}
			} else {
				this.setYear(Integer.parseInt(this.yearText) + 1);
			}

			this.updateBounds();
			return true;
		} else if (keyCode == ScreenManager.keyDown) {
			this.typingPending = false;
			// Down mirrors Up: the first box wraps from 1 to daysInMonth, the month from 1 to 12,
			// and 2000 becomes 1999 and then 2009.
			if (this.focusIndex % 3 == 0) {
				if (Integer.parseInt(this.monthText) <= 1) {
					this.monthText = String.valueOf(this.daysInMonth);
				} else {
					this.monthText = padLeft(Integer.parseInt(this.monthText) - 1, "0", 2);
				}
			} else if (this.focusIndex % 3 == 1) {
				if (Integer.parseInt(this.dayText) <= 1) {
					this.setMonth(12);
				} else {
					this.setMonth(Integer.parseInt(this.dayText) - 1);
				}
			} else {
				this.setYear(Integer.parseInt(this.yearText) - 1);
			}

			this.updateBounds();
			return true;
		} else if (keyCode >= 48 & keyCode <= 57) {
			if (this.focusIndex % 3 == 0) {
				if (this.typingPending) {
					this.monthText = this.monthText + String.valueOf(keyCode - 48);
				} else {
					this.monthText = String.valueOf(keyCode - 48);
				}

				if (this.monthText.length() == 1) {
					this.typingPending = true;
				} else {
					if (Integer.parseInt(this.monthText) > this.daysInMonth) {
						this.monthText = String.valueOf(this.daysInMonth);
					}

					if (Integer.parseInt(this.monthText) <= 0) {
						this.monthText = "01";
					}

					this.typingPending = false;
				}
			} else if (this.focusIndex % 3 == 1) {
				if (this.typingPending) {
					this.dayText = this.dayText + String.valueOf(keyCode - 48);
				} else {
					this.dayText = String.valueOf(keyCode - 48);
				}

				if (this.dayText.length() == 1) {
					this.typingPending = true;
				} else {
					// A typed month above 12 becomes 12, and 00 becomes 01 through setMonth; an
					// in-range month is kept as typed.
					if (Integer.parseInt(this.dayText) > 12) {
						this.setMonth(12);
					}

					if (Integer.parseInt(this.dayText) <= 0) {
						this.setMonth(1);
					}

					this.typingPending = false;
				}
			} else {
				if (this.typingPending) {
					this.yearText = this.yearText + String.valueOf(keyCode - 48);
				} else {
					this.yearText = String.valueOf(keyCode - 48);
				}

				// The year is checked only once it has four digits; a finished year outside 2000
				// to 2050 is replaced by 2009.
				if (this.yearText.length() < 4) {
					this.typingPending = true;
				} else {
					if (Integer.parseInt(this.yearText) > 2050 || Integer.parseInt(this.yearText) < 2000) {
						this.yearText = padLeft(2009, "0", 4);
					}

					this.typingPending = false;
				}
			}

			this.updateBounds();
			return true;
		} else if (keyCode >= 97 & keyCode <= 122 | keyCode == 32) {
			if (this.focusIndex % 3 == 0) {
				if (this.typingPending) {
					this.monthText = this.monthText + String.valueOf(keyToDigit(keyCode));
				} else {
					this.monthText = String.valueOf(keyToDigit(keyCode));
				}

				if (this.monthText.length() == 1) {
					this.typingPending = true;
				} else {
					if (Integer.parseInt(this.monthText) > this.daysInMonth) {
						this.monthText = String.valueOf(this.daysInMonth);
					}

					if (Integer.parseInt(this.monthText) <= 0) {
						this.monthText = "01";
					}

					this.typingPending = false;
				}
			} else if (this.focusIndex % 3 == 1) {
				if (this.typingPending) {
					this.dayText = this.dayText + String.valueOf(keyToDigit(keyCode));
				} else {
					this.dayText = String.valueOf(keyToDigit(keyCode));
				}

				if (this.dayText.length() == 1) {
					this.typingPending = true;
				} else {
					if (Integer.parseInt(this.dayText) > 12) {
						this.setMonth(12);
					}

					if (Integer.parseInt(this.dayText) <= 0) {
						this.setMonth(1);
					}

					this.typingPending = false;
				}
			} else {
				if (this.typingPending) {
					this.yearText = this.yearText + String.valueOf(keyToDigit(keyCode));
				} else {
					this.yearText = String.valueOf(keyToDigit(keyCode));
				}

				if (this.yearText.length() < 4) {
					this.typingPending = true;
				} else {
					if (Integer.parseInt(this.yearText) > 2050 || Integer.parseInt(this.yearText) < 2000) {
						this.yearText = padLeft(2009, "0", 4);
					}

					this.typingPending = false;
				}
			}

			this.updateBounds();
			return true;
		} else {
			return super.handleKey(keyCode);
		}
	}

	protected final void paintContent(Graphics g) {
		g.setColor(0);
		// Each two-digit box is a height-by-height square. The second starts at height plus
		// columnGap, and the year box starts after two squares and two gaps and is 2 * height - 10
		// wide.
		g.drawRect(0, 0, this.height - 1, this.height - 1);
		g.drawRect(this.height + this.columnGap, 0, this.height - 1, this.height - 1);
		g.drawRect((this.height << 1) + 2 * this.columnGap, 0, (this.height << 1) - 10, this.height - 1);
		g.setColor(3771602);
		// The focused box is filled, inset by 4 pixels, only when no field is mid-entry.
		if (!this.typingPending) {
			if (this.focusIndex % 3 == 0) {
				g.fillRect(4, 4, this.height - 9, this.height - 9);
			} else if (this.focusIndex % 3 == 1) {
				g.fillRect(this.height + this.columnGap + 4, 4, this.height - 9, this.height - 9);
			} else {
				g.fillRect((this.height << 1) + 2 * this.columnGap + 6, 4, (this.height << 1) - 19, this.height - 1 - 8);
			}
		}

		g.setColor(0);
		// Each value is centred in its box; >> binds looser than -, so (height - textWidth) >> 1
		// is half the spare width.
		this.smallFont.drawString(g, this.monthText, this.height - this.smallFont.stringWidth(this.monthText) >> 1, this.height - this.smallFont.getHeight() >> 1);
		this.smallFont.drawString(g, this.dayText, this.height + this.columnGap + 1 + (this.height - this.smallFont.stringWidth(this.dayText) >> 1), this.height - this.smallFont.getHeight() >> 1);
		this.smallFont.drawString(g, this.yearText, (this.height << 1) + 2 * this.columnGap - 2 + ((this.height << 1) - this.smallFont.stringWidth(this.yearText) >> 1), this.height - this.smallFont.getHeight() >> 1);
	}
}
