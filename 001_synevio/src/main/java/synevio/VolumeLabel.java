/*
 * Label showing a quote's traded volume. It shows the feed's total volume when present; otherwise
 * it shows a running sum of last trade sizes kept in the label.
 */
package synevio;

import synevio.types.quotes.Quote;

import javax.swing.JLabel;

class VolumeLabel extends JLabel {

	private static final long serialVersionUID = 1L;
	final QuotePanel owner;
	private final static String defaultText = decode("");
	
	VolumeLabel(QuotePanel parent)	{

		super();
		this.owner = parent;
		this.setHorizontalAlignment(JLabel.LEFT);
		this.cumulativeVolume = 0;
		this.setText(defaultText);

	}
	
	/**
	 * Running sum that starts at 0 and grows only by positive last trade sizes.
	 */
	long cumulativeVolume;

	// Reverses the XOR obfuscation applied to string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
			case 0: key = 4; break;
			case 1: key = 113; break;
			case 2: key = 33; break;
			case 3: key = 43; break;
			default: key = 100; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Quotes without a last trade are ignored. With no total, the text first shows the current
	 * sum, is cleared if the trade size is null, and otherwise shows the updated sum. Example: a
	 * sum of 100 and a trade of 50 shows 150.
	 */
	public void updateVolume(Quote q) {
		if(q == null || q.getLastTrade() == null) {
			return;
		}
		Long volume = q.getTotalVolume();
		if(volume == null) {
			this.setText(Long.toString(cumulativeVolume));
		} else {
			this.setText(Long.toString(volume));
			return;
		}
		if(q.getLastTradeSize() == null) {
			this.setText("");
			return;
		}
		if(q.getLastTradeSize() > 0) {
			cumulativeVolume = cumulativeVolume + q.getLastTradeSize();
		}
		this.setText(Long.toString(cumulativeVolume));
	}
}
