/*
 * Shows a modal internal frame listing signals in a SignalListPanel above centered OK and Cancel
 * buttons. chooseSignals builds the dialog, shows it, then returns the signals held in signalsById
 * if the user confirmed, or null otherwise. The constructor sets frame options, indexes the
 * signals by their index field, builds the components, fills the list and displays the frame, in
 * that order. OK runs validation and the panel's selection step before closing; Cancel only clears
 * the flag and hides. Layout positions, label keys and the icon name come from the STRINGS table.
 */
package zenvolio.fast;


import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.utils.ResourceLoader;
import zenvolio.signal.imps.SignatureParser;
import ui.MarginButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Internal dialog frame that hosts the signal picker panel.
 *
 */
public class SignalPickerDialog extends ChartContext {

	private static final long serialVersionUID = 1L;
	/**
	 * The static initializer has already filled STRINGS by the time this instance field is set.
	 */
	public ImageIcon icon = ResourceLoader.loadIcon(SignalPickerDialog.STRINGS[4]);
	
	/**
	 * Indicator if the user confirmed the dialog options.
	 */
	public boolean confirmed;
	
	
	SignalListPanel selectionPanel;
	JPanel buttonPanel;

	private MarginButton cancelButton;
	private MarginButton okButton;

	/**
	 * Shows a modal dialog to pick signals inside 'signals'.
	 * 
	 * @param signals
	 *            List of existing signals.
	 * @return List of selected signals or null if the user cancelled.
	 */
	public static ArrayList<SignatureParser> chooseSignals(
			JFrame mainFrame,
			ChartContext context,
			String frameTitle,
			ArrayList<SignatureParser> signals) {

		SignalPickerDialog dialog = new SignalPickerDialog(mainFrame, context, frameTitle, signals);
		dialog.setVisible(true);

		// confirmed is read as soon as setVisible returns; onOk sets it and onCancel clears it.
		if (dialog.confirmed) {
			// The copy detaches the result from the map; order follows HashMap iteration, not the
			// input list.
			return new ArrayList<SignatureParser>(dialog.signalsById.values());
		} else {
			return null;
		}
	}

	@Override
    public void paint(Graphics graphics) {
        // Quality rendering is requested before the early return, and LCD text antialiasing only
        // on Windows, before the inherited painting.
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setRenderingHint(
            RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_QUALITY);
        if (ParamsInd.sEnabled) return;
        if (Utils.isWindowsOS()) {
        	g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        			RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        }
        super.paint(graphics);
    }
	
	/**
	 * Shows a modal dialog frame to allow the user to select
	 * signatures from a list.
	 * 
	 * @param signals List of signals from which the user can pick a subset.
	 */
	public SignalPickerDialog(JFrame mainFrame,
			ChartContext context,
			String frameTitle,
			ArrayList<SignatureParser> signals) {

		super(context, frameTitle);

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		// The frame settings are filled in before the inherited configureWindow and display calls
		// run.
		this.frameSettings.externalizable= false;
		this.frameSettings.size = new Dimension(590, 490);
		this.frameSettings.modal = true;		
		this.frameSettings.centerToParent = true;
		this.setTitle(frameTitle);
		
		configureWindow();
		
		// Signals sharing an index keep only the last one; the map is filled before populateList
		// asks the panel to refresh.
		signalsById = new HashMap<Integer, SignatureParser>();
		for (SignatureParser signal : signals) {
			signalsById.put(signal.index, signal);
		}
		
		initComponents();
		
		populateList();

		display();
	}
	
	
    private void initComponents() {
    	// A failure while building is printed and not rethrown, so construction goes on with
    	// whatever was created.
    	try {
	    	getContentPane().setLayout(new BorderLayout());
	    	selectionPanel = new SignalListPanel(this);
	    	add(selectionPanel, STRINGS[2]);
	    	
    	    buttonPanel = new JPanel();
    	    GroupLayout layout = new GroupLayout(buttonPanel);
    	    buttonPanel.setLayout(layout);
    	    
	    	okButton = new MarginButton();
			okButton.setText(SynevioLocales.getText(STRINGS[3]));
	        okButton.setBounds(189, 448, 75, 20);
	        okButton.setSize(75, 20);
	    	okButton.addActionListener(new HandlerActionListener(this));
	    	
	    	cancelButton = new MarginButton();
			cancelButton.setText(SynevioLocales.getText(STRINGS[1]));
	        cancelButton.setBounds(308, 448, 75, 20);
	        cancelButton.setSize(75, 20);
	    	cancelButton.addActionListener(new ActionForwarder(this));

	    	setIgnoreRepaint(false);
	    	// Enter in the dialog triggers the OK button as the root pane's default button.
	    	getRootPane().setDefaultButton(okButton);
	    	this.setResizable(true);
	    	this.setFocusTraversalKeysEnabled(false);
	    	
	        layout.setAutoCreateContainerGaps(false);
	        layout.setAutoCreateGaps(false);
	        // Flexible gaps of at least 100 pixels on both sides keep the pair centered, and
	        // linkSize gives both buttons the same width.
	        layout.setHorizontalGroup(layout.createSequentialGroup()
	            .addContainerGap(100, Integer.MAX_VALUE)
	            .addComponent(okButton)
	            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	            .addComponent(cancelButton)
	            .addContainerGap(100, Integer.MAX_VALUE)
	            );

	        layout.setVerticalGroup(layout.createSequentialGroup()
	            .addContainerGap()
	            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                .addComponent(okButton)
	                .addComponent(cancelButton))
	             .addContainerGap()
	        );
	        layout.linkSize(SwingConstants.HORIZONTAL,
	            new Component[]{okButton, cancelButton});
	    	
	    	add(buttonPanel, STRINGS[0]);
    	} catch (Exception exception) {
			exception.printStackTrace();
		}	
    }
 
	public void populateList() {
		selectionPanel.refreshSignals();
	}

	protected HashMap<Integer, SignatureParser> signalsById;
	protected static String label;
	
	public void applySelection() {
		selectionPanel.onShown();
	}
	
	
	@Override
	public void onOk(ActionEvent e) {
		// An invalid selection returns early and leaves the dialog open; a setClosed veto is
		// swallowed.
		if (!ParamsInd.sEnabled) { 
			if (isSelectionValid() == false) {
				return;
			}
			confirmed = true;
			applySelection();
			setVisible(false);
		}
		try {
			setClosed(true);
		} catch (Exception exception) {
			// closing may be vetoed; the frame is hidden either way
		}
	}
	 
	
	@Override
	public void onCancel(ActionEvent event) {
		confirmed = false;
		setVisible(false);
	}

	public boolean isSelectionValid() {
		boolean result = selectionPanel.validateInput();

		if (!ParamsInd.sEnabled) {
			if (!result) return false;
		
			result = true;
		}
		
		return result;
	}
	
	
    /**
     * Entry 0 places the button panel, 2 the list panel, 1 and 3 are the Cancel and OK label keys,
     * and 4 is the icon resource.
     */
    private static final String[] STRINGS;
	
	static {
		String[] dStrings = new String[5];
		String[] encoded = { "", "", "", "", "" };
		for (int dIndex = 0; dIndex < encoded.length; dIndex++) {
			dStrings[dIndex] = decode(encoded[dIndex]);
		}
		STRINGS = dStrings;
		label = decode("");
	}

	// XOR-decodes a string with a repeating five-character key
	private static String decode(String dString) {
		char[] data = dString.toCharArray();
		int length = data.length;
		for (int offset = 0; offset < length; offset++) {
			int key;
			// The key repeats every five characters, picked by offset modulo 5.
			switch (offset % 5) {
			case 0: key = 0x26; break;
			case 1: key = 0x4A; break;
			case 2: key = 0x34; break;
			case 3: key = 0x45; break;
			default: key = 0x6C; break;
			}
			data[offset] = (char) (data[offset] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(data).intern();
	}
}
