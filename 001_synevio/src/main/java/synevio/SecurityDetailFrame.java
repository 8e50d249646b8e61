/*
 * Builds and manages an internal window that shows the details of one security, found from the
 * window's title text. The static open methods bring forward a frame whose stored title matches
 * the upper-cased title, or create a new frame. buildUi looks up the SecurityDefinition and builds
 * a toolbar and a GridBag detail panel. For exchange strategies only, it also builds a legs table
 * and shows it in a second tab. Detail rows go through addRow, which passes a running row index
 * and one shared GridBagConstraints object through every call. Captions and several layout keys
 * come from the STRINGS table, which decode fills when the class loads.
 */
package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.types.account.SecurityMarginAndValue;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.ExchangeNameAliases;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityType;
import synevio.utils.ResourceLoader;
import zenvolio.fast.ChartContext;
import zenvolio.fast.ToolbarButton;
import zenvolio.gui.ImageToolBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameEvent;

public class SecurityDetailFrame extends ChartContext
{
	/**
	 * Read by buildUi to wrap the detail panel and legs pane in coloured line borders. Nothing in
	 * this class sets it to true, so the etched-border path is the one that normally runs.
	 */
	private static boolean debugBorders = false;
	/**
	 * Set in buildUi by casting the inherited frameSettings. findFrame matches on its title, and
	 * buildDetailPanel writes its size when the current-value row is added.
	 */
	TitledParamsWindow frameData;
	/**
	 * Assigned only in createLegsPane when the security is an exchange strategy, so it stays null
	 * for every other security. buildUi calls reset on it only inside the branch that has a legs
	 * pane.
	 */
	LegTableModel legsModel;
	DataTable legsTable;
	/**
	 * Captions, tooltip keys, layout constraint keys and a number string, indexed by position
	 * throughout the class. Moving or removing an entry changes the meaning of every later index.
	 */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("")
			};
	/**
	 * Indexed directly by the maturity month in buildDetailPanel, with no offset. A month value of
	 * 12 reads the thirteenth entry, and anything above 12 throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] MONTH_NAMES = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
			};
	private static final ImageIcon FRAME_ICON;
	private static final ImageIcon REFRESH_ICON;
	private static final ImageIcon SECONDARY_ICON;
	private static final ImageIcon ADD_LEG_ICON;
	private static final Dimension TABS_SIZE;
	private static final Dimension LOWER_SIZE;
	private static final Dimension PANEL_SIZE;

	static {
		// The icons are loaded once per class load and shared by every frame, toolbar button and
		// icon label.
		FRAME_ICON = ResourceLoader.loadIcon(decode(""));
		REFRESH_ICON = ResourceLoader.loadIcon(decode(""));
		SECONDARY_ICON = ResourceLoader.loadIcon(decode(""));
		ADD_LEG_ICON = ResourceLoader.loadIcon(decode(""));
		// Tab size is applied to the tabbed pane. LOWER_SIZE is copied into frameData.size by
		// buildDetailPanel. PANEL_SIZE is passed to setSize on the detail panel.
		TABS_SIZE = new Dimension(290, 560);
		LOWER_SIZE = new Dimension(290, 560);
		PANEL_SIZE = new Dimension(290, 560);
	}

	// Undoes the XOR masking of the embedded strings.
	private static String decode(final String encoded) {
		// Each character is XORed with one of five masks chosen by its index modulo 5. For
		// example, index 7 gives 7 % 5 = 2, so that character is XORed with 38. Applying the same
		// mask twice restores the character.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 5) {
			case 0:
				mask = 17;
				break;
			case 1:
				mask = 34;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 82;
				break;
			default:
				mask = 2;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

	public static SecurityDetailFrame open(final String title,
			final Component component) {
		// The lookup runs first, so an open frame is brought forward instead of being duplicated.
		SecurityDetailFrame frame = findFrame(title);
		if (ParamsInternalFrame.guard == 0) {
			if (frame != null) {
				try {
					frame.setVisible(true);
					// The frame is de-iconified and then selected. If either call is vetoed, the
					// stack trace is printed and null is returned, so callers must handle a null
					// frame.
					frame.setIcon(false);
					frame.setSelected(true);
				} catch (PropertyVetoException ex) {
					ex.printStackTrace();
					frame = null;
				}
			} else {
				// A new frame gets a fresh TitledParamsWindow built from the title.
				frame = new SecurityDetailFrame(new TitledParamsWindow(title),
						component);
			}
		}
		return frame;
	}

	public static SecurityDetailFrame open(final TitledParamsWindow frameData,
			final Component component) {
		// Works like the title overload, but matches on frameData.title and passes the caller's
		// frameData object to a new frame unchanged.
		SecurityDetailFrame frame = findFrame(frameData.title);
		if (ParamsInternalFrame.guard == 0) {
			if (frame != null) {
				try {
					frame.setVisible(true);
					frame.setIcon(false);
					frame.setSelected(true);
				} catch (PropertyVetoException ex) {
					ex.printStackTrace();
					frame = null;
				}

			} else {
				frame = new SecurityDetailFrame(frameData, component);
			}
		}
		return frame;
	}

	public static SecurityDetailFrame findFrame(final String title) {
		SecurityDetailFrame securityDetailFrame = null;
		// The argument is upper-cased but the stored titles are not, and compareTo is
		// case-sensitive. So only frames whose stored title is already upper case can match. A
		// null title throws NullPointerException here.
		final String upperCase = title.toUpperCase();
		final Iterator iterator = AppConfig.getDetailFrames().iterator();
		// When guard is 0, checkNext starts at 1, so hasNext is tested before every next call.
		int checkNext = (ParamsInternalFrame.guard != 0) ? 0 : 1;
		while (true) {
			nextFrame: {
				if (checkNext != 0) {
					if (!iterator.hasNext()) {
						break;
					}
				}
				if (ParamsInternalFrame.guard == 0) {
					final SecurityDetailFrame next = (SecurityDetailFrame) iterator.next();
					skipFrame: {
						// Null entries and entries without frameData are skipped. They fall
						// through to the end of the labelled block and the loop continues.
						if (next == null) {
							break skipFrame;
						}
						if (ParamsInternalFrame.guard == 0) {
							if (next.frameData == null) {
								break skipFrame;
							}
						}
						if ((ParamsInternalFrame.guard != 0 || next.frameData.title != null) && next.frameData.title.compareTo(upperCase) == 0)
						{
							securityDetailFrame = next;
							// This unlabelled break leaves the while loop, so the first matching
							// frame in the list is returned. When no frame matches, null is
							// returned.
							break;
						}
						break nextFrame;
					}
				} else if (!iterator.hasNext()) {
					break;
				}
				checkNext = 1;
			}
		}
		return securityDetailFrame;
	}

	public SecurityDetailFrame(final TitledParamsWindow titledParamsWindow,
			final Component component) {
		super(titledParamsWindow, component);
	}

	@Override
	public void buildUi() {
		// The value of guard is read once so the whole build follows one consistent set of
		// branches.
		final int guard = ParamsInternalFrame.guard;
		frameData = (TitledParamsWindow) this.frameSettings;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setFrameIcon(FRAME_ICON);
		SecurityDefinition definitionByEncoded = SecurityDefinitions
				.getDefinitionByEncoded(frameData.title);
		if (guard == 0 && definitionByEncoded == null) {
			// a second lookup when the first one finds nothing
			definitionByEncoded = SecurityDefinitions
					.getDefinitionByEncoded(frameData.title);
		}
		// Toolbar, detail panel and legs pane are all built from the same definition, which may be
		// null. The toolbar and detail panel handle null themselves. createLegsPane returns null
		// for a null definition.
		final JToolBar toolBar = this.createToolBar(definitionByEncoded);
		final JPanel panel = buildDetailPanel(definitionByEncoded);
		final JScrollPane legsPane = this
				.createLegsPane(definitionByEncoded);
		this.getContentPane().add(toolBar, STRINGS[5]);
		// A non-null legs pane means the security is an exchange strategy. In that case the panel
		// and the legs pane go into two tabs instead of filling the frame directly.
		if (legsPane != null) {
			if (SecurityDetailFrame.debugBorders) {
				panel.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory
								.createLineBorder(Color.blue),
						panel.getBorder()));
				legsPane.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory
								.createLineBorder(Color.green),
						legsPane.getBorder()));
			}
			if (!SecurityDetailFrame.debugBorders || guard != 0) {
				// EtchedBorder(0) is the raised etched style. It replaces any border set above.
				panel.setBorder(new EtchedBorder(0));
				legsPane.setBorder(new EtchedBorder(0));
			}
			this.getContentPane()
					.add(this.createTabs(panel, legsPane), STRINGS[6]);
			// This must run after createLegsPane, because that method is what assigns legsModel.
			this.legsModel.reset();
			if (guard == 0) {
				this.display();
				return;
			}
		}
		if (SecurityDetailFrame.debugBorders) {
			panel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory
							.createLineBorder(Color.blue),
					panel.getBorder()));
			if (guard == 0) {
				this.getContentPane().add(panel, STRINGS[6]);
				this.display();
				return;
			}
		}
		// Non-strategy securities and unknown titles end here, with the detail panel alone in the
		// content pane.
		panel.setBorder(new EtchedBorder(0));
		this.getContentPane().add(panel, STRINGS[6]);
		this.display();
	}

	public JTabbedPane createTabs(final JPanel panel, final JScrollPane scrollPane) {
		// The detail panel goes in the first tab and the legs table in the second. The minimum and
		// preferred sizes are both TABS_SIZE.
		final ReorderableTabbedPane tabbedPane = new ReorderableTabbedPane(1, 1, false, false, true);
		tabbedPane.addTab(STRINGS[8], null, panel, "");
		tabbedPane.addTab(STRINGS[7], null, scrollPane, "");
		tabbedPane.setMinimumSize(SecurityDetailFrame.TABS_SIZE);
		tabbedPane.setPreferredSize(SecurityDetailFrame.TABS_SIZE);
		return tabbedPane;
	}

	public JPanel buildDetailPanel(final SecurityDefinition securityDefinition) {
		final int guard = ParamsInternalFrame.guard;
		final JPanel panel = new JPanel();
		panel.setSize(SecurityDetailFrame.PANEL_SIZE);
		panel.setLayout(new GridBagLayout());
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		int row = 0;
		if (securityDefinition != null) {
			// Margin and value data are fetched once per build and reused for the current-value
			// row and the margin rows. The result may be null.
			final SecurityMarginAndValue marginAndValueForSecurity = Lorritix.client
					.getMarginAndValueForSecurity(new SecurityMarginAndValue(
							securityDefinition.getExchange(),
							securityDefinition.getSymbol()));
			row = this.addRow(
					panel,
					securityDefinition,
					gridBagConstraints,
					row,
					STRINGS[28],
					securityDefinition.getSymbol());
			// The inner addRow adds the exchange and product row at row and returns row + 1. The
			// outer call then places the maturity row there. The nested calls in this method chain
			// row numbers in the same way.
			row = this
					.addRow(
							panel,
							securityDefinition,
							gridBagConstraints,
							this.addRow(panel, securityDefinition,
									gridBagConstraints, row, STRINGS[35], String
											.valueOf(ExchangeNameAliases
													.nice(securityDefinition
															.getExchange()))
											+ " "
											+ securityDefinition
													.getProductDescription()),
							STRINGS[16],
							String.valueOf(
									SecurityDetailFrame.MONTH_NAMES[securityDefinition
											.getMaturityMonth().intValue()])
									+ " "
									+ Integer.toString(securityDefinition
											.getMaturityYear().intValue()));
			if (guard == 0) {
				// Activation and expiration rows are added only when both times are present, so
				// they always appear as a pair.
				if (securityDefinition.getActivationTime() != null
						&& securityDefinition.getExpirationTime() != null) {
					row = this.addRow(
							panel,
							securityDefinition,
							gridBagConstraints,
							this.addRow(panel, securityDefinition,
									gridBagConstraints, row, STRINGS[13],
									Utils.formatDateTime(securityDefinition
											.getActivationTime().longValue())),
							STRINGS[31],
							Utils.formatDateTime(securityDefinition
									.getExpirationTime().longValue()));
				}
				row = this.addRow(panel, securityDefinition,
						gridBagConstraints, row, STRINGS[25], securityDefinition
								.getMarketComplex().toString());
				row = this.addRow(panel, securityDefinition,
						gridBagConstraints, row, STRINGS[39],
						securityDefinition.getMarketSymbolOrGroup());
			}
			row = this.addRow(panel, securityDefinition, gridBagConstraints,
					row, STRINGS[29],
					securityDefinition.getSecurityType() == SecurityType.FUT ? STRINGS[11]
							: STRINGS[14]);
			int state = securityDefinition.isExchangeStrategy() ? 1 : 0;
			if (guard == 0) {
				if (state != 0) {
					String prefix = "";
					// A CALL or PUT option type adds a prefix to the strategy description. Any
					// other type leaves it empty.
					switch (securityDefinition.getOptionType()) {
					case CALL:
						prefix = STRINGS[24];
						break;
					case PUT:
						prefix = STRINGS[34];
						break;
					default:
						break;
					}
					row = this
							.addRow(panel, securityDefinition, gridBagConstraints, row, STRINGS[10],
									prefix
									+ securityDefinition
											.getExchangeStrategyType()
											.getDescription());
				}
				state = securityDefinition.isOption() ? 1 : 0;
			}
			// When guard is 0, this block is skipped for anything that is not an option, and for
			// exchange strategies. That skip also drops the current-value row and the
			// frameData.size update.
			optionRows: {
				if (guard == 0) {
					if (state == 0) {
						break optionRows;
					}
					state = securityDefinition.isExchangeStrategy() ? 1 : 0;
					if (state != 0) {
						break optionRows;
					}
					// Underlying, strike and option type rows are chained. A strike of 100 stored
					// as 1.00E+2 becomes "100" through stripTrailingZeros and toPlainString, and
					// 1.500 becomes "1.5".
					row = this.addRow(
							panel,
							securityDefinition,
							gridBagConstraints,
							this.addRow(
									panel,
									securityDefinition,
									gridBagConstraints,
									this.addRow(panel, securityDefinition,
											gridBagConstraints, row, STRINGS[4],
											securityDefinition.getUnderlyingSymbol()),
									STRINGS[9],
									securityDefinition.getStrikePrice()
											.stripTrailingZeros().toPlainString()),
							STRINGS[21],
							securityDefinition.getOptionType().toString());
					// state now holds the row for the current value
					state = this.addRow(panel, securityDefinition,
							gridBagConstraints, row, STRINGS[23],
							securityDefinition.getOptionExpirationType().toString());
				}
				final String valueText;
				// A missing margin result, a null current value or a current value of exactly zero
				// all show STRINGS[33] instead of a number.
				if (marginAndValueForSecurity == null) {
					valueText = STRINGS[33];
				} else if (guard != 0) {
					valueText = marginAndValueForSecurity.currentValue.toString();
				} else if (marginAndValueForSecurity.currentValue == null
						|| marginAndValueForSecurity.currentValue.doubleValue() == 0.0) {
					valueText = STRINGS[33];
				} else {
					valueText = marginAndValueForSecurity.currentValue.toString();
				}
				row = this.addRow(panel, securityDefinition,
						gridBagConstraints, state, STRINGS[26], valueText);
				frameData.size = LOWER_SIZE;
			}
			row = this
					.addRow(panel, securityDefinition, gridBagConstraints,
							this.addRow(panel, securityDefinition,
									gridBagConstraints, row, STRINGS[30], securityDefinition
											.areOpenOrdersAllowed() ? STRINGS[20]
											: STRINGS[38]),
							STRINGS[37], securityDefinition
									.getMinPriceIncrement().stripTrailingZeros()
									.toPlainString());
			// The tick-value row appears only when the minimum price increment value is at least
			// the number parsed from STRINGS[18]. It is shown through formatCurrency in the
			// security's currency.
			if (securityDefinition.getMinPriceIncrementValue().compareTo(
					new BigDecimal(STRINGS[18])) >= 0 && guard == 0) {
				row = this.addRow(
						panel,
						securityDefinition,
						gridBagConstraints,
						row,
						STRINGS[22],
						this.formatCurrency(securityDefinition
								.getMinPriceIncrementValue(), securityDefinition
								.getCurrencyCode()));
			}
			if (guard != 0) {
				return panel;
			}
			row = this
					.addRow(panel, securityDefinition, gridBagConstraints, row, STRINGS[12], Lorritix.client
							.getExchangeSourceFromExchange(securityDefinition.getExchange(), true));
			row = this
					.addRow(panel, securityDefinition, gridBagConstraints, row, STRINGS[32], Integer
							.toString(securityDefinition.getNumDepthLevels()));
			row = this
					.addRow(panel, securityDefinition, gridBagConstraints, row, STRINGS[17], securityDefinition
							.getCurrencyCode().stringValue());
			// The margin section is added only when the margin result and both short margin values
			// exist. It starts with a spacer row that has only an empty caption, then a header row
			// whose value cell has no grey background.
			if (marginAndValueForSecurity != null
					&& marginAndValueForSecurity.initialMarginShort != null
					&& marginAndValueForSecurity.maintMarginShort != null) {
				row = this
						.addRow(panel, securityDefinition, gridBagConstraints, row, "", "");
				row = this
						.addRow(panel, securityDefinition, gridBagConstraints, row, "", STRINGS[19]);
				// An initial short margin equal to exactly -8.7654231E8 is shown as STRINGS[15]
				// instead of its number.
				row = this
						.addRow(
								panel,
								securityDefinition,
								gridBagConstraints,
								row,
								STRINGS[27],
								(marginAndValueForSecurity.initialMarginShort
										.doubleValue() == -8.7654231E8) ? STRINGS[15]
										: marginAndValueForSecurity.initialMarginShort
												.toString());
				row = this
						.addRow(
								panel,
								securityDefinition,
								gridBagConstraints,
								row,
								STRINGS[36],
								(marginAndValueForSecurity.initialMarginShort
										.doubleValue() == -8.7654231E8) ? STRINGS[15]
										: marginAndValueForSecurity.maintMarginShort
												.toString());
			}
		} else {
			// An unknown title gets a single row showing the title text itself.
			row = this.addRow(panel, null, gridBagConstraints, row, STRINGS[28], frameData.title);
		}
		// This last row takes the spare vertical space, so the rows above stay packed at the top
		// of the panel.
		this.addHeaderRow(panel, row, "");
		return panel;
	}

	public JScrollPane createLegsPane(final SecurityDefinition securityDefinition) {
		if (ParamsInternalFrame.guard == 0) {
			if (securityDefinition == null) {
				return null;
			}
		}
		// Only exchange strategies get a legs table, and the table's model is filled from the
		// definition's legs.
		if (securityDefinition.isExchangeStrategy()) {
			this.legsTable = new DataTable(
					this,
					this.legsModel = new LegTableModel(this));
			this.legsModel.addLegs(securityDefinition.getLegs());
			return new JScrollPane(this.legsTable);
		}
		return null;
	}

	public JToolBar createToolBar(final SecurityDefinition securityDefinition) {
		final Dimension dimension = new Dimension(10, 18);
		final JToolBar toolBar = new ImageToolBar(true);
		toolBar.setFloatable(false);
		toolBar.setVisible(true);
		toolBar.add(new JLabel(""));
		// The refresh button is always added. Its tooltip is looked up through SynevioLocales
		// using a key from STRINGS.
		toolBar.add(new ToolbarButton(
				"",
				REFRESH_ICON,
				REFRESH_ICON,
				REFRESH_ICON,
				SynevioLocales.getText(STRINGS[0]),
				new ShowDefinitionListener(this)));
		if (ParamsInternalFrame.guard == 0) {
			// The add-leg button and the separator before it appear only for exchange strategies.
			if (securityDefinition != null && securityDefinition.isExchangeStrategy()) {
				toolBar.addSeparator(dimension);
				toolBar.add(new ToolbarButton(
						"",
						ADD_LEG_ICON,
						ADD_LEG_ICON,
						ADD_LEG_ICON,
						SynevioLocales.getText(STRINGS[1]),
						new SecurityLegsListener(this)));
			}
			toolBar.add(Box.createHorizontalGlue());
		}
		return toolBar;
	}

	/**
	 * Fills a whole grid row with weighty 1.0 and vertical fill on the caption cell, and returns
	 * row + 1. It builds its own constraints object, so the weighty setting never reaches the
	 * shared constraints used by addRow.
	 */
	public int addHeaderRow(final JPanel panel, final int row, final String text) {
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = row;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = 3;
		panel.add(this.createLabel(text, ""), gridBagConstraints);
		gridBagConstraints.gridy = row;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets.left = 0;
		gridBagConstraints.insets.right = 10;
		gridBagConstraints.fill = 2;
		panel.add(this.createValuePanel(null, "", text, false), gridBagConstraints);
		return row + 1;
	}

	/**
	 * The fixed size is the icon width plus 5 pixels and the icon height. Mouse clicks go to an
	 * ExchangeLinkListener bound to this frame.
	 */
	public JLabel createIconLabel() {
		final JLabel label = new JLabel(REFRESH_ICON);
		final Dimension dimension = new Dimension(REFRESH_ICON
				.getIconWidth() + 5, REFRESH_ICON.getIconHeight() + 0);
		label.setPreferredSize(dimension);
		label.setMaximumSize(dimension);
		label.setMinimumSize(dimension);
		label.setOpaque(false);
		label.setBackground(Color.white);
		label.setToolTipText(SynevioLocales.getText(STRINGS[41]));
		label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		label.addMouseListener(new ExchangeLinkListener(this));
		return label;
	}

	public int addRow(final JPanel panel, final SecurityDefinition securityDefinition,
			final GridBagConstraints gridBagConstraints, final int row,
			final String caption, final String value) {
		return this
				.addRow(panel, securityDefinition, gridBagConstraints, row, caption, value, false);
	}

	/**
	 * Adds a caption in column 0 and, for a non-empty value, a value cell spanning columns 1 and
	 * 2. It returns the next row index. Every constraint field used here is set again on each
	 * call, because the same object is reused for all rows.
	 */
	public int addRow(final JPanel panel, final SecurityDefinition securityDefinition,
			final GridBagConstraints gridBagConstraints, final int row,
			final String caption, final String value, final boolean highlighted) {
		final int guard = ParamsInternalFrame.guard;
		gridBagConstraints.gridy = row;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets.left = 5;
		gridBagConstraints.insets.top = 2;
		gridBagConstraints.insets.right = 10;
		gridBagConstraints.fill = 2;
		panel.add(this.createLabel(caption, value), gridBagConstraints);
		if (guard == 0) {
			// A null value still adds its caption label and moves to the next row, but no value
			// cell is added.
			if (value == null) {
				return row + 1;
			}
		}
		final boolean empty = value.isEmpty();
		if (guard != 0) {
			return empty ? 1 : 0;
		}
		// An empty value leaves only the caption. The spacer rows in the margin section use this.
		if (!empty) {
			gridBagConstraints.gridy = row;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets.left = 0;
			gridBagConstraints.insets.top = 2;
			gridBagConstraints.insets.right = 10;
			gridBagConstraints.fill = 2;
			panel.add(this.createValuePanel(securityDefinition, caption, value, highlighted),
					gridBagConstraints);
		}
		return row + 1;
	}

	/**
	 * A caption with a non-empty value is right-aligned at a fixed 100 by 20 size, so captions
	 * line up against the value column. An empty or null value leaves the label at its natural
	 * size.
	 */
	public JLabel createLabel(final String caption, final String value) {
		final JLabel label = new JLabel(caption);
		final Dimension dimension = new Dimension(100, 20);
		if (ParamsInternalFrame.guard == 0) {
			if (value == null) {
				return label;
			}
		}
		if (!value.isEmpty()) {
			label.setHorizontalAlignment(SwingConstants.TRAILING);
			label.setPreferredSize(dimension);
			label.setMaximumSize(dimension);
			label.setMinimumSize(dimension);
		}
		return label;
	}

	public JPanel createValuePanel(final SecurityDefinition securityDefinition, final String caption, final String value,
			final boolean highlighted) {
		final int guard = ParamsInternalFrame.guard;
		final JPanel panel = new JPanel(new BorderLayout());
		final JLabel valueLabel = new JLabel(value);
		// An empty caption skips all background styling and leaves the panel non-opaque. Otherwise
		// the panel is opaque light grey, and the highlighted flag turns it yellow.
		boolean highlight = caption.isEmpty();
		background: {
			if (guard == 0) {
				if (highlight) {
					break background;
				}
				panel.setBackground(new Color(235, 235, 235));
				panel.setOpaque(true);
				highlight = highlighted;
			}
			if (highlight) {
				panel.setBackground(new Color(235, 235, 1));
			}
		}
		// Value cells have a fixed 70 by 20 size.
		final Dimension dimension = new Dimension(70, 20);
		panel.setPreferredSize(dimension);
		panel.setMaximumSize(dimension);
		panel.setMinimumSize(dimension);
		if (guard == 0) {
			panel.add(valueLabel, STRINGS[2]);
			if (securityDefinition != null) {
				// Only option securities get the clickable icon, and only on the row whose caption
				// is STRINGS[4], which is the underlying-symbol row.
				if (securityDefinition.isOption()) {
					if (caption.equals(STRINGS[4])) {
						panel.add(this.createIconLabel(), STRINGS[3]);
					}
				}
			}
		}
		return panel;
	}

	@Override
	public void internalFrameClosing(final InternalFrameEvent internalFrameEvent) {
		super.internalFrameClosing(internalFrameEvent);
	}

	public String formatCurrency(final BigDecimal bigDecimal,
			final CurrencyCode currencyCode) {
		final int guard = ParamsInternalFrame.guard;
		// The formatter defaults to the US locale. A null amount returns the empty string.
		NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.US);
		String format = "";
		if (bigDecimal != null) {
			CurrencyCode code = currencyCode;
			boolean matches = code.equals(CurrencyCode.JPY);
			if (guard == 0) {
				if (matches) {
					new DecimalFormat(STRINGS[40]).format(bigDecimal);
				}
				// EUR switches the formatter to the German locale. The EUR currency is then set on
				// it further down.
				if (code.equals(CurrencyCode.EUR)) {
					currencyInstance = NumberFormat.getCurrencyInstance(Locale.GERMANY);
					currencyInstance.format(bigDecimal);
				}
				matches = code.equals(CurrencyCode.GBP);
			}
			// GBP is formatted with the UK locale and returned directly, without the setCurrency
			// step.
			if (matches) {
				currencyInstance = NumberFormat.getCurrencyInstance(Locale.UK);
				format = currencyInstance.format(bigDecimal);
				if (guard == 0) {
					return format;
				}
			}
			// INVALID falls back to USD before the currency lookup. Currency.getInstance throws
			// IllegalArgumentException for any code name that is not an ISO 4217 code.
			if (guard == 0 && code == CurrencyCode.INVALID) {
				code = CurrencyCode.USD;
			}
			// Setting the currency changes the symbol and fraction digits on the locale's pattern.
			// For example, USD and 12.5 give "$12.50".
			currencyInstance.setCurrency(Currency.getInstance(code.toString()));
			format = currencyInstance.format(bigDecimal);
		}
		return format;
	}

	static Dimension getTABS_SIZE() {
		return SecurityDetailFrame.TABS_SIZE;
	}

	static ImageIcon getFRAME_ICON() {
		return SecurityDetailFrame.FRAME_ICON;
	}

	static ImageIcon getSECONDARY_ICON() {
		return SecurityDetailFrame.SECONDARY_ICON;
	}
}
