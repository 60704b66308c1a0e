package unnamed;

import java.util.Vector;

/**
 * A titled group of rows of a GroupedListView.
 */
public final class Group {
    private String title;
    private Vector rows = new Vector();

    public Group(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Vector getRows() {
        return this.rows;
    }
}
