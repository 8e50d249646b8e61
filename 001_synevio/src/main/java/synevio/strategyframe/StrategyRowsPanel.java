/*
 * Builds the rows of a strategy's parameter form. Each ParamEditor becomes a row with a label cell
 * and an editor cell, laid out by WeightedLayout inside a panel using ProportionalGridLayout. Rows
 * are indented by the editor's index, and their editors are disabled when the strategy is not
 * active. A click on a label queues a MouseHandler for that editor's position in frame.editors.
 * rebuildRows replaces all rows at once, disabling the frame's action button first.
 */
package synevio.strategyframe;

import synevio.guiBuilder.GradientPanel;
import synevio.guiBuilder.ParamEditor;
import synevio.guiBuilder.ProportionalGridLayout;
import synevio.guiBuilder.WeightedLayout;
import synevio.types.trading.strategy.StrategyStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

class StrategyRowsPanel extends JPanel implements FocusListener {

	private static final long serialVersionUID = 1L;

	final StrategyFrame frame;

	/**
	 * These are layout constraint names: strings[0] and strings[2] name the label and editor cells
	 * for WeightedLayout, and strings[1] places the label inside its BorderLayout cell.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[3];

		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");

		strings = decoded;
	}

	/* Decodes an obfuscated string with a repeating five-value XOR key. */
	private static String decode(String text) {
		// XORs each char with a key chosen by its position mod 5, so positions 0, 5 and 10 use 55.
		// Running it again on the result gives back the input.
		char chars[] = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 44;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 31;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public StrategyRowsPanel(StrategyFrame strategyFrame) {
		this.frame = strategyFrame;
		ProportionalGridLayout layout = new ProportionalGridLayout(100, 1);
		setLayout(layout);
		
		// Opaque so the light gray background set below is painted behind the transparent row
		// panels.
		setOpaque(true);

		{
			Color background = new Color(0xe8, 0xe8, 0xe8);
			setBackground(background);
		}
	}

	public void addRow(ParamEditor paramEditor) {

		// Only the editor component is disabled for a non-active strategy; the label still
		// receives clicks.
		boolean active = frame.strategy.getStatus().status == StrategyStatus.ACTIVE;
		if (!active)
			paramEditor.getComponent().setEnabled(false);

		/* User Interface panel */
		JPanel uiPanel = new JPanel();
		add(uiPanel);

		/* Two cells: the label and the editor */
		WeightedLayout layout = new WeightedLayout();
		uiPanel.setLayout(layout);
		uiPanel.setOpaque(false);

		{
			JLabel label = paramEditor.getLabel();
			Dimension pref = label.getPreferredSize();
			// Pins the label's preferred size to its currently computed value.
			pref = new Dimension(pref.width, pref.height);
			label.setPreferredSize(pref);

			GradientPanel text = new GradientPanel();
			text.setLayout(new BorderLayout());
			text.setBorder(new LineBorder(Color.blue));
			text.add(label, strings[1]);
			layout.addLayoutComponent(strings[0], text);

			Border outer = BorderFactory.createLineBorder(Color.WHITE);

			// A single-pass loop used as a block that break can leave. Index 0 gets only the white
			// line border; index 2 adds a 50-pixel empty left inset inside it.
			while (true) {
				if (paramEditor.index > 0) {
					text.setBorder(BorderFactory.createCompoundBorder(outer,
							BorderFactory.createEmptyBorder(0, 25 * paramEditor.index,
									0, 0)));
					break;
				}

				text.setBorder(outer);
				break;
			}

			uiPanel.add(text);
			text.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// The index is looked up when the click happens, and indexOf gives -1 if the
					// editor is no longer in frame.editors.
					SwingUtilities.invokeLater(new MouseHandler(frame, frame.editors.indexOf(paramEditor)));
				}
			});
		}

		{
			JComponent field = paramEditor.getComponent();
			Dimension preferredSize = field.getPreferredSize();
			// Every editor field gets a fixed width of 160 pixels while keeping its own preferred
			// height.
			preferredSize = new Dimension(160, preferredSize.height);

			field.setPreferredSize(preferredSize);
			GradientPanel populated = new GradientPanel();

			populated.setLayout(new FlowLayout(
					FlowLayout.LEFT /* alignment */,
					3 /* hgap */, 0 /* vgap */));
			layout.addLayoutComponent(strings[2], populated);

			Border outer = BorderFactory.createLineBorder(Color.WHITE);
			
			while (true) {
				if (paramEditor.index > 0) {
					populated.setBorder(BorderFactory.createCompoundBorder(outer,
							BorderFactory.createEmptyBorder(0, 25 * paramEditor.index,
									0, 0)));
					break;
				}

				populated.setBorder(outer);
				break;
			}

			populated.add(field);
			populated.add(paramEditor.getIconLabel());
			uiPanel.add(populated);
		}

	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	public void rebuildRows(List<ParamEditor> paramList) {
		// Rows are added in list order, so row positions follow the list. Nothing in this method
		// re-enables actionButton.
		removeAll();

		/* Disabled while the rows are rebuilt. */
		frame.actionButton.setEnabled(false);
		for (ParamEditor param : paramList) {
			addRow(param);
		}
	}

}
