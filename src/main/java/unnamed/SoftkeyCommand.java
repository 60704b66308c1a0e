package unnamed;

public class SoftkeyCommand {
    private String label;

    public SoftkeyCommand(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public String getText() {
        return this.label;
    }
}
