package zenvolio.gui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ClickDetector extends MouseAdapter
{
	public Point pressPoint = new Point();
	public Object pressSource;

	public void mousePressed(MouseEvent e)
	{
		pressPoint.x = e.getX();
		pressPoint.y = e.getY();
		pressSource = e.getSource();
	}

	public void mouseReleased(MouseEvent e)
	{
		// A release on the exact press point is left to the regular
		// click event; a moved release on the same source counts as a click.

		if (pressPoint.x != e.getX() 
			|| pressPoint.y != e.getY() 
			|| pressSource != e.getSource())
		{
			if (pressSource == e.getSource())
				mouseClicked(e);
		}

		pressPoint.x = pressPoint.y = -999;
		pressSource = null;
	}
}
