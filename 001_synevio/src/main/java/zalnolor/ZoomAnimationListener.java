/*
 * On each timer tick, moves pressX toward dragX, updates the owner's layout, repaints the drag
 * area, and stops the scroll timer once the two meet.
 */
package zalnolor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ZoomAnimationListener implements ActionListener {
	
	final ZoomTabbedPaneUI owner;
	
	protected ZoomAnimationListener( ZoomTabbedPaneUI zoomUI ) {
		owner = zoomUI;
	}

		public void actionPerformed( ActionEvent e ) {
			/// calculate new position and move
			
			// Scrolling style: 1 eases toward the target, 2 moves in fixed steps.
			int scrollStyle = 1;
			if( scrollStyle == 1 ) {
				int increment;
				int adjust;

				// Each tick moves 10 plus 30% of the remaining gap, truncated: chasing 100 from 0
				// gives 40, then 68, then 87, then 100.
				increment = owner.dragX < owner.pressX ? -10 : 10;
				adjust = increment + (int) ( (owner.dragX - owner.pressX) * 0.3 );
				owner.pressX += adjust;
				if( Math.abs( owner.dragX - owner.pressX ) < 12 ) {
					owner.pressX = owner.dragX;
				}
			} else if( scrollStyle == 2 ) {
				int increment;
				int adjust;

				increment = owner.dragX < owner.pressX ? -40 : 40;
				adjust = increment;
				owner.pressX += adjust;
				if( Math.abs( owner.dragX - owner.pressX ) <= Math.abs( increment/2 ) ) {
					owner.pressX = owner.dragX;
				}
			}
			
			owner.updateLayout();
			owner.pane.repaint( owner.getDragRect() );

			// Stopping needs exact equality, which the snap steps above provide.
			if( owner.dragX == owner.pressX ) {
				owner.scrollTimer.stop();
			}
		}
	
}
