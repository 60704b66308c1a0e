/*
 * Shows a labelled date field that is edited digit by digit from the keypad and read back by
 * getDateString as year-month-day. onKeyDown moves a cursor over day, month and year and collects
 * digits. normalizeDate and setMonth pad the parts and clamp them, including days per month and
 * leap years. paint draws the label, a box with the date and a highlight over the selected field.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.Config;
import sms.ScreenManager;

public final class DateItem extends MarqueeItem {
		
		private int fieldWidth = 90;
		
		private String day  = "01";
		private String month= "01";
		private String year = "2010";
		
		// lớn nhất của tháng
		private int maxDay = 31;
		
		//Hiện số thứ mấy thì highlight chỗ đó
		private int cursorIndex = 0;
		/**
		 * True while a field holds a partial entry, which is after one digit for day or month and
		 * until four digits for year; the next digit is appended instead of replacing the field.
		 */
		private boolean typing = false;
		
		public DateItem(String label,   String value ) {
				
				this.setColoredText(label);
				
				try {
						// Expects value as year-month-day separated by "-"; fewer than three parts
						// throws, and the catch falls back to 2010-09-01.
						String[] sub = StringUtil.split(value, "-", false);
						year    = sub[0];
						month   = sub[1];
						day     = sub[2];
				} catch (Exception e) {
						// Default
						year  = "2010";
						month = "09";
						day = "01";
				}
				fieldWidth = mediumFont.stringWidth(day + "/" + month + "/" + year) + 10;
				
				// tính lại chiều cao
				height = largeFont.getHeight() + mediumFont.getHeight() + 23;
				wrapWidth = width  - Widget.margin;
		}
		
		public final String getDateString() {
				return year + "-" + month + "-" + day;
		}
		
		public final boolean onKeyDown(  int key) {
				
				// keyClear moves the cursor back one field and keyBackspace moves it forward; a
				// half-typed field is normalized first, so it is padded and clamped before the
				// cursor leaves it.
				if(key == ScreenManager.keyClear) {
						if (typing) {
								normalizeDate();
								typing = false;
						}
						normalizeDate();
						cursorIndex --;
						// Wrapping to 98 lands on the year field, since 98 % 3 == 2.
						if (cursorIndex<0)  cursorIndex = 98;
						
						notifyDone();
						return true;
						
				} else if (key == ScreenManager.keyBackspace) {
						if (typing) {
								normalizeDate();
								typing = false;
						}
						cursorIndex++;
						notifyDone();
						return true;
				}
				
				// Neu ko phai la so thi thoi
				if (! ((key>= 48) & (key <= 57))) {
						return false;
				}
				
				// Only key codes 48 to 57, the characters '0' to '9', get here, so key - 48 is the
				// digit; cursorIndex % 3 picks day (0), month (1) or year (2).
				if (cursorIndex%3 == 0) {
						// se xu li viec day
						
						if (typing)  day += String.valueOf((key-48));
						else         day =  String.valueOf((key-48));
						
						if (day.length()==1) {
								typing = true;
						} else {
								// On the second day digit the value is clamped to maxDay and to at
								// least 01; typing 3 then 5 in a 30-day month gives "30".
								if   (Integer.parseInt(day) >maxDay) day = String.valueOf(maxDay);
								if   (Integer.parseInt(day) <= 0)    day = "01";
								
								typing = false;
						}
				} else if (cursorIndex%3 == 1) {
						// se xu li viec month
						
						if (typing)  month += String.valueOf(key-48);
						else         month  = String.valueOf(key-48);
						
						if(month.length()==1) {
								typing = true;                      
						} else {
								// Out-of-range months are clamped, then setMonth runs again on the
								// result to refresh maxDay and cut the day; "00" becomes "01".
								if (Integer.parseInt(month) > 12) 
										setMonth(12);
								if (Integer.parseInt(month) <=  0) 
										setMonth(1);
								setMonth(Integer.parseInt(month));
								
								typing = false;
						}
						
				} else {
						// se xu li viec year
						
						if (typing)  year += String.valueOf(key-48);
						else         year  = String.valueOf(key-48);
						
						if(year.length()<4) {
								typing = true;
						} else {
								// After four digits, a year outside 1930 to 2010 becomes 2010, and
								// setMonth reruns so that February's length follows the new year.
								if((Integer.parseInt(year) > 2010) || (Integer.parseInt(year) < 1930)) {
										year = padNumber(2010, "0", 4);
								}
								setMonth(Integer.parseInt(month));
								typing = false;
						}
				}
				
				notifyDone();
				return true;
		}
		
		/**
		 * Pads the day to two digits, clamps the year to 1930 to 2010 and reapplies the month,
		 * which also caps the day at maxDay; a day of "3" becomes "03".
		 */
		private void normalizeDate() {
				if (Integer.parseInt(day) <= 0)  day = "01";
						day = padNumber(Integer.parseInt(day), "0", 2);
						
						setMonth(Integer.parseInt(month));
						
						int iYear = Integer.parseInt(year);
						if ((iYear>2010)   || (iYear<1930))	iYear = 2010;
								year = padNumber(iYear, "0", 4);
								
								setMonth(Integer.parseInt(month));
		}
		
		public void setVisible(boolean visible) {
				super.setVisible(visible);
				// Showing or hiding drops any partial entry, and the date is padded and clamped
				// again.
				typing = false;
				normalizeDate();
		}
		
		
		
		/**
		* tinh ngay phù hop voi thang
		*/
		private void setMonth(int i) {
				// Clamps the month to 1 to 12 and stores it as two digits. February follows the
				// leap-year rule (divisible by 4 but not 100, or by 400), so 2008 gives 29 days
				// and 2009 gives 28. A day of 31 in February 2009 becomes 28.
				if (i <= 0)  i = 1;
				if (i >= 12) i = 12;
				
				month = padNumber(i, "0", 2);
				switch (i) {
						case 1:
						case 3:
						case 5:
						case 7:
						case 8:
						case 10:
						case 12:
								maxDay = 31;
								break;
								
						case 4:
						case 6:
						case 9:
						case 11:
								maxDay = 30;
								break;
								
						case 2:
								int y = Integer.parseInt(year);
								if ((((y%4) == 0) & ((y %100) != 0)) | (((y %100)==0) & ((y %400)==0)))
										maxDay=29;
								else
										maxDay=28;
				}
				if (Integer.parseInt(day) > maxDay)
						day= String.valueOf(maxDay);
		}
		
		/**
		 * Left-pads num with prefix until it has SIZE characters, and longer numbers come back
		 * unchanged; padNumber(7, "0", 2) is "07".
		 */
		private static final String padNumber( int num, String prefix, int SIZE) {
				String strNum = Integer.toString(num);
				String pad = "";
				if (strNum.length() < SIZE) {
						for (int i = 0;  i < (SIZE - strNum.length()); i++ ) {
								pad += prefix;
						}
				}
				
				return pad + strNum;
		}
		
		
		// ve field ben trong 
		protected void paintExtra(Graphics g) {
				// Fills the background, stopping one pixel short of the bottom so that the
				// separator line drawn first by paint stays visible.
				super.paintExtra(g);
				
				g.setColor(0x181818);
				g.fillRect(0, 0, width, height - 1);
				
				
		}
		
		public void paint(Graphics g) {
				g.setColor( 0xDFDFDF );
				g.drawLine(0, height - 1, width, height - 1);
				
				paintExtra(g);
				
				
				if (isFocused()) {
						g.setColor(0xffffff);
				} else {
						g.setColor(0xcccccc);                                
				}
				
				if (scrolling) {
						largeFont.drawString(g, getColoredText(), offsetA, Config.LIST_FONT_SIZE);
						largeFont.drawString(g, getColoredText(), offsetB, Config.LIST_FONT_SIZE);
						
				} else {
						largeFont.drawString(g, getColoredText(), Widget.margin, Config.LIST_FONT_SIZE);                
				}
				
				int dateHeight = Config.LIST_FONT_SIZE + largeFont.getHeight() + Config.LIST_ITEM_SPACING;
				g.translate(0, dateHeight);
				
				// ve background chua field
				g.setColor(0x323232);
				g.fillRoundRect((width - Config.listWidth)>>1,0, fieldWidth, mediumFont.getHeight() + (Config.LIST_ITEM_SPACING << 1), 4 , 4);
				
				// ve vien
				if (isFocused()) {
						g.setColor(0xFF9900);
						g.drawRect(((width - Config.listWidth)>>1) + 1,  1, fieldWidth - 2 , mediumFont.getHeight() + (Config.LIST_ITEM_SPACING << 1) - 2);
				} else {
						g.setColor(0x999999);                                    
				}
				g.drawRoundRect((width - Config.listWidth)>>1, 0, fieldWidth, mediumFont.getHeight() + (Config.LIST_ITEM_SPACING << 1), 4 , 4);
				
				
				
				
				if (isFocused()) {
						//Ve highlight
						g.setColor(0x398CD2);
						// The highlight starts 3 pixels into the box and is shifted by the width
						// of "dd/" or "dd/mm/" so that it lines up with the date drawn 4 pixels
						// in. Nothing is highlighted while a field is half typed.
						if (typing) {
								// khong ve gi he
						} else if (cursorIndex%3 == 0) {
								// highlight day
								g.fillRect(((width - Config.listWidth)>>1) + 3, 4, mediumFont.stringWidth(day) + 1, mediumFont.getHeight());
						} else if (cursorIndex%3 == 1) {
								// highlight month
								g.fillRect(((width - Config.listWidth)>>1) + 3 + mediumFont.stringWidth(day + "/"), 4, mediumFont.stringWidth(month) + 1, mediumFont.getHeight());
						} else {
								// highlight year
								g.fillRect(((width - Config.listWidth)>>1) + 3 + mediumFont.stringWidth(day + "/" + month + "/"), 4, mediumFont.stringWidth(year) + 1, mediumFont.getHeight());
						}
				}
				
				
				
				String datae = day + "/" + month + "/" + year;
				g.setColor(0xffffff);
				mediumFont.drawString(g, datae,  ((width - Config.listWidth)>>1) + 4, Config.LIST_ITEM_SPACING);
				g.translate(0, -dateHeight);
		}
}
