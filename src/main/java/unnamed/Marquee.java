/*
 * Bordered text box that scrolls its text leftward in a loop once the text is at least as wide as
 * the visible area. update advances the timers and positions from the elapsed time. paintContent
 * draws one or two copies of the text, clipped to the inner area.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Marquee extends BaseComponent {
		
		private String text;
		
		
		private int timerLength = 1000;
		
		private int timerRemaining = timerLength;
		private boolean scrolling = false;
		private int textX = 5;
		private int textX2 = 0;
		private int pauseLength = 10;
		private int textStartX = 0;
		private int pauseRemaining = pauseLength;
		// chiều rộng của chữ cái
		private int textWidth;
		// chiều dài tối đa
		private int limitX;
		private static int gap = 50;
		
		private CharFont font = largeFont;
		
		public Marquee(  String s , int startX ,  int endX ) {
				
				text = s;
				setSize(startX, 40);
				limitX = width - 10;
				textWidth = font.measureWidth(text, '\u0109', (byte)7);
				
		}
		
		public void update(  int delta ) {
				
				 
				// Nothing happens until timerLength has elapsed; timerRemaining is not reset, so
				// every later call gets past this check.
				timerRemaining -= delta;
				if (timerRemaining > 0) return;
				
				if( scrolling == false ) {
						if ( textWidth >= limitX ) { 
								scrolling = true;
								
								// A second copy starts textWidth + gap after the first, so a width
								// of 200 at x 5 puts it at 255. Each copy that moves past
								// -textWidth jumps to behind the other.
								textStartX = -textWidth;
								textX2 = textX + textWidth + gap;
						}
						
				} else {
						pauseRemaining -= delta;
						if( pauseRemaining < 0 ) {
								
								pauseRemaining = pauseLength;
								textX -= 2;
								textX2 -= 2;
								if (textX < textStartX) textX = textX2 + textWidth + gap;
								if (textX2 < textStartX) textX2 = textX + textWidth + gap; 
								refresh();
								
						}
				}
		}
		
		protected void paintContent(Graphics g) {
				g.setColor( 0xffffcc );
				g.fillRect( 0 , 0 , width ,  height ); 
				g.setColor( 0xff9900 );
				g.drawRect(0, 0, width - 1, height - 1);
				g.drawRect(1, 1, width - 3, height - 3); 
				
				g.setColor(0);
				g.setClip( 5 , 0 ,  width - 10, height );
				if( scrolling ) {
						font.drawString( g , text ,  textX ,  ( height - font.getHeight() >> 1 )- 1 );
						font.drawString( g , text ,  textX2 ,  (height - font.getHeight() >> 1 ) - 1 );
				} else font.drawString( g, text, 5 , ( height - font.getHeight() >> 1) - 1 );
				
		}
}
