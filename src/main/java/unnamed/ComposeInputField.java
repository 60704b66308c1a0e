package unnamed;

/**
 * The amount field of the number-entry screen ("Nhập HD").
 */
final class ComposeInputField extends LabeledTextField {

    ComposeInputField(ComposeScreen screen, String label, String text, SmsHomeScreen parent) {
        super(label, text, parent);
    }

    /** Entry mode of the box (0 = the phone's default). */
    public final void setMode(int mode) {
        this.textBox.setInputMode(mode);
    }

    public final void setIndent(int height) {
        this.setHeight(height);
    }
}
