package unnamed;

import sms.ScreenManager;

/**
 * A list drawn page by page: UP/DOWN move through the rows of a page and on to the
 * next or previous page, LEFT/RIGHT turn the page.
 */
public abstract class ListBase extends BaseComponent {
    private ListWrapper items;
    protected int rowsPerPage = 1;
    protected int currentPage = 0;
    protected int itemIndex = 0;
    protected int selectedRow = 0;

    public ListBase(ListWrapper items) {
        this.items = items;
    }

    public void layout(int width, int height) {
        this.setSize(width, height);
    }

    public final ListWrapper getItems() {
        return this.items;
    }

    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public abstract int getItemsPerPage();

    /** Position of the selected row inside its page. */
    public final int getScrollRatio() {
        return this.itemIndex + this.selectedRow;
    }

    private int selected() {
        return this.currentPage * this.getItemsPerPage() + this.itemIndex + this.selectedRow;
    }

    private void select(int index) {
        this.currentPage = index / this.getItemsPerPage();
        int inPage = index % this.getItemsPerPage();
        if (inPage < this.itemIndex) {
            this.itemIndex = inPage;
        } else if (inPage >= this.itemIndex + this.rowsPerPage) {
            this.itemIndex = inPage - this.rowsPerPage + 1;
        }
        this.selectedRow = inPage - this.itemIndex;
        this.updateBounds();
    }

    public boolean handleKey(int key) {
        int index = this.selected();
        int last = this.getItemCount() - 1;
        if (key == ScreenManager.keyDown && index < last) {
            this.select(index + 1);
        } else if (key == ScreenManager.keyUp && index > 0) {
            this.select(index - 1);
        } else if (key == ScreenManager.keyBackspace && (this.currentPage + 1) * this.getItemsPerPage() <= last) {
            this.itemIndex = 0;
            this.select((this.currentPage + 1) * this.getItemsPerPage());
        } else if (key == ScreenManager.keyClear && this.currentPage > 0) {
            this.itemIndex = 0;
            this.select((this.currentPage - 1) * this.getItemsPerPage());
        } else {
            return false;
        }
        return true;
    }
}
