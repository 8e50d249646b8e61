/*
 * A Swing form for editing an indicator's parameter object, working on a copy so that edits only
 * reach the original when they are applied. The constructor copies the params, lets subclasses
 * adjust labels in initHook, then buildLayout creates one label and one input per parameter, and
 * populate pushes the copy's values into them. A class change in populate, applySelectedClass or
 * the class combo rebuilds the whole layout for the new class. checkValue validates the inputs,
 * applyChanges writes them back and copies the working params into the source, and acceptsEmpty
 * checks the source object's own references.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import zenvolio.indicator.IndicatorBase2;
import zenvolio.indicator.Indicator;

/**
 * Base for parameter input panels of indicators (everything derived from
 * Indicator).
 */
public class ParamsIndPanel extends ParamsInputPanel
{

	private static final long serialVersionUID = 1L;

	protected JLabel classLabel;
	protected JComboBox classCombo;
	protected JLabel displayWithLabel;
	protected ParamsTreePanel displayWithField;
	/**
	 * Labels and input boxes kept index-aligned with workingParams.mIndParams, one entry per
	 * parameter, placeholders included, so index i means the same parameter in every loop below.
	 */
	Vector<JLabel> paramLabels;
	Vector<JComboBox> paramBoxes;
	/**
	 * The params object handed in by the caller; only applyChanges, the class-restore branch and
	 * acceptsEmpty touch it.
	 */
	ParamsIndGeneric sourceParams;
	ParamsIndGeneric workingParams; // params copy to be changed while using dialog
	/**
	 * Shared sentinels standing for hidden parameters; they are compared by identity, never laid
	 * out, and are the same objects for every panel instance.
	 */
	static JComboBox placeholderCombo = new JComboBox();
	static JLabel placeholderLabel = new JLabel();

	/**
	 * Names of parameters to hide, and alternative label texts by parameter name; both start empty
	 * and are meant to be filled in initHook before buildLayout reads them.
	 */
	HashSet<String> noLabelParams;
	/** name of pseudo-class (sub-class) selected in editor */
	public String selectedClassName;
	HashMap<String, String> paramTitles;

	/** Texts kept encoded, decoded once when the class is loaded. */
	private static final String[] STRINGS;

	/**
	 * Decodes every entry once at class load so later lookups by index need no work.
	 */
	static
	{
		String[] encoded = { "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			STRINGS[i] = decode(encoded[i]);
	}

	/**
	 * Flips each character with an XOR key picked by its position modulo 5, so the key pattern
	 * repeats every five characters, and returns the interned result.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 22;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 32;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** Creates the panel and fills it from the given params */
	public ParamsIndPanel(ParamsChartWindow chartWindow,
			ParamsChartTab tab, ParamsIndGeneric params)
	{
		super(chartWindow, tab, params);
		this.sourceParams = params; // must be valid, NonNull
		workingParams = (ParamsIndGeneric) sourceParams.copy();
		// These collections must exist before initHook runs, since a subclass hook adds to them
		// and buildLayout then reads them.
		noLabelParams = new HashSet<String>();
		paramTitles = new HashMap<String, String>();
		initHook();
		buildLayout();
		populate();
	}

	/**
	 * Empty here; subclasses override it to set hidden parameters and titles, and it is run again
	 * each time the class changes.
	 */
	protected void initHook()
	{
	}

	/** Lays out GUI components according to parameters */
	protected void buildLayout()
	{
		try
		{
			// Everything is cleared and recreated, so any component reference taken from an
			// earlier build is stale after this call.
			this.removeAll();
			GroupLayout groupLayout = new GroupLayout(this);
			this.setLayout(groupLayout);
			classLabel = new JLabel(STRINGS[2]);
			classLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			Vector classNames = new Vector();
			for (String className : sourceParams.getSignalClassNames())
			{
				// When a fixed class is set, the combo gets only that name; otherwise it lists
				// every class the source params offer.
				if ((this.selectedClassName == null))
				{
					classNames.add(className);
				}
				else if (this.selectedClassName.equals(className))
				{
					classNames.add(className);
				}
			}
			DefaultComboBoxModel classNameModel = new DefaultComboBoxModel(classNames);
			classCombo = new JComboBox();
			classCombo.setModel(classNameModel);
			classCombo.setEditable(false);
			classCombo.addActionListener(new ForwardingActionListener(this));
			displayWithLabel = new JLabel(SynevioLocales.getText2(
					STRINGS[1], STRINGS[3]));
			displayWithLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			displayWithField = new ParamsTreePanel(chartTab.mPCW, chartTab,
					Indicator.class, sourceParams);
			displayWithField.showTab(chartTab);
			paramLabels = new Vector<JLabel>();
			paramBoxes = new Vector<JComboBox>();
			// Shortens the tooltip delay for the whole application, since the tooltip manager is
			// shared.
			ToolTipManager.sharedInstance().setInitialDelay(100);
			for (int i = 0; i < ((ParamsIndGeneric) workingParams).mIndParams.getCount(); i++)
			{
				IndicatorBase2 param = ((ParamsIndGeneric) workingParams).mIndParams.get(i);
				boolean noLabel = noLabelParams.contains(param.getName());
				// A hidden parameter still gets a placeholder entry so the vectors stay aligned
				// with mIndParams; a title replaces the name only for visible parameters.
				JLabel label = (noLabel ? placeholderLabel : new JLabel(param.getName()));
				String betterTitle = paramTitles.get(param.getName());
				if (betterTitle != null && label != placeholderLabel)
					label = new JLabel(betterTitle);
				label.setAlignmentX(1F);
				label.setToolTipText(param.getDescription());
				paramLabels.add(label);
				JComboBox combo = null;
				// parameter types: 3 = source chooser, 2 = number, 1 = text choice
				if (noLabel)
					combo = placeholderCombo;
				else if (param.getType() == 3)
				{
					combo = new ParamsTreePanel(chartTab.mPCW, null, param.getSourceClass(), sourceParams);
					((ParamsTreePanel) combo).showTab(chartTab);
				}
				else
				{
					combo = new JComboBox();
					combo.setEditable(true);
					// Filling the list moves the parameter through each index, changing its
					// current value, so the value is saved here and restored after the loop.
					Object value = param.getType() == 2 ? new Double(param.getDoubleValue()) : param.getStringValue();
					for (int j = param.getFirstIndex(); j < param.getEndIndex(); j++)
					{
						param.setIndex(j);
						if (param.getType() == 2)
						{
							combo.addItem(formatMinimal(param.getDoubleValue()));
						}
						else
						{
							assert param.getType() == 1;
							combo.addItem(param.getStringValue());
						}
					}
					if (value instanceof Double)
					{
						param.setDoubleValue(((Double) value).doubleValue());
					}
					else
					{
						param.setStringValue((String) value);
					}
				}
				paramBoxes.add(combo);
			}
			this.setIgnoreRepaint(false);
			groupLayout.setAutoCreateContainerGaps(false);
			groupLayout.setAutoCreateGaps(false);
			GroupLayout.SequentialGroup horizontalSequentialGroup_0 = groupLayout.createSequentialGroup();
			horizontalSequentialGroup_0.addContainerGap();
			GroupLayout.ParallelGroup horizontalParallelGroup_0 = groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING);
			// With a fixed class the class label and combo are built but left out of the layout,
			// so that row is not shown.
			if (selectedClassName == null)
				horizontalParallelGroup_0 = horizontalParallelGroup_0.addComponent(classLabel);
			horizontalParallelGroup_0 = horizontalParallelGroup_0.addComponent(displayWithLabel);
			for (JLabel label : paramLabels)
				if (label != placeholderLabel)
					horizontalParallelGroup_0 = horizontalParallelGroup_0.addComponent(label);
			// Subclass hooks get the label column and the input column to add their own components
			// to.
			addHorizontalHeader(groupLayout, horizontalParallelGroup_0);
			horizontalSequentialGroup_0.addGroup(horizontalParallelGroup_0);
			horizontalSequentialGroup_0.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
			GroupLayout.ParallelGroup horizontalParallelGroup_1 = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
			if (selectedClassName == null)
				horizontalParallelGroup_1 = horizontalParallelGroup_1.addComponent(classCombo);
			horizontalParallelGroup_1 = horizontalParallelGroup_1.addComponent(displayWithField);
			for (JComboBox comboBox : paramBoxes)
				if (comboBox != placeholderCombo)
					horizontalParallelGroup_1 = horizontalParallelGroup_1.addComponent(comboBox);
			addHorizontalFooter(groupLayout, horizontalParallelGroup_1);
			horizontalSequentialGroup_0.addGroup(horizontalParallelGroup_1);
			horizontalSequentialGroup_0.addContainerGap();
			groupLayout.setHorizontalGroup(horizontalSequentialGroup_0);
			// Vertical order: optional class row, header hook, each visible parameter row followed
			// by its addVerticalParam hook, footer hook, the display-with row, then the tail hook.
			GroupLayout.SequentialGroup verticalSequentialGroup_0 = groupLayout.createSequentialGroup();
			if (((selectedClassName == null)))
			{
				verticalSequentialGroup_0.addContainerGap();
				GroupLayout.ParallelGroup verticalParallelGroup_0 = groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(classLabel).addComponent(classCombo);
				verticalSequentialGroup_0.addGroup(verticalParallelGroup_0);
				verticalSequentialGroup_0.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
			}
			else
				verticalSequentialGroup_0.addContainerGap();
			addVerticalHeader(groupLayout, verticalSequentialGroup_0);
			for (int i = 0; i < paramLabels.size(); i++)
			{
				JLabel label = paramLabels.get(i);
				JComboBox combo = paramBoxes.get(i);
				if (label != placeholderLabel)
				{
					verticalSequentialGroup_0.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
					GroupLayout.ParallelGroup verticalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label).addComponent(combo);
					verticalSequentialGroup_0.addGroup(verticalGroup);
					// Same index i as the label and box, which holds because placeholders were
					// added for hidden parameters.
					IndicatorBase2 param = ((ParamsIndGeneric) workingParams).mIndParams.get(i);
					addVerticalParam(groupLayout, verticalSequentialGroup_0, param.getName());
				}
			}
			addVerticalFooter(groupLayout, verticalSequentialGroup_0);
			verticalSequentialGroup_0.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(displayWithLabel).addComponent(displayWithField));
			addVerticalTail(groupLayout, verticalSequentialGroup_0);
			verticalSequentialGroup_0.addContainerGap();
			groupLayout.setVerticalGroup(verticalSequentialGroup_0);
		}
		catch (Exception e)
		{
			// A failure is only printed, leaving the panel with whatever components were added
			// before the error.
			e.printStackTrace();
		}
	}

	/**
	 * Layout hooks, all empty here, called from buildLayout at fixed points; addVerticalParam is
	 * called once per visible parameter with its name.
	 */
	public void addHorizontalHeader(GroupLayout groupLayout, GroupLayout.ParallelGroup layoutParallelGroup)
	{
	}

	public void addHorizontalFooter(GroupLayout groupLayout, GroupLayout.ParallelGroup layoutParallelGroup)
	{
	}

	public void addVerticalHeader(GroupLayout groupLayout, GroupLayout.SequentialGroup layoutSequentialGroup)
	{
	}

	public void addVerticalParam(GroupLayout groupLayout, GroupLayout.SequentialGroup layoutSequentialGroup, String paramName)
	{
	}

	public void addVerticalFooter(GroupLayout groupLayout, GroupLayout.SequentialGroup layoutSequentialGroup)
	{
	}

	public void addVerticalTail(GroupLayout groupLayout, GroupLayout.SequentialGroup layoutSequentialGroup)
	{
	}

	/** Applies the chosen class name and rebuilds the panel when it changed */
	public void applySelectedClass()
	{
		// Remembers the class before the change so a rebuild happens only when the name really
		// differs.
		String className = ((ParamsIndGeneric) workingParams).mIndClassName;
		String classToSelect = null;
		if(selectedClassName==null)
			classToSelect = (String)classCombo.getSelectedItem();
		else
			classToSelect = selectedClassName;
		this.workingParams.setIndClassName(classToSelect);
		if(!(className.equals(((ParamsIndGeneric)workingParams).mIndClassName)))
		{
			// Switching back to the source's class restores the source's values instead of keeping
			// ones left from another class; e.g. source class A, user picks B then A again, the
			// copy gets A's stored values back.
			if(((ParamsIndGeneric) workingParams).mIndClassName.equals(sourceParams.mIndClassName))
				workingParams.copyFrom(sourceParams);
			((ParamsIndGeneric) workingParams).initParams(chartWindow);
			initHook();
			// Rebuilding then calling populate again recurses through applySelectedClass, but the
			// class now matches, so the second pass stops without rebuilding.
			buildLayout();
			populate();
		}
	}

	/** Takes values from params object to GUI */
	@Override
	public void populate()
	{
		// Syncing the combo first makes applySelectedClass read the working class, so populate
		// alone does not switch classes.
		if(selectedClassName==null)
		{
			boolean equal = ((ParamsIndGeneric) workingParams).mIndClassName.equals((String) classCombo.getSelectedItem());
			if(!equal)
				classCombo.setSelectedItem(((ParamsIndGeneric) workingParams).mIndClassName);
		}
		applySelectedClass();

		// Values are read from mParamValues by the same index as the boxes; type 3 entries are
		// source names, type 2 Doubles shown through formatMinimal, and type 1 Strings.
		displayWithField.selectByName(((ParamsIndGeneric) workingParams).mDisplayWith);
		for(int i = 0; i < ((ParamsIndGeneric) workingParams).mIndParams.getCount(); i++)
		{
			IndicatorBase2 param = ((ParamsIndGeneric) workingParams).mIndParams.get(i);
			JComboBox combo = paramBoxes.get(i);
			Object value = ((ParamsIndGeneric) workingParams).mParamValues.get(i);
			if(combo != placeholderCombo)
			{
				int type = param.getType();
				if(type == 3)
				{
					ParamsTreePanel treePanel = (ParamsTreePanel)combo;
					treePanel.selectByName((String)value);
					continue;
				}
				if(type == 2)
					combo.setSelectedItem(formatMinimal(((Double)value).doubleValue()));
				else if(type == 1)
					combo.setSelectedItem((String)value);
			}
		}
	}

	/** Validates the values entered in the GUI */
	@Override
	public boolean checkValue()
	{
		String message = null;
		// Stops at the first failing parameter: source choosers are checked as sources, numeric
		// ones must fall within the range given below, and text choices are not checked.
		for(int i = 0; i < (workingParams).mIndParams.getCount(); i++)
		{
			IndicatorBase2 param = (workingParams).mIndParams.get(i);
			JComboBox combo = paramBoxes.get(i);
			if(combo != placeholderCombo)
			{
				int type = param.getType();
				if(type == 3)
				{
					if(!checkSource((ParamsTreePanel)combo,
							param.getName()))
						return false;
				}
				else if(type == 2)
				{
					if(!checkDoubleComboRange(combo, -1.0E8, 1.0E9,
							param.getName()))
						return false;
				}
			}
		}
		// The display-with choice is checked only after every parameter has passed.
		boolean checkSource = checkSource(displayWithField, displayWithLabel.getText());
		if(!checkSource)
			return false;
		else
		{
			if((message != null))
			{
				JOptionPane.showMessageDialog(this, message, SynevioLocales.getText(STRINGS[0]), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else
			{
				return true;
			}
		}
	}

	/** Checks the sources referenced by the params; an invalid one is reset */
	@Override
	public boolean acceptsEmpty()
	{
		// Walks the source params while indexing paramBoxes, so it relies on the source and
		// working copies having the same parameter count.
		for(int i = 0; i < sourceParams.mIndParams.getCount(); i++)
		{
			IndicatorBase2 param = sourceParams.mIndParams.get(i);
			Object value = sourceParams.mParamValues.get(i);

			JComboBox combo = paramBoxes.get(i);
			if(combo != placeholderCombo)
			{
				int type = param.getType();
				if((type) == 3)
				{
					boolean checkSource = checkIndicator((String)value, param.getName());
					if(!checkSource)
					{
						// An invalid source reference is reset on the parameter and the check ends
						// at once, leaving later references unchecked.
						param.setSourceName(STRINGS[4]);
						return false;
					}
				}
			}
		}
		// The display-with reference is reset in the same way, and its result becomes the return
		// value.
		boolean checkSource = checkIndicator(sourceParams.mDisplayWith, displayWithLabel.getText());
		if(!checkSource)
			sourceParams.mDisplayWith = STRINGS[4];
		return checkSource;
	}

	/** Gets parameter value by name. */
	public double getParamValue(String paramName)
	{
		// Returns the value typed in the box of the first numeric parameter with that name; if
		// none matches, the assert fires when assertions are enabled and otherwise -1 is returned.
		for(int i = 0; i < (workingParams).mIndParams.getCount(); i++)
		{
			IndicatorBase2 param = (workingParams).mIndParams.get(i);
			JComboBox combo = paramBoxes.get(i);
			boolean equals = param.getName().equals(paramName);
			if(equals && (param.getType() == 2))
				return readDoubleValue(combo);
		}
		assert(false);
		return -1;
	}

	/** Takes values from GUI to params object */
	@Override
	public void applyChanges()
	{
		// The class name is set without a rebuild, so the boxes read below are those built for the
		// class in effect at the last rebuild.
		String className = null;
		if(selectedClassName==null)
			className = ((String) classCombo.getSelectedItem());
		else
			className = selectedClassName;
		((ParamsIndGeneric) workingParams).setIndClassName(className);
		((ParamsIndGeneric) workingParams).mDisplayWith = displayWithField.getSelectedName();
		for(int i = 0; i < ((ParamsIndGeneric) workingParams).mIndParams.getCount(); i++)
		{
			IndicatorBase2 param = ((ParamsIndGeneric) workingParams).mIndParams.get(i);
			JComboBox combo = paramBoxes.get(i);
			Object value = null;
			// Hidden parameters keep their stored value, because only visible boxes write into
			// mParamValues.
			if(combo != placeholderCombo)
			{
				int type = param.getType();
				if(type == 3)
				{
					value = ((ParamsTreePanel)combo).getSelectedName();
				}
				else if(type == 2)
				{
					double v = readDoubleValue(combo);
					value = new Double(v);
				}
				else if(type == 1)
				{
					value = combo.getSelectedItem();
				}
				((ParamsIndGeneric) workingParams).mParamValues.set(i, value);
			}
		}
		// The working copy reaches the caller's object only here; until this call the dialog's
		// edits stay local.
		sourceParams.copyFrom(workingParams);
	}

}
