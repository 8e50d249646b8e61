/*
 * Modal font picker with a family list filled from the local graphics environment, a size list,
 * bold and italic checkboxes, a preview label and three buttons. The constructor builds the
 * widgets and calls applyFont once so the preview shows the initial selection. It then registers
 * itself in the static current field and displays. applyFont reads the lists and checkboxes into
 * the protected fields and rebuilds font, which getSelectedFont returns; clearInstance resets
 * current to null. Labels, titles and layout constraints come from texts, filled by decode in the
 * static initializer.
 */
package synevio;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import synevio.utils.ResourceLoader;
import zenvolio.fast.ChartContext;
import zenvolio.fast.ParamsWindow;
import ui.MarginButton;

public class FontChooserDialog extends ChartContext {
    private static final long serialVersionUID = 1L;
    protected Font            font;
    protected String          fontName;
    protected int             size;
    protected boolean         bold;
    protected boolean         italic;
    /**
     * Instance initializers such as labelText and sizes run after the ChartContext constructor
     * returns, so that constructor cannot see them; texts is already filled because class
     * initialization runs first.
     */
    protected String          labelText       = texts[9];
    protected String[]        fontFamilies;
    protected List            familyList;
    protected List            sizeList;
    /**
     * Fifteen entries; the constructor selects index 4, the fifth.
     */
    protected String[]        sizes           = { "", texts[18],
    		texts[1],
            texts[17],
    		texts[6],
    		texts[10],
            texts[0],
    		texts[11],
    		texts[19],
    		texts[7],
            texts[15],
    		texts[12],
    		texts[13],
    		texts[5],
    		texts[22] };
    Checkbox                  boldBox;
    Checkbox                  italicBox;
    protected JLabel          preview;
    public static FontChooserDialog current;
    /**
     * Holds 25 decoded strings, so indices 0 to 24 are valid.
     */
    private static final String[] texts;

    public FontChooserDialog() {
		super(new ParamsWindow(texts[23]), AppConfig.mainFrame);
			int ix;
		setLayout(new BorderLayout());
		Panel selectionPanel = new Panel();
		selectionPanel.setLayout(new FlowLayout());
		familyList = new List(8);
		selectionPanel.add(familyList);
				fontFamilies = GraphicsEnvironment.
			getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		// When AppState.guard is nonzero the family list stays empty.
		if(AppState.guard == 0) {
			for(ix = 0; ix < fontFamilies.length; ix++) {
					familyList.add(fontFamilies[ix]);
			}
		}
		familyList.select(0);
		// With a nonzero guard the condition becomes ix > ix, which is false, so no sizes are
		// added.
		for (sizeList = new List(8), selectionPanel.add(sizeList), ix = 0; AppState.guard == 0
				? ix < sizes.length : ix > ix; ++ix) {
			sizeList.add(sizes[ix]);
		}
		sizeList.select(4);
		add(selectionPanel, texts[3]);
		Panel stylePanel = new Panel();
		selectionPanel.add(stylePanel);
		stylePanel.setLayout(new GridLayout(0, 1));
		boldBox = new Checkbox(texts[24], false);
		stylePanel.add(boldBox);
		italicBox = new Checkbox(texts[14], false);
		stylePanel.add(italicBox);
		preview = new JLabel(labelText, 0);
		preview.setSize(200, 50);
		add(preview, texts[8]); 
		Panel buttonPanel = new Panel();
		JButton closeButton = new MarginButton(texts[20]);
		buttonPanel.add(closeButton);
		closeButton.addActionListener(new DialogCloseListener(this));
		closeButton = new MarginButton(texts[2]);
		buttonPanel.add(closeButton);
		closeButton.addActionListener(new ReloadAction(this));
		closeButton = new MarginButton(texts[21]);
		buttonPanel.add(closeButton);
		closeButton.addActionListener(new ResetDialogAction(this));

		add(buttonPanel, texts[16]);
		applyFont();
		FontChooserDialog.current = this;
		setFrameIcon(ResourceLoader.loadIcon(texts[4])); 
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		configureWindow();
		frameSettings.visible = true;
		frameSettings.centerToParent = true;
		frameSettings.externalizable = false;
		frameSettings.modal = true;

		pack();
		display();
	}

	protected void applyFont() {
		fontName = familyList.getSelectedItem();
		// The selected size item must parse as an integer, or parseInt throws
		// NumberFormatException.
		int pointSize = Integer.parseInt(sizeList.getSelectedItem());

		bold = boldBox.getState();
		italic = italicBox.getState();
		// Style bits follow Font.PLAIN 0, Font.BOLD 1 and Font.ITALIC 2; bold plus italic gives 1
		// | 2 = 3.
		int style = 0;
		if (bold)
			style = 1;

		if (italic)
			style |= 2;

		font = new Font(fontName, style, pointSize);
		preview.setFont(font);
		// Packing after setFont resizes the dialog to the preview's new preferred size.
		this.pack();
	}

	public Font getSelectedFont() {
		return font;
	}

	@Override
	public void clearInstance() {
		FontChooserDialog.current = null;
	}

	static {
		texts = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// Each character is XOR-ed with a repeating five-value mask.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Position i uses mask i % 5, so characters 0 and 5 share one mask; XOR with the same
			// mask again restores the input.
			switch (i % 5) {
			case 0:
				mask = 16;
				break;
			case 1:
				mask = 99;
				break;
			case 2:
				mask = 15;
				break;
			case 3:
				mask = 103;
				break;
			default:
				mask = 48;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern returns the canonical pooled instance for equal strings.
		return new String(chars).intern();
	}

}
