/*
 * Panel, hosted by a SignalPickerDialog, that lists the available signals as check boxes on the
 * left and shows a header, the host's icon and a read-only description on the right. The list
 * comes from SignalIndicator.getSignals(), and rows are pre-checked for signals the host already
 * holds in signalsById. Selection changes go to a SignalSelectionHandler built with this panel.
 * The static accessors give package code access to the private labels, text area and host.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import zenvolio.gui.CheckListScrollPane;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.imps.SignatureParser;

public class SignalListPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private CheckListScrollPane signalList;
	private JLabel iconLabel;
	private JLabel headerLabel;
	private JTextArea description;
	private JScrollPane descriptionScroll;
	final SignalPickerDialog host;
	
	private static final String[] strings = { decode(""), decode("") };
	
	public SignalListPanel(SignalPickerDialog host) {
		super();
		// host must be assigned before initComponents, which reads host.icon for the icon label.
		this.host = host;
		initComponents();
		refreshSignals();
	}
	
	// XORs every character with a five-value repeating key
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 93;
					break;
				default:
					mask = 85;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		// The result is interned, so equal decoded texts share one String instance.
		return new String(chars).intern();
	}
	
	private void initComponents() {
		try {
			signalList = new CheckListScrollPane();
			
			signalList.addListener(new SignalSelectionHandler(this));
			
			iconLabel = new JLabel("", host.icon, SwingConstants.LEFT);
			headerLabel = new JLabel("");
			headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
			description = new JTextArea();
			description.setText(strings[0]);
			description.setEditable(false);
			// Text wraps at word boundaries, so long descriptions grow downward inside the 200 by
			// 128 scroll pane rather than sideways.
			description.setLineWrap(true);
			description.setWrapStyleWord(true);
			description.setBorder(null);
			
			descriptionScroll = new JScrollPane(description);
			descriptionScroll.setPreferredSize(new Dimension(200, 128));
			descriptionScroll.setBorder(null);
			
			GroupLayout layout = new GroupLayout(this);
			setLayout(layout);
			setIgnoreRepaint(false);
			setFocusTraversalKeysEnabled(false);
			layout.setAutoCreateContainerGaps(false);
			layout.setAutoCreateGaps(false);
			// The list sits to the left of a single column that stacks the header, icon and
			// description, all left-aligned.
			layout.setHorizontalGroup(layout.createSequentialGroup()
	            .addContainerGap()
	            .addComponent(signalList)
	            .addPreferredGap(ComponentPlacement.RELATED)
	            .addGroup(layout.createParallelGroup(Alignment.LEADING)
	            	.addComponent(descriptionScroll)
	            	.addComponent(headerLabel)
	            	.addComponent(iconLabel))
	            .addContainerGap());
			layout.setVerticalGroup(layout.createSequentialGroup()
	            .addContainerGap()
	            .addGroup(layout.createParallelGroup(Alignment.LEADING)
	                .addComponent(signalList)
	                .addGroup(layout.createSequentialGroup()
	                	.addComponent(headerLabel)
	                	.addPreferredGap(ComponentPlacement.RELATED)
	                	.addComponent(iconLabel)
	                	.addPreferredGap(ComponentPlacement.RELATED)
	                	.addComponent(descriptionScroll)))
	            .addContainerGap());
		} catch (Exception ex1) {
			ex1.printStackTrace();
		} 
	}
	
	public void refreshSignals() {
		boolean checked = ParamsInd.sEnabled;
		List<SignatureParser> cache = 
			SignalIndicator.getSignals();
		
		// The same list object is walked again, so each iteration position matches a row index in
		// the check list.
		signalList.setItems(cache);
		
		int counter = -1;
		Iterator it = cache.iterator();
		boolean fetch = checked;
		
		// With sEnabled false, the loop alternates two steps. First it tests hasNext and returns
		// when the list is exhausted. Otherwise it fetches the next signal, advances counter, and
		// checks that row if the signal's index is a key of host.signalsById. For example, signals
		// with indexes 3, 7 and 9 and a map keyed by 7 leave only row 1 checked. Rows are only set
		// to checked here, never cleared.
		while (true) {
			boolean hasNext;
			if (!fetch) {
				hasNext = it.hasNext();
			} else {
				SignatureParser sig 
					= (SignatureParser)it.next();
				counter++;
				
				hasNext = host.signalsById.containsKey(sig.index);
				if (!checked) {
					if (hasNext) {
						signalList.setChecked(counter, true);
					}
					fetch = false;
					continue;
				}
			}
			if (!hasNext) {
				if (!checked) return;
				fetch = false;
				continue;
			}
			fetch = true;
		}
	}
	
	public void onShown() {
		
	}
	
	public boolean validateInput() {
		String msg = null;
        // Returns true here when sEnabled is false, since msg is not set before the check.
        if (!ParamsInd.sEnabled) {
        	if (msg == null) return true;
        	JOptionPane.showMessageDialog(this, msg, SynevioLocales.getText(strings[1]), JOptionPane.ERROR_MESSAGE);
        }
        return false;
	}
	
	static JLabel getIconLabel(SignalListPanel panel) {
		return panel.iconLabel;
	}
	
	static JTextArea getDescriptionArea(SignalListPanel panel) {
		return panel.description;
	}
	
	static JLabel getHeaderLabel(SignalListPanel panel) {
		return panel.headerLabel;
	}
	
	static SignalPickerDialog getHost(SignalListPanel panel) {
		return panel.host;
	}
}
