/*
 * Settings panel for signal parameters that adds its own widgets to the inherited parameter panel:
 * long and short signal icons, icon position, low and high levels, and an optional range indicator
 * with enabled and display-when-known boxes. buildLayout creates the widgets and then hands layout
 * to the superclass, whose header, footer and vertical hooks are overridden here to insert label
 * and input pairs. populate copies the signal's stored values into the widgets, checkValue and
 * acceptsEmpty validate them, and applyChanges writes them back. Subclasses choose which groups
 * appear through usesIconPosition, usesRangeEditor, requiresValue and the layoutExtra hook.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.LayoutStyle.ComponentPlacement;

import zenvolio.gui.IconSelector;
import zenvolio.gui.SignalIcon;
import zenvolio.gui.SignalIconSets;
import zenvolio.indicator.IndicatorBase;
import zenvolio.signal.SignalIndicator;

public class SignalSettingsPanel extends ParamsIndPanel {
   private static final long serialVersionUID = 1L;
   /**
    * The panel's parameters cast to the signal type; set at the start of buildLayout, so it is
    * null before that runs.
    */
   ParamsIndGenericSignal      signal;
   protected JLabel            positionLabel;
   protected JComboBox         positionCombo;
   protected JComboBox         lowValueCombo;
   protected JLabel            lowValueLabel;
   protected JComboBox         highValueCombo;
   protected JLabel            highValueLabel;
   protected JCheckBox         enabledCheck;
   protected JLabel            enabledLabel;
   protected JCheckBox         displayWhenKnownBox;
   protected JLabel            displayWhenKnownLabel;
   protected JLabel            rangeLabel;
   protected ParamsTreePanel   rangeEditor;
   protected JLabel            longIconLabel;
   protected JLabel            shortIconLabel;
   protected IconSelector<SignalIcon.Code>  longIconChooser;
   protected IconSelector<SignalIcon.Code>  shortIconChooser;

   private static final String[]  positionKeys = { decode(""), decode("") };
   /**
    * Cache for the localized position names; getIconPositionNames passes it to
    * SynevioLocales.initArray on every call and stores what comes back.
    */
   private static String[]        localizedPositionNames = null;
   /**
    * Masked strings used as parameter names, resource keys and label texts, unmasked once when the
    * class loads. Indices 0, 1 and 2 are the low-level, range-indicator and high-level parameter
    * names that populate and applyChanges read and write.
    */
   private static final String[]  labels = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

   /** Removes the character mask from an embedded string. */
   private static String decode(final String masked) {
      // Each character is XORed with a key from a fixed cycle of five, chosen by its position
      // modulo 5; the result is interned so equal strings share one instance.
      final char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int mask;
         switch (i % 5) {
         case 0:
            mask = 79;
            break;
         case 1:
            mask = 70;
            break;
         case 2:
            mask = 77;
            break;
         case 3:
            mask = 104;
            break;
         default:
            mask = 52;
            break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   public static String[] getIconPositionNames() {
      // The returned array supplies positionCombo's two entries, so its order fixes what indices 0
      // and 1 mean in populate and applyChanges.
      SignalSettingsPanel.localizedPositionNames = SynevioLocales.initArray(SignalSettingsPanel.localizedPositionNames, SignalSettingsPanel.positionKeys, SignalSettingsPanel.labels[4]);
      return SignalSettingsPanel.localizedPositionNames;
   }

   public SignalSettingsPanel(final ParamsChartWindow chartWindow, final ParamsChartTab chartTab, final ParamsIndGenericSignal params) {
      super(chartWindow, chartTab, params);
   }

   @Override
   protected void initHook() {
      super.initHook();
      // The three parameters this panel edits with its own widgets (range indicator, low level,
      // high level) are registered in noLabelParams.
      this.noLabelParams.add(SignalSettingsPanel.labels[1]);
      this.noLabelParams.add(SignalSettingsPanel.labels[0]);
      this.noLabelParams.add(SignalSettingsPanel.labels[2]);
      this.paramTitles.put(SignalSettingsPanel.labels[5], SignalSettingsPanel.labels[8]);
      this.paramTitles.put(SignalSettingsPanel.labels[6], SignalSettingsPanel.labels[7]);
   }

   @Override
   protected void buildLayout() {
      // The cast comes first because populate and applyChanges read this field.
      this.signal = (ParamsIndGenericSignal) this.sourceParams;
      try {
         this.positionLabel = new JLabel();
         this.positionLabel.setText(SynevioLocales.getText2(SignalSettingsPanel.labels[16], SignalSettingsPanel.labels[11]));
         this.positionLabel.setBounds(7, 154, 126, 28);
         this.positionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         this.positionCombo = new JComboBox(getIconPositionNames());
         this.lowValueLabel = new JLabel(SignalSettingsPanel.labels[13]);
         this.lowValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         // Both level combos show levelNamesSeventeen, while the stored level is looked up in
         // levelsTen by the same index, so entry i of the names must match entry i of the values.
         this.lowValueCombo = new JComboBox(SignalIndicator.levelNamesSeventeen);
         this.highValueLabel = new JLabel(SignalSettingsPanel.labels[10]);
         this.highValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         this.highValueCombo = new JComboBox(SignalIndicator.levelNamesSeventeen);
         this.enabledCheck = new JCheckBox();
         this.enabledLabel = new JLabel(SignalSettingsPanel.labels[15]);
         this.enabledLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         this.displayWhenKnownBox = new JCheckBox();
         this.displayWhenKnownLabel = new JLabel(SignalSettingsPanel.labels[12]);
         this.displayWhenKnownLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         this.longIconChooser = new IconSelector(SignalIconSets.getIcons(SignalIconSets.longIconSet), SignalIconSets.longIconSet);
         this.longIconLabel = new JLabel();
         this.longIconLabel.setText(SynevioLocales.getText2(SignalSettingsPanel.labels[16], SignalSettingsPanel.labels[9]));
         this.longIconLabel.setBounds(7, 154, 126, 28);
         this.longIconLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         this.shortIconChooser = new IconSelector(SignalIconSets.getIcons(SignalIconSets.shortIconSet), SignalIconSets.shortIconSet);
         this.shortIconLabel = new JLabel();
         this.shortIconLabel.setText(SynevioLocales.getText2(SignalSettingsPanel.labels[16], SignalSettingsPanel.labels[17]));
         this.shortIconLabel.setBounds(7, 154, 126, 28);
         this.shortIconLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         this.rangeLabel = new JLabel(SignalSettingsPanel.labels[14]);
         this.rangeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         // The range editor is a parameter tree for IndicatorBase types, opened on the current
         // chart tab.
         this.rangeEditor = new ParamsTreePanel(this.chartTab.mPCW, this.chartTab, IndicatorBase.class, this.sourceParams);
         this.rangeEditor.showTab(this.chartTab);
         // The superclass layout runs last, after every widget here exists, since the layout hooks
         // below add these fields to the groups.
         super.buildLayout();
      } catch (final Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Builds the label column: icon labels always, the position label if usesIconPosition, range,
    * enabled and display labels if usesRangeEditor, and level labels if requiresValue. With
    * ParamsInd.sEnabled set, both guarded blocks are skipped and the level labels follow
    * usesIconPosition instead.
    */
   @Override
   public void addHorizontalHeader(final GroupLayout layout, final ParallelGroup hor) {
      final boolean testI = ParamsInd.sEnabled;
      super.addHorizontalHeader(layout, hor);
      hor.addComponent(this.shortIconLabel).addComponent(this.longIconLabel);
      boolean show = this.usesIconPosition();
      if (!testI) {
         if (show) {
            hor.addComponent(this.positionLabel);
         }
         show = this.usesRangeEditor();
      }
      if (!testI) {
         if (show) {
            hor.addComponent(this.rangeLabel);
            hor.addComponent(this.enabledLabel);
            hor.addComponent(this.displayWhenKnownLabel);
         }
         show = this.requiresValue();
      }
      if (show) {
         hor.addComponent(this.lowValueLabel);
         hor.addComponent(this.highValueLabel);
      }
   }

   /**
    * Subclass hook deciding whether the icon position row is shown, read and written; true here.
    */
   public boolean usesIconPosition() {
      return true;
   }

   /**
    * Subclass hook for the range editor and its enabled and display-when-known boxes; false here,
    * so none of them is laid out and applyChanges stores the working params' display-with value
    * instead.
    */
   public boolean usesRangeEditor() {
      return false;
   }

   /**
    * Builds the input column with the same conditions, in the same order, as addHorizontalHeader,
    * so each label added there gets its matching input here.
    */
   @Override
   public void addHorizontalFooter(final GroupLayout layout, final ParallelGroup hor) {
      final boolean testI = ParamsInd.sEnabled;
      super.addHorizontalFooter(layout, hor);
      hor.addComponent(this.shortIconChooser).addComponent(this.longIconChooser);
      boolean show = this.usesIconPosition();
      if (!testI) {
         if (show) {
            hor.addComponent(this.positionCombo);
         }
         show = this.usesRangeEditor();
      }
      if (!testI) {
         if (show) {
            hor.addComponent(this.rangeEditor);
            hor.addComponent(this.enabledCheck);
            hor.addComponent(this.displayWhenKnownBox);
         }
         show = this.requiresValue();
      }
      if (show) {
         hor.addComponent(this.lowValueCombo);
         hor.addComponent(this.highValueCombo);
      }
   }

   @Override
   public void addVerticalHeader(final GroupLayout layout, final SequentialGroup ver) {
      super.addVerticalHeader(layout, ver);
   }

   @Override
   public void addVerticalParam(final GroupLayout layout, final SequentialGroup ver, final String param) {
      super.addVerticalParam(layout, ver, param);
   }

   /**
    * Adds one baseline-aligned label and input row per group, each after an unrelated gap: range
    * editor, then low and high levels, then the enabled and display-when-known boxes. With
    * ParamsInd.sEnabled set, only the last test runs, on usesRangeEditor.
    */
   @Override
   public void addVerticalFooter(final GroupLayout layout, final SequentialGroup ver) {
      final boolean testI = ParamsInd.sEnabled;
      super.addVerticalFooter(layout, ver);
      boolean show = this.usesRangeEditor();
      if (!testI) {
         if (show) {
            ver.addPreferredGap(ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.rangeLabel).addComponent(this.rangeEditor));
         }
         show = this.requiresValue();
      }
      if (!testI) {
         if (show) {
            ver.addPreferredGap(ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.lowValueLabel).addComponent(this.lowValueCombo));
            ver.addPreferredGap(ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.highValueLabel).addComponent(this.highValueCombo));
         }
         show = this.usesRangeEditor();
      }
      if (show) {
         ver.addPreferredGap(ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.enabledLabel).addComponent(this.enabledCheck));
         ver.addPreferredGap(ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.displayWhenKnownLabel).addComponent(this.displayWhenKnownBox));
      }
   }

   /**
    * Rows added after the superclass's tail: icon position, long icon, whatever layoutExtra adds,
    * then short icon as the final row. With ParamsInd.sEnabled set, the position and long icon
    * rows are left out.
    */
   @Override
   public void addVerticalTail(final GroupLayout layout, final SequentialGroup ver) {
      super.addVerticalTail(layout, ver);
      final boolean testI = ParamsInd.sEnabled;
      if (!testI) {
         if (this.usesIconPosition()) {
            ver.addPreferredGap(ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.positionLabel).addComponent(this.positionCombo));
         }
         ver.addPreferredGap(ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.longIconLabel).addComponent(this.longIconChooser));
      }
      this.layoutExtra(layout, ver);
      ver.addPreferredGap(ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.shortIconLabel).addComponent(this.shortIconChooser));
   }

   /**
    * Empty hook; subclasses can add rows here, between the long icon row and the short icon row.
    */
   public void layoutExtra(final GroupLayout layout, final SequentialGroup ver) {
   }

   @Override
   public void populate() {
      final boolean testI = ParamsInd.sEnabled;
      super.populate();
      this.longIconChooser.setSelectedIcon(this.signal.mIconLong);
      this.shortIconChooser.setSelectedIcon(this.signal.mIconShort);
      boolean show = this.usesIconPosition();
      if (!testI) {
         if (show) {
            // Stored position 1 selects the second entry and any other value selects the first;
            // for example mIconPosition 2 shows index 0, which applyChanges writes back as 2.
            this.positionCombo.setSelectedIndex((this.signal.mIconPosition == 1) ? 1 : 0);
         }
         // The range editor is set from the stored range indicator name even when usesRangeEditor
         // is false and the editor is not laid out.
         this.rangeEditor.selectByName(this.signal.getParamValue(SignalSettingsPanel.labels[1]));
         show = this.requiresValue();
      }
      if (show) {
         // selectValue gets the combo, the levelsTen table and the stored level; applyChanges
         // later reads the level back as levelsTen at the chosen index.
         selectValue(this.lowValueCombo, SignalIndicator.levelsTen, this.signal.<Double>getParamValue(SignalSettingsPanel.labels[0]));
         selectValue(this.highValueCombo, SignalIndicator.levelsTen, this.signal.<Double>getParamValue(SignalSettingsPanel.labels[2]));
      }
      // the check box shows the inverse of the stored flag
      this.displayWhenKnownBox.setSelected(testI ? this.signal.mDisplayWhenKnown : (!this.signal.mDisplayWhenKnown));
   }

   /**
    * Extends the superclass check: when the range editor is used, checkSource validates its
    * selection under the range label's text, and a failure is returned at once; otherwise a
    * passing check stays true. With ParamsInd.sEnabled set, only the superclass result counts.
    */
   @Override
   public boolean checkValue() {
      final boolean testI = ParamsInd.sEnabled;
      boolean res = super.checkValue();
      if (!testI && res) {
         String msg = null;
         if (!testI && this.usesRangeEditor()) {
            res = this.checkSource(this.rangeEditor, this.rangeLabel.getText());
            if (testI || !res) {
               return res;
            }
         }
         if (msg != null) {
            JOptionPane.showMessageDialog(this, msg, SynevioLocales.getText(SignalSettingsPanel.labels[3]), 0);
            res = false;
         } else {
            res = true;
         }
      }
      return res;
   }

   /**
    * When the superclass accepts an empty value, the stored range indicator name must also pass
    * checkIndicator; with ParamsInd.sEnabled set, the superclass result is returned as is.
    */
   @Override
   public boolean acceptsEmpty() {
      final boolean testI = ParamsInd.sEnabled;
      boolean res = super.acceptsEmpty();
      if (!testI && res) {
         res = this.checkIndicator(this.signal.getParamValue(SignalSettingsPanel.labels[1]), this.rangeLabel.getText());
         if (testI || !res) {
            return res;
         }
      }
      return res;
   }

   @Override
   public void applyChanges() {
      final boolean testI = ParamsInd.sEnabled;
      super.applyChanges();
      this.signal.mIconLong = this.longIconChooser.getSelectedIcon();
      this.signal.mIconShort = this.shortIconChooser.getSelectedIcon();
      boolean show = this.usesIconPosition();
      if (!testI) {
         if (show) {
            // Index 0 is stored as 2 and index 1 as 1, the inverse of the mapping in populate.
            this.signal.mIconPosition = ((this.positionCombo.getSelectedIndex() == 0) ? 2 : 1);
         }
         show = this.usesRangeEditor();
      }
      if (show) {
         // Takes the name chosen in the range editor; the box is stored inverted, matching
         // populate.
         this.signal.setParamValue(SignalSettingsPanel.labels[1], this.rangeEditor.getSelectedName());
         this.signal.mDisplayWhenKnown = (testI ? this.displayWhenKnownBox.isSelected() : (!this.displayWhenKnownBox.isSelected()));
         // With ParamsInd.sEnabled set, the values just written are replaced by the same defaults
         // as in the else branch.
         if (testI) {
            this.signal.setParamValue(SignalSettingsPanel.labels[1], this.workingParams.mDisplayWith);
            this.signal.mDisplayWhenKnown = true;
         }
      } else {
         // Without a range editor, the range name falls back to the working params' display-with
         // value, and display-when-known is forced on.
         this.signal.setParamValue(SignalSettingsPanel.labels[1], this.workingParams.mDisplayWith);
         this.signal.mDisplayWhenKnown = true;
      }
      if (!testI) {
         if (this.requiresValue()) {
            // The selected combo index picks the level from levelsTen; for example, index 3 stores
            // levelsTen[3].
            this.signal.setParamValue(SignalSettingsPanel.labels[0], SignalIndicator.levelsTen[this.lowValueCombo.getSelectedIndex()]);
            this.signal.setParamValue(SignalSettingsPanel.labels[2], SignalIndicator.levelsTen[this.highValueCombo.getSelectedIndex()]);
            // Returning here keeps the high level just stored from being overwritten with 99.0
            // below.
            return;
         }
         // Without value combos, both levels are set to 99.0.
         this.signal.setParamValue(SignalSettingsPanel.labels[0], 99.0);
      }
      this.signal.setParamValue(SignalSettingsPanel.labels[2], 99.0);
   }
}
