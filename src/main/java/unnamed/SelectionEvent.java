package unnamed;

/**
 * Event carrying the menu item that was chosen.
 */
public final class SelectionEvent extends Event {
	private MenuItem item = null;
	
	public SelectionEvent(BaseComponent caller, MenuItem item) {
		// The caller argument is not stored; only the item is kept.
		super(null, 1, 100);
		this.item = item;
	}
	
	public final MenuItem getItem() {
		return item;
	}
}
