/*
 * Renders each entry of a Swing list as one reused label showing an alert status's icon and text.
 * For the MAXED_FIRES status the text is a localized message naming the start of the next whole
 * hour, formatted with a time format that is shared on AlertWindow and created here when first
 * needed.
 */
package synevio;

import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.types.alerts.Alerts;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class AlertStatusRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;

	final AlertWindow owner;

	public AlertStatusRenderer(final AlertWindow hostFrame) {
		super();
		owner = hostFrame;
		setOpaque(true);
		setHorizontalAlignment(JLabel.LEFT);
		setVerticalAlignment(JLabel.CENTER);
	}

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value,
			int index, final boolean isSelected, boolean isCellFocused) {

		// Colors are set on every call because the same label paints every cell, so the previous
		// cell's colors would otherwise carry over.
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}		
		
		// The list must hold only Alerts.Status values; any other element throws
		// ClassCastException here.
		final Alerts.Status status = (Alerts.Status)value;
		setIcon(status.mIcon);

		if(status.equals(Alerts.Status.MAXED_FIRES)){
			
			// the shared time format is created on first use
			if(AlertWindow.timeFormat == null){
				AlertWindow.timeFormat = 
						new SimpleDateFormat(SynevioLocales.getText(_TSTR[1]));
			}
									
			final long now = Utils.now();
			// Rounds down to the hour in milliseconds and adds one hour. For example, now =
			// 7,500,000 gives 7,200,000 + 3,600,000 = 10,800,000. The boundary is a whole hour of
			// epoch time.
			long nextHour = now - (now % 3600000L)
					+ 3600000L;				
			
			final String timeString = AlertWindow.timeFormat.format(new Date(nextHour));
			setText(SynevioLocales.getTextWithArgs(_TSTR[0], new Object[]{ timeString }));
		}else{
			setText(status.getPrompt());
		}
		
		// Returning this lets the list paint the configured label at once, so both branches must
		// set the text.
		return this;
	}
	
	private static final String[] _TSTR;
	static{
		// each string is stored XOR-encoded with a repeating five-value mask
		String[] cstr = new String[]{"", ""};
		// Each character is XORed with the mask picked by its position modulo 5, and the result is
		// interned.
		for(int n = 0; n < cstr.length; n++){
			char[] chars = cstr[n].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int mask;
				switch(pos % 5){
				case 0: mask = 86; break;
				case 1: mask = 56; break;
				case 2: mask = 3; break;
				case 3: mask = 40; break;
				default: mask = 71; break;
				}
				chars[pos] ^= mask;
				pos++;
			}
			cstr[n] = new String(chars).intern();
		}
		_TSTR = cstr;
	}
}
