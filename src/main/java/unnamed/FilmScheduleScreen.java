/*
 * Film schedule list that offers a location choice in the menu when showChoose is set. It stores
 * the chosen item's text and formatted title as the footer and title settings.
 */
package unnamed;

import sms.SMS;

public final class FilmScheduleScreen extends ServiceListScreen {
		
		
		public FilmScheduleScreen(  SmsHomeScreen  parent,  boolean home  ) {
				super(parent, "LỊCH PHIM", (byte)14, "FLM", false, true);
		}
		
		private boolean pendingSave = false;
		private MenuItem locationItem = new MenuItem("Chọn địa điểm");
		/**
		 * The location item requests the top-level category list and sets pendingSave, so
		 * dispatchItem saves the next item dispatched.
		 */
		public void onResult(SelectionEvent event) {
				if( event.getItem() == locationItem ) {
						requestCategory("0" , -1 );
						pendingSave = true;
				} else super.onResult(event);
				
		}
		
		protected boolean onMenuKey() {
				super.onMenuKey();
				if(showChoose) {
						addCommand(locationItem);
				}
				return false;
		}
		
		protected void dispatchItem(ListItem li ) {
				// Saves while the footer is still a single space or after a location request,
				// writing both values to the "Setting" store.
				if( sms.Config.footerText.equals(" ") || pendingSave ) {
						sms.Config.footerText = li.getText();
						sms.Config.titleText = TitleFormatter.format( li.getTitle() );
						
						SMS.writeStringRecord("Setting", sms.Config.footerTextRecord, sms.Config.footerText );
						SMS.writeEncodedRecord("Setting", sms.Config.titleTextRecord, sms.Config.titleText, "UTF-8");
						pendingSave = false;
				}
				super.dispatchItem(li);
		}
		
		
}
