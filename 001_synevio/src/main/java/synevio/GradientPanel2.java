package synevio;

import synevio.types.positions.TradePosition;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * The Actions cell of the account summary's positions table: a press on it opens an order
 * for the row's instrument in the order editor (OrderButtonListener).
 */
class GradientPanel2 extends JPanel
{
	private static final long serialVersionUID = 1L;
	final PositionsFrame owner;
	private TradePosition position;

	GradientPanel2(PositionsFrame owner)
	{
		this.owner = owner;
		setOpaque(true);
		addMouseListener(new OrderButtonListener(this));
	}

	void setPosition(TradePosition position)
	{
		this.position = position;
	}

	static TradePosition getPosition(GradientPanel2 panel)
	{
		return panel.position;
	}

	static PositionsFrame getOwner(GradientPanel2 panel)
	{
		return panel.owner;
	}

	@Override
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		Color barColor = new Color(213, 214, 217);
		g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, getHeight(), barColor, false));
		g2.fillRect(0, 0, getWidth(), getHeight());
	}
}
