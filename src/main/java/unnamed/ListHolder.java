package unnamed;

import java.util.Vector;

public final class ListHolder {
	public Vector items;
	public int offset;
	public int length;

	public ListHolder(Vector items, Vector other, int offset, int start, int length, int end) {
		this.items = items;
		this.offset = offset;
		this.length = length;
	}
}
