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

				increment = owner.target < owner.position ? -10 : 10;
				adjust = increment + (int) ( (owner.target - owner.position) * 0.3 );
				owner.position += adjust;
				if( Math.abs( owner.target - owner.position ) < 12 ) {
					owner.position = owner.target;
				}
			} else if( scrollStyle == 2 ) {
				int increment;
				int adjust;

				increment = owner.target < owner.position ? -40 : 40;
				adjust = increment;
				owner.position += adjust;
				if( Math.abs( owner.target - owner.position ) <= Math.abs( increment/2 ) ) {
					owner.position = owner.target;
				}
			}
			
			owner.updateScroll();
			owner.tabbedPane.repaint( owner.getBounds() );

			if( owner.target == owner.position ) {
				owner.animator.stop();
			}
		}
	
}
