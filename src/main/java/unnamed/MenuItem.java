/*
 * Holds a menu entry's label and an optional array of option strings, along with the index of the
 * chosen option. savedIndex lets a caller keep a choice so it can be restored later, and source
 * links the entry to the DetailAction it was built from.
 */
package unnamed;

public final class MenuItem {
  public static byte LEFT_KEY = 1;
  public static byte RIGHT_KEY = 2;
  private String label = null;
  private String[] options = null;
  /**
   * Stays -1 when there are no options; the two-argument constructor sets it to 0 when an array is
   * given.
   */
  private int selectedIndex = -1;
  public int savedIndex = -1;

  public MenuItem(final String text, final String[] imageFiles) {
    this.label = text;
    this.options = imageFiles;
    if (imageFiles != null) {
      this.selectedIndex = 0;
    }

  }

  public MenuItem(final String text) {
    this(text, null);
  }

  public final String getLabel() {
    return this.label;
  }

  public final void setLabel(final String text) {
    this.label = text;
  }

  public final void setSelectedIndex(final int index) {
    // Indices outside the array are ignored and the current choice stays.
    if (index >= 0 & index < this.options.length) {
      this.selectedIndex = index;
    }

  }

  public final int getSelectedIndex() {
    return this.selectedIndex;
  }

  public final String getSelectedOption() {
    return this.options[this.selectedIndex];
  }

  public final String getOption(final int index) {
    return this.options[index];
  }

  public final boolean hasOptions() {
    return this.options != null;
  }

  public final int getOptionCount() {
    return this.options != null ? this.options.length : 0;
  }

  public DetailAction source = null;
  public MenuItem(DetailAction it) {
      this(it.title);
      this.source = it;
  }
}
