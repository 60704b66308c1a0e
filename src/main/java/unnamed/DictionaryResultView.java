package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

/**
 * The dictionary result view. The server's text is "mode|word|meaning|word|meaning...";
 * a meaning's lines are separated by '¿'. One word's meaning is shown at a time and
 * scrolls with UP/DOWN.
 */
public final class DictionaryResultView extends BaseComponent {
    private int maxWords;
    private String[] words = new String[0];
    private String[] meanings = new String[0];
    private Vector lines = new Vector();
    private int topLine = 0;

    public DictionaryResultView(int width, int height, int maxWords) {
        super(0, 0, width, height);
        this.maxWords = maxWords;
    }

    public final void setText(String text) {
        String[] parts = StringUtil.split(text, "|", false);
        try {
            DictionarySettings.dictMode = Byte.parseByte(parts[0].trim());
        } catch (NumberFormatException e) {
        }
        int count = (parts.length - 1) / 2;
        if (count > this.maxWords) {
            count = this.maxWords;
        }
        this.words = new String[count];
        this.meanings = new String[count];
        this.lines = new Vector();
        this.topLine = 0;
        for (int i = 0; i < count; i++) {
            this.words[i] = parts[1 + 2 * i];
            this.meanings[i] = parts[2 + 2 * i];
        }
        if (count > 0) {
            this.showWord(this.getWords()[0]);
        }
    }

    /** The first word with its phonetic part ("word /fəˈnetɪk/"). */
    public final String getHeadword() {
        return this.words.length > 0 ? this.words[0] : "";
    }

    /** The words found, without their phonetic parts. */
    public final String[] getWords() {
        String[] result = new String[this.words.length];
        for (int i = 0; i < result.length; i++) {
            int cut = this.words[i].indexOf(" /");
            result[i] = cut == -1 ? this.words[i] : this.words[i].substring(0, cut);
        }
        return result;
    }

    public final void showWord(String word) {
        String[] plain = this.getWords();
        for (int i = 0; i < plain.length; i++) {
            if (plain[i].equals(word)) {
                TextWrapper wrapper = new TextWrapper(this.mediumFont, this.width - 8);
                wrapper.setText(this.meanings[i] + " ");
                wrapper.wrapLines();
                this.lines = wrapper.getLines();
                this.topLine = 0;
                return;
            }
        }
    }

    public final boolean isAtTop() {
        return this.topLine == 0;
    }

    private int visibleLines() {
        return this.height / (this.mediumFont.getHeight() + 2);
    }

    public final boolean handleKey(int key) {
        if (key == ScreenManager.keyDown && this.topLine + this.visibleLines() < this.lines.size()) {
            this.topLine++;
        } else if (key == ScreenManager.keyUp && this.topLine > 0) {
            this.topLine--;
        } else {
            return false;
        }
        this.updateBounds();
        return true;
    }

    public final void onKeyRepeated(int key) {
        this.handleKey(key);
    }

    public final boolean onKeyReleased(int key) {
        return false;
    }

    protected final void paintContent(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(0);
        int lineHeight = this.mediumFont.getHeight() + 2;
        for (int i = this.topLine; i < this.lines.size() && (i - this.topLine) * lineHeight < this.height; i++) {
            this.mediumFont.drawString(g, (String) this.lines.elementAt(i), 4, 2 + (i - this.topLine) * lineHeight);
        }
        if (this.isFocused() && this.lines.size() > this.visibleLines()) {
            g.setColor(0x999999);
            int bar = this.height * this.visibleLines() / this.lines.size();
            g.fillRect(this.width - 3, (this.height - bar) * this.topLine / (this.lines.size() - this.visibleLines()), 2, bar);
        }
    }

    public final boolean isActive() {
        return this.isFocused();
    }

    public final void setBounds(int x, int y) {
        this.setPosition(x, y);
    }
}
