package synevio.types.alerts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * The kinds that make up an alert: the quote field it watches, the type of value of that field,
 * the condition, the value's meaning, and the alert's status.
 */
public class Alerts
{
	/** How the value of a field is read and shown. */
	public enum FieldType
	{
		PRICE, PRICE_CHANGE, INTEGER, TIME
	}

	/** The quote field an alert watches. */
	public enum Field
	{
		LAST(FieldType.PRICE, "Last"),
		LASTSIZE(FieldType.INTEGER, "Last size"),
		LASTTIME(FieldType.TIME, "Last time"),
		CHANGE(FieldType.PRICE_CHANGE, "Change"),
		HIGH(FieldType.PRICE, "High"),
		LOW(FieldType.PRICE, "Low"),
		ASK(FieldType.PRICE, "Ask"),
		ASKSIZE(FieldType.INTEGER, "Ask size"),
		ASKTIME(FieldType.TIME, "Ask time"),
		BID(FieldType.PRICE, "Bid"),
		BIDSIZE(FieldType.INTEGER, "Bid size"),
		BIDTIME(FieldType.TIME, "Bid time"),
		CURTIME(FieldType.TIME, "Time");

		public final FieldType mFieldType;
		private final String prompt;

		Field(FieldType fieldType, String prompt)
		{
			this.mFieldType = fieldType;
			this.prompt = prompt;
		}

		public String getPrompt()
		{
			return prompt;
		}
	}

	/** When the field's value fires the alert, against the alert's value. */
	public enum Condition
	{
		EQUAL_OR_GREATER, EQUAL_OR_LESS
	}

	/** What the alert's value stands for. */
	public enum SymbolicValue
	{
		ANY_PRICE, ANY_PRICE_CHANGE, ANY_NUMBER, ANY_TIME
	}

	/** The state of an alert; MAXED_FIRES: it fired as often as it may in this hour. */
	public enum Status
	{
		ENABLED(new Color(0, 160, 0), "Enabled"),
		DISABLED(Color.GRAY, "Disabled"),
		MAXED_FIRES(new Color(230, 140, 0), "Maxed"),
		DELETED(Color.RED, "Deleted");

		public final Icon mIcon;
		private final String prompt;

		Status(Color color, String prompt)
		{
			this.mIcon = new StatusIcon(color);
			this.prompt = prompt;
		}

		public String getPrompt()
		{
			return prompt;
		}
	}

	/** A dot in the status's colour. */
	static class StatusIcon implements Icon
	{
		private final Color color;

		StatusIcon(Color color)
		{
			this.color = color;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(color);
			g2.fillOval(x + 1, y + 1, getIconWidth() - 2, getIconHeight() - 2);
			g2.dispose();
		}

		public int getIconWidth()
		{
			return 10;
		}

		public int getIconHeight()
		{
			return 10;
		}
	}
}
