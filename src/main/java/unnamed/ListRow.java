/*
 * List row record with a total, a percent, an item id and an info string; toString appends these
 * to the superclass dump.
 */
package unnamed;

public  final class ListRow extends ServiceItem {
		
		private int total = 0 ;
		private byte percent = 0 ;
		private String itemId = null ;
		private String info2=" ";
		
		public void setText(String s) {
				this.info2 = s;
		}
		
		/**
		 * Returns the text of info2 before the first "¡" separator, so "12¡abc" gives "12". If the
		 * split throws NullPointerException or ArrayIndexOutOfBoundsException, it returns "0"
		 * instead.
		 */
		public  String getText() {
				String pointStr = "0";
				try {
						String[] cut = StringUtil.split(info2, "¡", false);
						pointStr = cut[0];
				} catch(NullPointerException e) {
				} catch(ArrayIndexOutOfBoundsException e) {
				}
				return pointStr;
		}
		
		public  int getTotal() {
				return this.total;
		}
		
		public  void setTotal( int total ) {
				this.total = total ;
		}
		
		public  byte getPercent() {
				return percent;
		}
		
		public  void setPercent( byte percent ) {
				this.percent = percent ;
		}
		
		public  String getItemId() {
				return itemId;
		}
		
		public  void setItemId( String id ) {
				this.itemId = id;
		}
		
		public String toString() {
				StringBuffer sb = new StringBuffer( super.toString() ); ;
				
				sb.append("total = ").append( total ).append("\n");
				sb.append("percent = ").append( percent ).append("\n");
				sb.append("itemId = ").append( itemId ).append("\n");
				sb.append("info = ").append( getInfo() ).append("\n");
				sb.append("extra = ").append( getExtra() ).append("\n");
				sb.append("Image lenght = ").append( getSize()+"" );
				
				return sb.toString();
		}
		
		
}
