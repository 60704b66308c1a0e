/*
 * Parses a "|"-separated notice into name, priority, description, link, url, sound and SMS text,
 * in that order. On a short string or a non-numeric priority, parsing stops and the later fields
 * keep their defaults.
 */
package unnamed;

public final class ServerNotice {
		public String name = "";
		
		public int priority = 1;
		
		public String description = "";
		
		public String link = "";
		
		public String url = "";
		
		public String sound = "";
		
		public String smsText ="";
		
		public ServerNotice( String str ) {
				try {
						String[] attr = StringUtil.split( str, "|", false );
						
						name = attr[0];
						priority = Integer.parseInt( attr[1] );
						description = attr[2];
						link = attr[3];
						url = attr[4];
						sound = attr[5];
						smsText = attr[6];
				} catch( Exception ex ) {
						ex.printStackTrace();
				}
		}
}
