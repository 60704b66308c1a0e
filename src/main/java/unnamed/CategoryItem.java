/*
 * Extends ServiceItem with a node in a category tree (its own id, a parent id and a child count)
 * and two progress counters, total and percentComplete. Every field has a plain setter. parId has
 * no getter, so toString is its only read here.
 */
package unnamed;

public final class CategoryItem extends ServiceItem {
    private int total = 0;
    private int percentComplete = 0;
    /**
     * The ids start as empty strings rather than null, so toString prints blank values until they
     * are set.
     */
    private String cateId = "";
    private String parId = "";
    private int childNum = 0;

    public final int getChildNum() {
        return this.childNum;
    }

    public final void setChildNum(int childNum2) {
        this.childNum = childNum2;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setTotal(int total2) {
        this.total = total2;
    }

    public final int getPercentComplete() {
        return this.percentComplete;
    }

    public final void setPercentComplete(int percentComplete2) {
        this.percentComplete = percentComplete2;
    }

    public final String getCateId() {
        return this.cateId;
    }

    public final void setCateId(String cateId2) {
        this.cateId = cateId2;
    }

    public final void setParId(String parId2) {
        this.parId = parId2;
    }

    /**
     * Builds a multi-line debug dump with one name = value line per field, inherited ones
     * included. The type line prints getState() and the extr line prints getExtra().
     */
    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append("CategoryItem:\n");
        result.append("serviceId = ").append(getServiceId()).append("\n");
        result.append("total = ").append(this.total).append("\n");
        result.append("percentComplete = ").append(this.percentComplete).append("\n");
        result.append("type = ").append(getState()).append("\n");
        result.append("cateId = ").append(this.cateId).append("\n");
        result.append("parId = ").append(this.parId).append("\n");
        result.append("childNum = ").append(this.childNum).append("\n");
        result.append("title = ").append(getTitle()).append("\n");
        result.append("info = ").append(getInfo()).append("\n");
        result.append("extr = ").append(getExtra()).append("\n");
        return result.toString();
    }
}
