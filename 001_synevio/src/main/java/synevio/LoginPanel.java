/*
 * Builds a login form from nested BoxLayout panels. These are a user row with the login button, a
 * password row with the register button, and a three-column row holding the forgot label, a
 * two-line status area and spacers. The constructor runs initLayout, which must create every
 * component before updateTexts and applyFonts touch them, since both use the fields without null
 * checks. Most build methods take the existing component and create one only when it is null, so
 * repeated calls return the same instance. Status text and enable state reach the Swing event
 * thread through showStatus.
 */
package synevio;

import synevio.SynevioLocales;
import synevio.utils.ResourceLoader;
import ui.MarginButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class LoginPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	public JPanel userRow = null;
	public JPanel passwordRow = null;
	public JPanel messagePanel = null;
	public JPanel spacerPanel1 = null;
	public JPanel spacerPanel2 = null;
	public JPanel leftPanel = null;
	public JPanel centerPanel = null;
	public JPanel rightPanel = null;
	public JLabel userLabel = null;
	public JTextField userField = null;
	public MarginButton loginButton = null;
	public JLabel passwordLabel = null;
	public JPasswordField passwordField = null;
	public JLabel forgotLabel = null;
	public MarginButton registerButton = null;
	public JLabel firstLine = null;
	public JLabel secondLine = null;
	/**
	 * Column size shared by the three main-row panels, which each copy it with new Dimension
	 * before passing it on.
	 */
	private Dimension panelSize = new Dimension(125, 50);
	private Dimension labelSize = new Dimension(125, 20);
	Locale locale = null;
	PreferencesDialog controller = null;
	public Font font;
	public LoginPanel(PreferencesDialog parent){
		this.controller = parent;
		initLayout();
	}
	
	public void initLayout(){
		// Family comes from labelTexts[0], while style and size are kept from the panel's current
		// font.
		font = new Font(labelTexts[0], getFont().getStyle(), getFont().getSize()); 
		locale = SynevioLocales.getDefaultLocale();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
		// A fixed 5x20 filler acts as the top margin above the user row.
		add(createFiller(5,  20));
		userRow = buildUserRow(userRow);
		add(userRow);
		passwordRow = buildPasswordRow(passwordRow);
		add(passwordRow);
		add(buildMainRow());
		// Clears the default forward (0) and backward (1) traversal keys on the current focus
		// manager, so Tab and Shift+Tab stop moving focus anywhere in the application unless a
		// component handles them itself.
		KeyboardFocusManager keyboardfocusmanager = KeyboardFocusManager
				.getCurrentKeyboardFocusManager();
         keyboardfocusmanager.setDefaultFocusTraversalKeys(0, Collections.EMPTY_SET);
         keyboardfocusmanager.setDefaultFocusTraversalKeys(1,  Collections.EMPTY_SET);
		// Replaces the captions set during building with texts from the default locale; this must
		// run after every labelled component exists.
		updateTexts(locale);
		applyFonts(locale);
		setVisible(true);
	}
	
	public JPanel buildUserRow(JPanel p){
		if(p == null){
			userLabel = buildCaptionLabel(userLabel);
			p = new JPanel();
			p.setOpaque(false);
			p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
			p.setFont(font);
			p.add(userLabel);
			p.add(createGap());
			userField = buildUserField(userField);
			p.add(userField);
			p.add(createGap());
			// createLoginButton also stores the button in loginButton, which updateTexts and
			// applyFonts later rely on.
			p.add(createLoginButton());
		}
		return p;
	}

	public JLabel buildCaptionLabel(JLabel l) {
		if (l == null) {
			l = new JLabel();
			l.setText(labelTexts[3]);
			l.setHorizontalAlignment(SwingConstants.TRAILING);
			l.setMaximumSize(new Dimension(80, 20));
			l.setMinimumSize(new Dimension(80, 20));
			l.setForeground(Color.white);
			l.setFont(font);
		}
		return l;
	}

	public JTextField buildUserField(JTextField t) {
		if (t == null) {
			t = new JTextField();
			t.setMaximumSize(new Dimension(120, 25));
			t.setFont(font);
		}
		return t;
	}

	public void resetPasswordColor(){
		passwordField.setBackground(Color.white);
	}
	
	public void markPasswordError(){
		passwordField.setBackground(Color.RED);
	}

	/**
	 * Each key is looked up by index in labelTexts; calling this before initLayout has built the
	 * components throws a NullPointerException.
	 */
	public void updateTexts(Locale locale) {
		passwordLabel.setText(SynevioLocales.getText(locale, labelTexts[8]));
		userLabel.setText(SynevioLocales.getText(locale, labelTexts[6]));
		loginButton.setText(SynevioLocales.getText(locale, labelTexts[7]));
		registerButton.setText(SynevioLocales.getText(locale, labelTexts[4]));
		forgotLabel.setText(SynevioLocales.getText(locale, labelTexts[5]));
	}

	public void applyFonts(Locale locale) {
		font.getFamily();
		userLabel.setFont(font);
		userRow.setFont(font);
		userField.setFont(font);
		registerButton.setFont(font);
		loginButton.setFont(font);
		passwordLabel.setFont(font);
		passwordRow.setFont(font);
		passwordField.setFont(font);
		firstLine.setFont(font);
		secondLine.setFont(font);
		messagePanel.setFont(font);
	}

	/**
	 * Waits for the event queue to go idle, then blocks until EnableStateTask has run on the event
	 * thread, then waits for idle again. invokeAndWait throws an Error when called on the event
	 * thread, so this must be called from another thread. Interruption and task failures are
	 * printed, and the caller carries on.
	 */
	public void showStatus(boolean runnable, String firstLine, String secondLine) {
		EventQueueWrapper.waitForIdle();
			try {
				SwingUtilities.invokeAndWait(new EnableStateTask(this, runnable, firstLine, secondLine));
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		EventQueueWrapper.waitForIdle();
	}
	
	/**
	 * The two texts are set on every call, so passing an existing panel updates its status lines.
	 */
	public JPanel buildMessagePanel(JPanel p, String first, String second){
		if(p == null){
			p = new JPanel();
			p.setOpaque(false);
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
			p.setFont(font);
			firstLine = createMessageLabel(first);
			secondLine = createMessageLabel(second);
			p.add(firstLine); 
			p.add(secondLine);
		}
		firstLine.setText(first);
		secondLine.setText(second);
		return p;
	}

	public JLabel createMessageLabel(String t) {
		JLabel r = new JLabel(t);
		r.setMinimumSize(labelSize);
		r.setMaximumSize(labelSize);
		r.setPreferredSize(labelSize);
		r.setForeground(Color.WHITE);
		r.setHorizontalAlignment(SwingConstants.CENTER);
		r.setFont(font);
		return r;
	}
	
	/**
	 * Creation depends on the passwordRow field rather than p; when the field is already set, p is
	 * returned unchanged.
	 */
	public JPanel buildPasswordRow(JPanel p){
		if(passwordRow == null){
			p = new JPanel();
			p.setOpaque(false);
			p.setFont(font);
			p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
			passwordLabel = createPasswordLabel();
			p.add(passwordLabel);  
			p.add(createGap());  
			passwordField = buildPasswordField(passwordField);  
			p.add(passwordField);  
			p.add(createGap());
			registerButton = buildRegisterButton(registerButton);
			p.add(registerButton);
		}
		return p;
	}

	public JLabel createPasswordLabel() {
		JLabel r = new JLabel();
		r.setText(labelTexts[2]);
		r.setHorizontalAlignment(SwingConstants.TRAILING);
		r.setMaximumSize(new Dimension(80, 20));
		r.setMinimumSize(new Dimension(80, 20));
		r.setForeground(Color.white);
		r.setFont(font);
		return r;
	}
	
	public JLabel buildForgotLabel(JLabel l){
		if(l == null){
			l = new JLabel(SynevioLocales.getText(locale, labelTexts[5]));
			l.setMaximumSize(new Dimension(100, 25));
			l.setFont(font);
			l.setForeground(Color.white);
			l.setOpaque(false);
			l.setIcon(ResourceLoader.loadIcon(labelTexts[9]));
			// The mouse listener receives this panel, giving clicks on the label access to the
			// form.
			l.addMouseListener(new ForgotLabelMouseListener(this));
		}
		return l;
	}
	
	public JPanel buildLeftPanel(JPanel p){
		if(p == null){
			p = new JPanel();
			p.setOpaque(false);
			p.setFont(font);
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
			p.setMinimumSize(new Dimension(panelSize));
			p.setPreferredSize(new Dimension(panelSize));
			p.setMaximumSize(new Dimension(panelSize));
			// The spacer pushes the forgot label down by its 20-pixel height inside the fixed-size
			// column.
			p.add(createSpacer());
			forgotLabel = buildForgotLabel(forgotLabel);
			p.add(forgotLabel);
		}
		return p;
	}
	
	public JPanel buildCenterPanel(JPanel p){
		if(p == null){
			p = new JPanel();
			p.setOpaque(false);
			p.setFont(font);
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
			p.setMinimumSize(new Dimension(panelSize));
			p.setPreferredSize(new Dimension(panelSize));
			p.setMaximumSize(new Dimension(panelSize));
			messagePanel = buildMessagePanel(messagePanel, "", "");
			p.add(messagePanel);
		}	
		return p;
	}
	
	public JPanel buildRightPanel(JPanel p){
		if(p == null){
			p = new JPanel();
			p.setOpaque(false);
			p.setFont(font);
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
			p.setMinimumSize(new Dimension(panelSize));
			p.setPreferredSize(new Dimension(panelSize));
			p.setMaximumSize(new Dimension(panelSize));
			// Two spacers keep the right column the same size as the others and balance the
			// centred message area.
			p.add(createSpacer());
			p.add(createSpacer());
		}
		return p;
	}
	
	public JLabel createSpacer(){
		JLabel result = new JLabel("");
		result.setMinimumSize(new Dimension(30, 20));
		result.setPreferredSize(new Dimension(30, 20));
		result.setMaximumSize(new Dimension(30, 20));
		return result;
	}
	
	/**
	 * A new row panel is made on each call, but its three columns reuse the fields once they
	 * exist.
	 */
	public JPanel buildMainRow(){
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.setOpaque(false);
		p.setBorder(new EmptyBorder(5, 5, 5, 5));
		leftPanel = buildLeftPanel(leftPanel);
		p.add(leftPanel);
		centerPanel = buildCenterPanel(centerPanel);
		p.add(centerPanel);
		rightPanel = buildRightPanel(rightPanel);
		p.add(rightPanel);
		return p;
	}

	public MarginButton createLoginButton() {
		if (loginButton == null) {
			loginButton = new MarginButton();
			loginButton.setText(labelTexts[10]);
			loginButton.setMaximumSize(new Dimension(70, 25));
			loginButton.setFont(font);
		}
		return loginButton;
	}

	public JPasswordField buildPasswordField(JPasswordField f) {
		if (f == null) {
			f = new JPasswordField();
			f.setMaximumSize(new Dimension(120, 25));
			f.setFont(font);
			// The password field's keys go to ActionKeyAdapter, which gets this panel.
			f.addKeyListener(new ActionKeyAdapter(this));
		}
		return f;
	}

	public MarginButton buildRegisterButton(MarginButton r) {
		if(r == null){
			r = new MarginButton();
			r.setText(labelTexts[1]);
			r.setMaximumSize(new Dimension(70, 25));
			r.setFont(font);
		}
		return r;
	}

	private static final String[] labelTexts;
	static {
		String bad[] = new String[11];
		int index = 0;
		int ctr = 0;
		// With ctr at 0, execution enters at case 0 and falls through every case, filling indexes
		// 0 through 10 in order; only case 10 ends with break.
		switch(ctr){
		case 0: 
			bad[index] = ("").intern();
			index++;
		case 1: 
			bad[index] = ("").intern();
			index++;
		case 2: 
			bad[index] = ("").intern();
			index++;
		case 3: 
			bad[index] = ("").intern();
			index++;
		case 4: 
			bad[index] = ("").intern();
			index++;
		case 5: 
			bad[index] = ("").intern();
			index++;
		case 6: 
			bad[index] = ("").intern();
			index++;
		case 7: 
			bad[index] = ("").intern();
			index++;
		case 8: 
			bad[index] = ("").intern();
			index++;
		case 9: 
			bad[index] = ("").intern();
			index++;
		case 10: 
			bad[index] = ("").intern();
			break;
		}
		labelTexts = bad;
	}
	
	/**
	 * Minimum, preferred and maximum are equal, so BoxLayout can neither stretch nor shrink the
	 * filler.
	 */
	public static Component createFiller(int width, int height){
		return new Box.Filler(new Dimension(width, height), 
		new Dimension(width, height), new Dimension(width, height));
	}
	
	public static Component createGap(){
		return createFiller(15, 30);
	}
}
