package unnamed;

/**
 * One quote of a price board: "symbol¡TC¡Giá¡KL¡+/-".
 */
public final class QuoteRow {
    private String[] fields;

    public QuoteRow(String record) {
        this.fields = StringUtil.split(record + "¡¡¡¡", "¡", false);
    }

    public final String getName() {
        return this.fields[0];
    }

    public final String getTcValue() {
        return this.fields[1];
    }

    public final String getGiaValue() {
        return this.fields[2];
    }

    public final String getKlValue() {
        return this.fields[3];
    }

    public final String getPmValue() {
        return this.fields[4];
    }
}
