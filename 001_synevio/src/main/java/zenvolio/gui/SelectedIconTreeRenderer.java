/*
 * Renders tree cells the way DefaultTreeCellRenderer does. When AppFlags.flag is false and the
 * result is a JLabel, it gives leaf rows the combo's dropIcon and makes every label non-opaque, so
 * the background behind the cell shows through.
 */
package zenvolio.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class SelectedIconTreeRenderer extends DefaultTreeCellRenderer
{
	final TreeComboBox combo;

	SelectedIconTreeRenderer(TreeComboBox combo)
	{
		this.combo = combo;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		final boolean flag = AppFlags.flag;
		Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if( !flag )
		{
			if( c instanceof JLabel )
			{
				JLabel label = (JLabel)c;
				if( !flag )
				{
					if( leaf )
						label.setIcon( combo.dropIcon );
					label.setOpaque( false );
				}
				return label;
			}
		}

		return c;
	}
}
