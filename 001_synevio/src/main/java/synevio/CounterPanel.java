/*
 * Builds a compact counter widget: an increment button, a centred text field showing the current
 * value, and a decrement button, laid out in one row with GroupLayout. buildComponents overrides a
 * QuantitySpinner hook. It reads the inherited editable, label, fontSize and value fields, and
 * assigns the inherited titleLabel, incrementButton, valueField and decrementButton. Each button
 * gets a normal, a rollover and a pressed icon loaded by resource key, plus an action listener
 * bound to this panel. paintComponent is left empty, so the panel draws nothing of its own beyond
 * its children.
 */
package synevio;

import synevio.utils.ResourceLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import zenvolio.fast.AppContext2;

public class CounterPanel extends QuantitySpinner
{
	private static final long serialVersionUID = 1L;
	
	@Override
	protected void buildComponents() {
		
		// Any exception while building is printed and swallowed, so buildComponents always returns
		// normally.
		try{					
			this.setOpaque(false);
			GroupLayout layout = new GroupLayout(this);
			this.setLayout(layout);
			this.setBorder(new EmptyBorder(2, 0, 0, 0));
			
			if(editable){
				Dimension labelSize = this.getPreferredSize();
				labelSize.height=23;
				labelSize.width=130;
				// When editable, the title is padded with a space on each side and right-aligned;
				// otherwise it is centred without padding.
				titleLabel = new JLabel(" " + label + " ");
				titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}else{
				titleLabel = new JLabel(label);
				titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			}
			titleLabel.setFont(AppContext2.getInstance().getFont(fontSize));
			
			// counting buttons
			incrementButton = new JButton();
			// Buttons are fixed at 20x18 so they match the field's 18 px height.
			incrementButton.setPreferredSize(new Dimension(20,18));
			incrementButton.setMinimumSize(new Dimension(20,18));
			incrementButton.setBorder(null);
			ImageIcon icon = ResourceLoader.loadIcon(_TSTR[2]);
			incrementButton.setIcon(icon);
			icon = ResourceLoader.loadIcon(_TSTR[0]);
			incrementButton.setRolloverIcon(icon);
			icon = ResourceLoader.loadIcon(_TSTR[1]);
			incrementButton.setPressedIcon(icon);
			incrementButton.addActionListener(new CounterActionListener(this));
			
			// value
			valueField = new BorderedTextField(this);
			valueField.setHorizontalAlignment(SwingConstants.CENTER);
			valueField.setText(Integer.toString(value));
			valueField.setFont(AppContext2.getInstance().getFont(fontSize));
			// The field's width is the pixel width of a sample string in the field's own font, so
			// the field grows with the font size.
			int w = valueField.getFontMetrics(valueField.getFont()).stringWidth(_TSTR[3]);
			int h = 18;
			valueField.setMinimumSize(new Dimension(w, h));
			valueField.setPreferredSize(new Dimension(w, h));
					
			
			decrementButton = new JButton();
			decrementButton.setPreferredSize(new Dimension(20,18));
			decrementButton.setMinimumSize(new Dimension(20,18));
			decrementButton.setBorder(null);
			icon = ResourceLoader.loadIcon(_TSTR[5]);
			decrementButton.setIcon(icon);
			icon = ResourceLoader.loadIcon(_TSTR[4]);
			decrementButton.setRolloverIcon(icon);
			icon = ResourceLoader.loadIcon(_TSTR[6]);
			decrementButton.setPressedIcon(icon);
			decrementButton.addActionListener(new CounterActionListener2(this));
			
			this.setIgnoreRepaint(false);
			layout.setAutoCreateContainerGaps(false);
			layout.setAutoCreateGaps(false);
			// Editable counters use one plain row, centred vertically. Otherwise the row is nested
			// in a centred group, and the vertical layout adds a related gap above and aligns the
			// parts on their baseline.
			if(editable){
				layout.setHorizontalGroup(layout.createSequentialGroup()
						.addComponent(incrementButton)
						.addComponent(valueField)
						.addComponent(decrementButton));
				
				layout.setVerticalGroup(layout.createParallelGroup(Alignment.CENTER)
						.addComponent(incrementButton)
						.addComponent(valueField)
						.addComponent(decrementButton));				
			}else{
				layout.setHorizontalGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(Alignment.CENTER)
								.addGroup(layout.createSequentialGroup()
									.addComponent(incrementButton)
									.addComponent(valueField)
									.addComponent(decrementButton)))
				);
			
			layout.setVerticalGroup(layout.createSequentialGroup()
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(incrementButton)
							.addComponent(valueField)
							.addComponent(decrementButton)));
			}
			// Linking sizes forces all three parts to one shared height and the two buttons to one
			// shared width, whatever each one prefers.
			layout.linkSize(SwingConstants.VERTICAL, 
					new Component[]{incrementButton, decrementButton, valueField});
			
			layout.linkSize(SwingConstants.HORIZONTAL, 
					new Component[]{incrementButton, decrementButton});

		}catch(Exception e){e.printStackTrace();}

	}	

	/**
	 * The empty body skips the default background fill, so the panel paints nothing itself.
	 */
	@Override
	public void paintComponent(Graphics g){}
	
	private static final String[] _TSTR;
	static{
		// each string is stored XOR-encoded with a repeating five-value mask
		String[] cstr = new String[]{"", "", "", "", "", "", ""};
		// Each character is XORed with the mask picked by its position modulo 5, then interned.
		for(int n = 0; n < cstr.length; n++){
			char[] chars = cstr[n].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int mask;
				switch(pos % 5){
				case 0: mask = 120; break;
				case 1: mask = 71; break;
				case 2: mask = 50; break;
				case 3: mask = 93; break;
				default: mask = 109; break;
				}
				chars[pos] ^= mask;
				pos++;
			}
			cstr[n] = new String(chars).intern();
		}
		_TSTR = cstr;
	}
}
