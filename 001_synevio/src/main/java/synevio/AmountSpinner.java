/*
 * Spinner for quantities whose helper methods read and swap the security definition and minimum
 * increment held in its model; getModel casts the installed model to PriceSpinnerModel, so those
 * helpers expect a model of that type.
 */
package synevio;

import synevio.guiBuilder.PriceSpinnerModel;
import synevio.spinners.models.IntegerSpinnerModel;
import synevio.types.Utils;
import synevio.types.trading.SecurityDefinition;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.math.BigDecimal;

import javax.swing.JSpinner;

import ui.SpinnerButtonsUI2;

/**
 * Spinner component for quantities.
 */
public class AmountSpinner extends JSpinner {
	private static final long serialVersionUID = 1L;

	public AmountSpinner() {
		super(new IntegerSpinnerModel());
	}

	public AmountSpinner(PriceSpinnerModel model) {
		super(model);
	}

	@Override
	public void updateUI() {
		// Installs the custom button UI on every look-and-feel update, whatever the current look
		// and feel, then invalidates so the layout is computed again with the new buttons.
		setUI(new SpinnerButtonsUI2());
		invalidate();
	}

	public void handleEvent(AWTEvent evt) {
	}

	public boolean isRestricted() {
		return false;
	}
	
	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		// Quality rendering is always requested, LCD text antialiasing only on Windows; painting
		// is then left to JSpinner.
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, 
		    RenderingHints.VALUE_RENDER_QUALITY);
		if (Utils.isWindowsOS())
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
				RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		super.paint(g2d);
	}
	
	/**
	 * Shortcut.
	 * @param sd the security definition
	 * @return the previous security.
	 */
	public SecurityDefinition replaceSecurity(SecurityDefinition sd) {
		// The previous definition is returned so a caller can put it back later.
		PriceSpinnerModel model = getModel();
		SecurityDefinition prev = model.securityDefinition;
		model.setSecurityDefinition(sd);
		return prev;
	}

	/**
	 * Shortcut to model method
	 * @param inc
	 * @return the previous amount
	 */
	public BigDecimal replaceAmount(BigDecimal inc) {
		PriceSpinnerModel model = getModel();
		// The "amount" here is the model's minimum increment; the old value is returned for
		// restoring.
		BigDecimal prev = model.getMinIncrement();
		model.setMinIncrement(inc);
		return prev;
	}
	
	/**
	 * Shortcut.
	 * @return the model's minIncrement
	 */
	public BigDecimal getAmount() {
		return getModel().getMinIncrement();
	}

	@Override
	public PriceSpinnerModel getModel() {
		return (PriceSpinnerModel)super.getModel();
	}

}
