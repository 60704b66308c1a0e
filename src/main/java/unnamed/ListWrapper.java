/*
 * Gives indexed read access to a caller's Vector, kept by reference, so later changes to it show
 * through.
 */
package unnamed;

import java.util.Vector;

public final class ListWrapper {
    private Vector items = new Vector();

    public ListWrapper(Vector _data) {
        this.items = _data;
    }

    public final Object get(int idx) {
        return this.items.elementAt(idx);
    }

    public final int size() {
        return this.items.size();
    }
}
