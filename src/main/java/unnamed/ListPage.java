package unnamed;

/**
 * A list page kept in the history of a list screen, restored on Back.
 */
final class ListPage {
    private final ListHolder state;
    private final String name;
    private final String info;
    private final String code;
    private final int start;
    private final int length;
    private final String key;
    private final int kind;

    ListPage(ListHolder state, String name, String info, String code, int start, int length, String key, int kind) {
        this.state = state;
        this.name = name;
        this.info = info;
        this.code = code;
        this.start = start;
        this.length = length;
        this.key = key;
        this.kind = kind;
    }

    final Widget[] getItems() {
        Widget[] items = new Widget[state.items.size()];
        state.items.copyInto(items);
        return items;
    }

    final int getOffset() {
        return state.offset;
    }

    final int getTotal() {
        return state.length;
    }

    final String getName() {
        return name;
    }

    final String getInfo() {
        return info;
    }

    final String getCode() {
        return code;
    }

    final int getStart() {
        return start;
    }

    final int getLength() {
        return length;
    }

    final String getKey() {
        return key;
    }

    final int getKind() {
        return kind;
    }
}
