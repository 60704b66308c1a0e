/*
 * Draws the inherited label list, then a white double border on top of it: a rounded outline at
 * the outer edge and a plain rectangle one pixel inside.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * A label surrounded by a round rect border.
 */
public final class FramedLabel extends ScrollableItemList {
  public FramedLabel(final int lineWidth, final String labelColor, final CharFont comp, final int lineHeight) {
      super(lineWidth, labelColor, comp);
  }

  protected final void paintContent(final Graphics g) {
    super.paintContent(g);
    g.setColor(0xffffff);
    // The width - 1 and height - 1 keep the outline's last pixels inside the component.
    g.drawRoundRect(0, 0, this.width - 1, this.height - 1, 5, 5);
    g.drawRect(1, 1, this.width - 3, this.height - 3);
  }


  public final void setLabels(final String[] labels) {
      super.setLabels(labels);
  }
}
