/*
 * Base for the UI widgets: each component keeps its position, size, visibility, enabled and focus
 * flags, a background and three fonts loaded through ScreenManager. Repaint requests climb the
 * parent chain through setBounds, each level clamping the area to the parent's size, until the
 * root queues a RepaintEvent with ScreenManager. Painting saves the Graphics translation and clip,
 * draws the background, narrows the clip, lets the subclass draw through paintContent, then
 * restores both. Gaining focus reports to the container set with setContainer and records this
 * component as the input panel of its SmsHomeScreen parent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.Background;
import sms.ScreenManager;

public abstract class BaseComponent {
    private BaseComponent parent = null;
    private int posX;
    private int posY;
    protected int width;
    protected int height;
    private boolean visible = true;
    private boolean enabled = true;
    protected boolean focused = false;
    private boolean hasFocus = false;
    private Background background = null;
    private int savedTx;
    private int savedTy;
    private int savedClipX;
    private int savedClipY;
    private int savedClipW;
    private int savedClipH;
    protected CharFont mediumFont;
    protected CharFont largeFont;
    protected CharFont smallFont;
    protected int pressX;
    protected int pressY;
    protected int dragY;
    private Container container;
    public int anchorX = 0;
    public int anchorY = 0;
    public int anchorZ = 0;

    /**
     * Takes the screen-wide default background; position and size stay zero until set.
     */
    public BaseComponent() {
        this.smallFont = ScreenManager.getFont("/Small.fnt");
        this.mediumFont = ScreenManager.getFont("/Medium.fnt");
        this.largeFont = ScreenManager.getFont("/Large.fnt");
        ScreenManager.getFont("/Extra.fnt");
        this.background = ScreenManager.getInstance().getDefaultBackground();
    }

    /**
     * Sets geometry directly but leaves the background null, so paint draws no background until
     * setBackground is called.
     */
    public BaseComponent(int n, int n2, int n3, int n4) {
        this.smallFont = ScreenManager.getFont("/Small.fnt");
        this.mediumFont = ScreenManager.getFont("/Medium.fnt");
        this.largeFont = ScreenManager.getFont("/Large.fnt");
        ScreenManager.getFont("/Extra.fnt");
        this.posX = n;
        this.posY = n2;
        this.width = n3;
        this.height = n4;
    }

    public final void setContainer(Container panel) {
        this.container = panel;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final int getPosY() {
        return this.posY;
    }

    public final int getX() {
        return this.posX;
    }

    public final int getY() {
        return this.posY;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int n) {
        this.width = n;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int n) {
        this.height = n;
    }

    public final BaseComponent getParent() {
        return this.parent;
    }

    public final void setParent(Container panel) {
        this.parent = panel;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * Only a component with a parent asks for a repaint; a root component just stores the flag.
     */
    public void setVisible(boolean bl) {
        this.visible = bl;
        if (this.parent != null) {
            this.updateBounds();
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void lockEnabled(boolean bl) {
        this.enabled = false;
    }

    public final void setPosition(int n, int n2) {
        this.posX = n;
        this.posY = n2;
    }

    /**
     * A hidden component reports itself unfocused whatever the stored flag holds.
     */
    public final boolean isFocused() {
        if (!this.visible) {
            return false;
        }
        return this.focused;
    }

    public final boolean isHasFocus() {
        if (!this.visible) {
            return false;
        }
        return this.hasFocus;
    }

    public final void setHasFocus(boolean bl) {
        this.hasFocus = bl;
    }

    public void setFocused(boolean bl) {
        // A disabled component, or one whose flag already matches, returns before notifying
        // anyone. Gaining focus needs setContainer to have been called and the parent to be an
        // SmsHomeScreen.
        if (!this.enabled) {
            return;
        }
        if (this.focused == bl) {
            return;
        }
        this.focused = bl;
        // The previous holder of the screen's inputPanel slot is unfocused before this component
        // takes the slot, so the slot names the component that most recently gained focus.
        if (this.focused) {
            this.hasFocus = true;
            this.container.onChildFocused(this);
            if (((SmsHomeScreen)this.parent).inputPanel != null) {
                ((SmsHomeScreen)this.parent).inputPanel.setFocused(false);
            }
            ((SmsHomeScreen)this.parent).inputPanel = this;
        } else {
            // Losing focus only tells the container; the inputPanel slot keeps pointing at this
            // component.
            this.hasFocus = false;
            this.container.onChildUnfocused(this);
        }
        if (this.parent != null) {
            this.updateBounds();
        }
    }

    /**
     * A new HitArea on each call, in the coordinates given by setPosition.
     */
    public final HitArea getBounds() {
        return new HitArea(this.posX, this.posY, this.width, this.height);
    }

    public final Background getBackground() {
        return this.background;
    }

    public final void setBackground(Background callback) {
        this.background = callback;
    }

    public void setSize(int n, int n2) {
        this.width = n;
        this.height = n2;
    }

    public boolean handleKey(int n) {
        return false;
    }

    public boolean onKeyReleased(int n) {
        return false;
    }

    public void onKeyRepeated(int n) {
    }

    public void pointerPressed(int n, int n2) {
    }

    public void pointerDragged(int n, int n2) {
    }

    public void pointerReleased(int n, int n2) {
    }

    public void update(int n) {
    }

    /**
     * State is saved before drawing and restored afterwards, so paintContent may translate or clip
     * freely. The background covers the full width and height before the clip changes, and the
     * clip is replaced by the component's rectangle only when it has a parent; a root paints
     * within whatever clip the caller set.
     */
    public void paint(Graphics graphics) {
        if (!this.visible) {
            return;
        }
        this.saveTranslate(graphics);
        this.saveClip(graphics);
        if (this.background != null) {
            this.background.draw(graphics, 0, 0, this.width, this.height);
        }
        if (this.parent != null) {
            graphics.setClip(0, 0, this.width, this.height);
        }
        this.paintContent(graphics);
        this.restoreClip(graphics);
        this.restoreTranslate(graphics);
    }

    /**
     * A child reports its own rectangle; a root reports its full size at the origin.
     */
    public void updateBounds() {
        if (this.parent != null) {
            this.setBounds(this.posX, this.posY, this.width, this.height);
        } else {
            this.setBounds(0, 0, this.width, this.height);
        }
    }

    public void repaint() {
        this.updateBounds();
    }

    public void refresh() {
        this.updateBounds();
    }

    /**
     * Clamps the size to the room left in the parent from (n, n2) and forwards the same x and y
     * upward until the root queues a RepaintEvent. Example: parent width 240, n 200, n3 60 gives
     * 240 - 200 = 40, so width 40; height works the same way. Coordinates are not shifted by the
     * parent's position on the way up.
     */
    public final void setBounds(int n, int n2, int n3, int n4) {
        if (this.parent != null) {
            int n6 = this.parent.width - n > n3 ? n3 : this.parent.width - n;
            int n7 = this.parent.height - n2 > n4 ? n4 : this.parent.height - n2;
            this.parent.setBounds(n, n2, n6, n7);
        } else {
            ScreenManager.addDrawItem(new RepaintEvent(this, new HitArea(n, n2, n3, n4)));
        }
    }

    protected abstract void paintContent(Graphics graphics);

    /**
     * Graphics.translate is relative, so the absolute offsets are recorded here for
     * restoreTranslate.
     */
    protected final void saveTranslate(Graphics graphics) {
        this.savedTx = graphics.getTranslateX();
        this.savedTy = graphics.getTranslateY();
    }

    protected final void restoreTranslate(Graphics graphics) {
        // Translates by the difference back to the saved origin: saved 10 and now 30 translates by
        // -20.
        graphics.translate(this.savedTx - graphics.getTranslateX(), this.savedTy - graphics.getTranslateY());
    }

    /**
     * Clip and translation are held in single fields per instance, so each save must be paired
     * with its restore before the same component saves again.
     */
    protected final void saveClip(Graphics graphics) {
        this.savedClipX = graphics.getClipX();
        this.savedClipY = graphics.getClipY();
        this.savedClipW = graphics.getClipWidth();
        this.savedClipH = graphics.getClipHeight();
    }

    protected final void restoreClip(Graphics graphics) {
        graphics.setClip(this.savedClipX, this.savedClipY, this.savedClipW, this.savedClipH);
    }
}
