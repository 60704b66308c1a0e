package unnamed;

/**
 * A row of a GroupedListView group: a left and a right text.
 */
public final class RowEntry {
    private String leftText;
    private String rightText;

    public RowEntry(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public final String getLeftText() {
        return this.leftText;
    }

    public final String getRightText() {
        return this.rightText;
    }
}
