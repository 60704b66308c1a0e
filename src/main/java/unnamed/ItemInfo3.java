package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemInfo3 extends MessageItem {
    private String author = "";
    private String summary = "";
    private String title2 = "";
    private int timeout = 3000;
    private int maxSize = 10000;
    private int priority = 1;
    private String url = "";
    private String link = "";
    private byte[] imageData = null;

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
        if (!hasImage()) {
            return null;
        }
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
