package unnamed;

/**
 * Event carrying the menu item that was chosen.
 */
public final class SelectionEvent extends ScrollItem {
	private MenuItem item = null;
	
	public SelectionEvent(Component caller, MenuItem item) {
		super(null, 1, 100);
		this.item = item;
	}
	
	public final MenuItem getItem() {
		return item;
	}
}
