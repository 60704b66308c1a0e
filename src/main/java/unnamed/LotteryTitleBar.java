/*
 * Paints the inherited label background, then draws the header image at every x across the full
 * width, each anchored top-left.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class LotteryTitleBar extends ScrollingLabel {
  LotteryTitleBar(final SmsHomeScreen owner, final String text, final int lineWidth) {
    super(text, lineWidth);
  }

  public final void paintBackground(final Graphics g) {
    super.paintBackground(g);

    for (int i = 0; i < width; ++i) {
      g.drawImage(headerImage, i, 0, 20);
    }

  }
}
