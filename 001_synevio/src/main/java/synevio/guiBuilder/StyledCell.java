/*
 * Builds an editable cell for symbols and formula text, made of a text field, a symbol picker and
 * a search button, and also serves as a table cell renderer. The cell keeps two strings,
 * committedText and pendingText, and the editing flag chooses which of them typed input is
 * compared against and which is shown. Typed text goes through commitText, which normalises it
 * with formatExpression and stores it, and then refreshDisplay shows it again through
 * formatSymbols. resolveSymbol looks a symbol up through Lorritix.client and passes the resolved
 * exchange symbol to setValue. Every method branches on the shared ParamEditor.bypassChecks flag.
 */
package synevio.guiBuilder;

import synevio.Lorritix;
import synevio.TextReceiver;
import synevio.clients.SynevioClient;
import synevio.spinners.SpinnerEventHandler;
import synevio.spinners.editors.FormulaFormatter;
import synevio.types.Parsing;
import synevio.types.Utils;
import synevio.types.VarInt;
import synevio.types.trading.ExchangeNameAliases;
import synevio.types.trading.ExchangeNames;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.FormulaFromText;
import synevio.types.trading.strategy.variables.Sym;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class StyledCell extends JPanel implements TableCellRenderer, ItemListener,
		FocusListener, TextReceiver {
	private static final long serialVersionUID = 1L;

	public BorderedTextField textField;
	public FlatButton symbolPicker;
	public RoundedButton searchButton;
	public boolean editing;
	private SpinnerEventHandler eventHandler;
	private MouseListener mouseHandler;
	/**
	 * Both strings start as "" in the constructor, so the equals calls in commitText and setValue
	 * have non-null text to compare against.
	 */
	public String committedText, pendingText;

	public StyledCell() {
		setBorder(new EmptyBorder(2, 2, 2, 0));
		setFocusable(false);
		textField = new DelegatingTextField(this);
		symbolPicker = new FlatButton(null, this, null);
		setLayout(new BorderLayout());
		// The strings table is filled when the class loads, which happens before any constructor
		// runs; entries 0 to 2 are used here as BorderLayout constraints.
		add(textField, strings[2]);
		searchButton = new RoundedButton();
		// The search button takes the picker's preferred size, so both buttons in the side panel
		// come out the same size.
		searchButton.setPreferredSize(symbolPicker.getPreferredSize());
		searchButton.addActionListener(
				new ForwardingListener2(this));
		JPanel tmp = new JPanel();
		tmp.setLayout(new BorderLayout());
		tmp.add(symbolPicker, strings[0]);
		tmp.add(searchButton, strings[1]);
		add(tmp, strings[1]);
		setFocusable(true);
		addFocusListener(this);
		committedText = pendingText = "";
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the child components are switched; the enabled state of the panel itself is not
		// changed.
		textField.setEnabled(enabled);
		symbolPicker.setEnabled(enabled);
	}

	@Override
	public Insets getInsets() {
		// Overriding getInsets means the EmptyBorder set in the constructor no longer affects the
		// layout, because BorderLayout reads the insets from this method.
		return new Insets(0, 0, 0, -1);
	}

	public String getCommittedText() {
		return committedText;
	}

	public String getPendingText() {
		return pendingText;
	}

	public void resolveSymbol(String symbol) {
		// When an exchange part is present, the symbol is tried first with the ISO alias of that
		// exchange and then with the exchange name as written. The first match replaces the symbol
		// with its definition's exchange symbol. If nothing matches, the symbol is shown exactly
		// as it was given.
		boolean optimizer = ParamEditor.bypassChecks;
		String s = Utils.decodeExchange(symbol);
		// An empty decoded exchange means the input is a bare symbol, so it is looked up by symbol
		// alone.
		if (s.length() == 0) {
			SecurityDefinition sd = Lorritix.client.getSecurityDefinition(symbol);
			if (optimizer) return;
			if (sd == null) {
				setValue(symbol, symbol);
				return;
			}
			symbol = sd.getExchSym();
			if (!optimizer) {
				setValue(symbol, symbol);
				return;
			}
		}
		SecurityDefinition s1 = Lorritix.client.getSecurityDefinition(ExchangeNameAliases.iso(Utils.decodeExchange(symbol)),
				Utils.decodeSymbol(symbol));
		if (!optimizer) {
			if (s1 != null) {
				symbol = s1.getExchSym();
				if (!optimizer) {
					setValue(symbol, symbol);
					return;
				}
			}
			s1 = Lorritix.client.getSecurityDefinition(Utils.decodeExchange(symbol), Utils.decodeSymbol(symbol));
			if (optimizer) return;
		}
		if (s1 != null) {
			symbol = s1.getExchSym();
		}
		setValue(symbol, symbol);
	}

	@Override
	public void focusGained(FocusEvent event) {
		// Focus that reaches the panel is passed on to the text field, so keyboard input always
		// lands in the field.
		textField.grabFocus();
	}

	@Override
	public void focusLost(FocusEvent event) {
		textField.setText(textField.getText());
		// Leaving the cell commits the typed text and then redraws it, so the field shows the
		// normalised form.
		commitText();
		refreshDisplay();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The value must be a String; this one panel is returned for every cell the table renders.
		textField.setText((String) value);
		textField.requestFocus();
		return this;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
	}

	public void onAction(ActionEvent event) {
		Lorritix.getLogger().info(strings[3]);
		commitText();
		refreshDisplay();
	}

	@Override
	public void showText(String pkg) {
		resolveSymbol(pkg);
	}

	@Override
	public void showTexts(List<String> texts) {
		// Only the first text is used, and an empty list is ignored.
		if (texts.size() > 0) showText(texts.get(0));
	}

	public void setEventHandler(SpinnerEventHandler eventHandler) {
		boolean optimizer = ParamEditor.bypassChecks;
		if (!optimizer) {
			// The popup listener is created once and reused. Removing it before adding it keeps
			// repeated calls from registering it on the field more than once.
			if (mouseHandler == null) {
				mouseHandler = new StyledCellPopupListener(this);
			}
			this.eventHandler = eventHandler;
			textField.removeMouseListener(mouseHandler);
		}
		textField.addMouseListener(mouseHandler);
	}

	public void forwardEvent(AWTEvent e) {
		// setEventHandler must have been called first; otherwise eventHandler is null and this
		// call throws.
		eventHandler.handleEvent(e);
	}

	public static String formatSymbol(Sym symbol, SynevioClient client) {
		boolean optimizer = ParamEditor.bypassChecks;
		// check is used first as a flag, then as the exchange length, and finally as the end
		// position of the token.
		int check = symbol.getSym().equals(strings[5]) ? 1 : 0;
		if (!optimizer) {
			if (check != 0) return strings[5];
			check = symbol.getExch().length();
		}
		// no exchange given: complete it from the security definition
		if (check == 0) {
			SecurityDefinition sd = client.getSecurityDefinition(symbol.getSym());
			if (sd != null) symbol.set(sd.getExchSym());
		}
		VarInt p1 = new VarInt(0);
		check = FormulaFromText.getNextToken(symbol.exchSym, p1) instanceof Sym ? 1 : 0;
		if (!optimizer) {
			if (check == 0) return strings[6] + symbol.exchSym + "";
			check = p1.getValue();
		}
		// The exchange symbol is returned as it is only if one Sym token covers all of it. For
		// example, with exchSym of length 10 and the token ending at 10, it is returned unchanged;
		// if the token ends at 4, it gets the prefix.
		if (check >= symbol.exchSym.length()) return symbol.exchSym;
		return strings[6] + symbol.exchSym + "";
	}

	public static String formatExpression(String text, SynevioClient client) {
		boolean optimizer = ParamEditor.bypassChecks;
		String s1 = text.trim();
		if (!optimizer) {
			if (s1.equals(strings[5])) return strings[5];
		} else {
			return s1;
		}
		VarInt p1 = new VarInt(0);
		StringBuilder buffer = new StringBuilder();
		// checkEnd drives a two-state loop: when true it tests for the end of the input, and when
		// false it reads one whitespace run and one token. For empty input the loop stops on its
		// first pass and returns "".
		boolean checkEnd = !optimizer;
		while (true) {
			if (!checkEnd) {
				int pos = p1.getValue();
				Parsing.readWS(s1, p1);
				int pos2 = p1.getValue();
				if (!optimizer) {
					if (pos2 > pos) {
						// A run of any length of whitespace becomes one space, so "a   +  b" is
						// rebuilt as "a + b".
						buffer.append(" ");
					}
					pos = p1.getValue();
				}
				Object tok = FormulaFromText.getNextToken(s1, p1);
				if (!optimizer) {
					if (!(tok instanceof Sym)) {
						// Tokens that are not Syms are copied exactly as they appear in the
						// source.
						buffer.append(s1.substring(pos, p1.getValue()));
						if (!optimizer) {
							checkEnd = true;
							continue;
						}
					}
				}
				Sym sym = (Sym) tok;
				String symStr = formatSymbol(sym, client);
				buffer.append(symStr);
				checkEnd = true;
				continue;
			}
			if (p1.getValue() < s1.length()) {
				checkEnd = false;
				continue;
			}
			if (!optimizer) break;
		}
		return buffer.toString();
	}

	/**
	 * Works like formatExpression, but each symbol is formatted through getExchangeForSymbol,
	 * which shortens it for display.
	 */
	public static String formatSymbols(String text, SynevioClient client) {
		boolean optimizer = ParamEditor.bypassChecks;
		String s1 = text.trim();
		VarInt p1 = new VarInt(0);
		StringBuilder buffer = new StringBuilder();
		boolean checkEnd = !optimizer;
		while (true) {
			if (!checkEnd) {
				int pos = p1.getValue();
				Parsing.readWS(s1, p1);
				int pos2 = p1.getValue();
				if (!optimizer) {
					if (pos2 > pos) {
						buffer.append(" ");
					}
					pos = p1.getValue();
				}
				Object tok = FormulaFromText.getNextToken(s1, p1);
				if (!optimizer) {
					if (!(tok instanceof Sym)) {
						buffer.append(s1.substring(pos, p1.getValue()));
						if (!optimizer) {
							checkEnd = true;
							continue;
						}
					}
				}
				Sym sym = (Sym) tok;
				String symStr = getExchangeForSymbol(sym, client);
				buffer.append(symStr);
				checkEnd = true;
				continue;
			}
			if (p1.getValue() < s1.length()) {
				checkEnd = false;
				continue;
			}
			if (!optimizer) break;
		}
		return buffer.toString();
	}

	public static String getExchangeForSymbol(Sym symbol, SynevioClient client) {
		boolean optimizer = ParamEditor.bypassChecks;
		String sym = symbol.getSym();
		if (!optimizer) {
			if (sym.equals(strings[5])) return strings[5];
			VarInt p1 = new VarInt(0);
			String s1 = symbol.getSym();
			Object tok = FormulaFromText.getNextToken(s1, p1);
			boolean sameSymbol = false;
			// The symbol counts as bare only if its text parses as exactly one Sym with the same
			// name.
			if (tok instanceof Sym && p1.getValue() >= s1.length()) {
				Sym s2 = (Sym) tok;
				String sval = s2.getSym();
				sameSymbol = sval.equals(s1);
			}
			// a bare symbol is kept when its exchange is empty or is the default one
			if (sameSymbol) {
				String sval2 = symbol.getExch();
				if (sval2.length() == 0) return s1;
				SecurityDefinition sd = client.getSecurityDefinition(s1);
				if (sd != null && sd.getExchange().equals(symbol.getExch())) return s1;
			}
			String exch = symbol.getExch();
			String s2 = symbol.getExch();
			if (s2.length() > 0) {
				String friendlyName = ExchangeNames.getFriendlyName(exch);
				if (!exch.equals(friendlyName)) {
					// The exchange is replaced by its friendly name before the exchange symbol is
					// parsed again.
					symbol.set(friendlyName, symbol.getSym());
				}
				String exchSym2 = symbol.exchSym;
				p1.setValue(0);
				Object tok2 = FormulaFromText.getNextToken(exchSym2, p1);
				if (tok2 instanceof Sym && p1.getValue() >= exchSym2.length()) {
					Sym s3 = (Sym) tok2;
					if (s3.getSym().equals(symbol.getSym())) {
						String s4 = s3.getExch();
						String s5 = ExchangeNames.getRealName(symbol.getExch(), symbol.getExch());
						// The friendly form is returned only if parsing it gives back the same
						// symbol on the real exchange name; otherwise the prefixed form is used.
						if (s4.equals(s5)) {
							return exchSym2;
						}
					}
				}
			}
			return strings[6] + symbol.exchSym + "";
		}
		return sym;
	}

	public void refreshDisplay() {
		boolean optimizer = ParamEditor.bypassChecks;
		String s1 = "";
		if (!optimizer) {
			if (editing) {
				symbolPicker.text = committedText;
				s1 = formatSymbols(committedText, Lorritix.client);
				textField.setText(s1);
				return;
			}
		}
		String pendingFormatted = formatSymbols(pendingText, Lorritix.client);
		String committedFormatted = formatSymbols(committedText, Lorritix.client);
		if (!optimizer) {
			// When the pending and committed forms differ apart from letter case, both are shown,
			// joined by a separator.
			if (!pendingFormatted.equalsIgnoreCase(committedFormatted)) {
				s1 = pendingFormatted + strings[4] + committedFormatted + "";
			} else {
				symbolPicker.text = committedText;
				s1 = pendingFormatted;
			}
		} else {
			s1 = pendingFormatted;
		}
		symbolPicker.text = committedText;
		textField.setText(s1);
	}

	public boolean commitText() {
		boolean optimizer = ParamEditor.bypassChecks;
		// The result is compared with committedText while editing and with pendingText otherwise,
		// and false is returned when it is unchanged. If the formatted text reads as a single
		// symbol, it becomes the committed text too; otherwise committedText is set to the fixed
		// table entry. true means something was stored.
		String input = FormulaFormatter.stripSuffix(textField.getText());
		String out = formatExpression(input, Lorritix.client);
		boolean unchanged;
		if (!optimizer) {
			if (editing) {
				unchanged = out.equals(committedText);
				if (unchanged) return false;
			} else {
				unchanged = out.equals(pendingText);
				if (unchanged) return false;
			}
			pendingText = out;
			String sym = Formula.getAsSymbol(out);
			if (sym != null) {
				committedText = pendingText;
				return true;
			}
		} else {
			if (editing) return false;
			committedText = out;
			return true;
		}
		committedText = strings[5];
		return true;
	}

	public String getPendingValue() {
		return pendingText;
	}

	public void setValue(String pendingVal, Object value) {
		// value must be a non-null String. Nothing is redrawn when both texts already match what
		// is stored.
		String text = (String) value;
		boolean optimizer = ParamEditor.bypassChecks;
		if (!optimizer) {
			if (text.equals(committedText) && pendingVal.equals(pendingText)) return;
			committedText = (String) value;
			pendingText = pendingVal;
		}
		refreshDisplay();
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
		// The display is redrawn at once, because refreshDisplay shows different text depending on
		// the editing state.
		refreshDisplay();
	}

	static SpinnerEventHandler getEventHandler(StyledCell cell) {
		// Package-level access to the handler, since the field is private.
		return cell.eventHandler;
	}

	private static final String[] strings = new String[7];
	// string table, XOR-masked with a five-value cycling key
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		for (int idx = 0; idx < encoded.length; idx++) {
			char[] ca = encoded[idx].toCharArray();
			for (int j = 0; j < ca.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 19;
					break;
				}
				ca[j] = (char) (ca[j] ^ key);
			}
			// Each decoded entry is interned, so equal table strings share one instance.
			strings[idx] = new String(ca).intern();
		}
	}
}
