/*
 * LayoutManager that places a container's children left to right, each spanning the full inner
 * height, with each width set to a weight times the inner width. Weights come from the string
 * constraint given when a child is added and are kept per component until it is removed. Size
 * queries sum the child widths and take the tallest child height. layoutContainer never sets a
 * width below the child's minimum, and when the weighted widths overflow, it trims them back.
 */
package synevio.guiBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashMap;

public class WeightedLayout implements LayoutManager
{

	/**
	 * Weight for each component as a fraction of the inner width; layoutContainer reads an entry
	 * for every child it lays out.
	 */
	HashMap<Component, Double> weights = new HashMap<Component, Double>();

	public WeightedLayout() {
	}

	public void addLayoutComponent(String s, Component comp)
	{
		// Double.parseDouble throws NumberFormatException for a non-numeric constraint and
		// NullPointerException for null. An existing weight is kept unless bypassChecks is set.
		if (ParamEditor.bypassChecks || !this.weights.containsKey(comp))
		{
			this.weights.put(comp, Double.parseDouble(s));
		}
	}

	public void removeLayoutComponent(Component comp)
	{
		this.weights.remove(comp);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		// Sizes are read under the AWT tree lock so the child list cannot change during the sum;
		// layoutContainer and minimumLayoutSize do the same.
		synchronized (parent.getTreeLock())
		{
			Dimension dim = new Dimension(0, 0);
			Insets insets = parent.getInsets();
			int count = parent.getComponentCount();

			for (int i = 0; i < count; ++i)
			{
				Component comp = parent.getComponent(i);
				Dimension d = comp.getPreferredSize();
				dim.width += d.width;
				if (dim.height < d.height)
				{
					dim.height = d.height;
				}
			}

			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;
			return dim;
		}
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Dimension dim = new Dimension(0, 0);
			Insets insets = parent.getInsets();
			int count = parent.getComponentCount();

			for (int i = 0; i < count; ++i)
			{
				Component comp = parent.getComponent(i);
				Dimension d = comp.getMinimumSize();
				dim.width += d.width;
				if (dim.height < d.height)
				{
					dim.height = d.height;
				}
			}

			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;
			return dim;
		}
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets ins = parent.getInsets();
			int count = parent.getComponentCount();
			int maxw = parent.getWidth() - (ins.left + ins.right);
			int maxh = parent.getHeight() - (ins.top + ins.bottom);
			double[] wdeltas = new double[count];
			double[] widths = new double[count];

			double tt = maxw;
			double excess = maxw;

			for (int i = 0; count > i; ++i)
			{
				Component comp = parent.getComponent(i);
				double initw = comp.getMinimumSize().width;
				tt -= initw;
				Double coe = this.weights.get(comp);
				double pw = coe.doubleValue() * maxw;
				// A weight parsed from "NaN" makes pw NaN, so the child falls back to its minimum
				// width.
				if (Double.isNaN(pw))
				{
					pw = initw;
				}

				// wdeltas holds the room above the minimum that the trimming loop may take back;
				// it is zero or negative when the minimum wins.
				wdeltas[i] = pw - initw;
				widths[i] = Math.max(pw, initw);
				excess -= widths[i];
			}

			// the minimum widths fit but the weighted ones overflow: take one pixel
			// at a time from the components wider than their minimum, round robin
			if (tt >= 0.0D && excess < 0.0D)
			{
				// For example, an inner width of 100 and two children with minimum 20 and weight
				// 0.6 each give widths 60 and 60 and an excess of -20. Twenty alternating
				// one-pixel cuts leave widths of 50 and 50.
				excess *= -1.0D;
				for (int i = 0; excess > 0.0D; ++i)
				{
					int idx = i % count;
					if (wdeltas[idx] > 0.0D)
					{
						--wdeltas[idx];
						--widths[idx];
						--excess;
					}
				}
			}

			int x = ins.left;
			for (int i = 0; count > i; ++i)
			{
				Component comp = parent.getComponent(i);
				// Fractional widths are truncated, so a few pixels at the right edge of the inner
				// area can stay unused.
				int w = (int) widths[i];
				comp.setBounds(x, ins.top, w, maxh);
				x += w;
			}
		}
	}
}
