/*
 * Holds one advertisement as a MessageItem. The server supplies seven ad fields together, and the
 * class also keeps display settings with defaults and optional image bytes. Every member is a
 * plain read or write except getIcon, which turns the stored bytes into an Image on demand.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Advert extends MessageItem {
    private String author = "";
    private String summary = "";
    private String title2 = "";
    /**
     * Until a setter runs, timeout is 3000, maxSize is 10000 and priority is 1; in this class only
     * their getters read them.
     */
    private int timeout = 3000;
    private int maxSize = 10000;
    private int priority = 1;
    private String url = "";
    private String link = "";
    /**
     * Null means no image. hasImage tests only for null, so an empty array still counts as having
     * an image.
     */
    private byte[] imageData = null;
    private String adId = "";
    private String slotId = "";
    private int kind = 0;
    private String caption = "";
    private String message = "";
    private String optionsText = "";
    private String date = "";

    // Advert fields in the order the server sends them
    public final void setAdFields(String adId, String slotId, int kind, String caption, String message,
            String optionsText, String date) {
        // Assigns all seven fields in one call with no null or range checks, so a null argument
        // comes back unchanged from its getter.
        this.adId = adId;
        this.slotId = slotId;
        this.kind = kind;
        this.caption = caption;
        this.message = message;
        this.optionsText = optionsText;
        this.date = date;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final String getSlotId() {
        return this.slotId;
    }

    public final int getKind() {
        return this.kind;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getOptionsText() {
        return this.optionsText;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getTitle2() {
        return this.title2;
    }

    public final void setTitle2(String t) {
        this.title2 = t;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final void setTimeout(int t) {
        this.timeout = t;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setAuthor(String a) {
        this.author = a;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String s) {
        this.summary = s;
    }

    public final boolean hasImage() {
        return this.imageData != null;
    }

    public final void setImageData(byte[] d) {
        this.imageData = d;
    }

    public final Image getIcon() {
        // Returns null when no bytes are stored, so callers must check for null before drawing.
        if (!hasImage()) {
            return null;
        }
        // Decodes the whole array on each call, so every call gives a new Image. Image.createImage
        // throws IllegalArgumentException when the bytes do not decode, and that includes an empty
        // array.
        return Image.createImage(this.imageData, 0, this.imageData.length);
    }

    public final int getMaxSize() {
        return this.maxSize;
    }

    public final void setMaxSize(int s) {
        this.maxSize = s;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int p) {
        this.priority = p;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String u) {
        this.url = u;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setLink(String l) {
        this.link = l;
    }
}
