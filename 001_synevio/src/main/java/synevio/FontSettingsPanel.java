/*
 * A settings panel for choosing a UI font family and size, with a locale selector that starts
 * hidden and a preview pane below. setValues loads the locale list and the current choices,
 * populateFamilies rebuilds the family list from AppContext2 while keeping the previous pick, and
 * updateTexts relabels the controls for a locale. Both setValues and updateTexts finish through
 * refreshPreview and applyFonts. applyFonts turns the current combo selections into a primary font
 * for labels and preview and a fixed-family secondary font for the combos. Action events from the
 * three combos go to RefreshListener, UpdateAction and IndexSelectionListener.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import zenvolio.fast.AppContext2;

class FontSettingsPanel extends JPanel
{
  private static final long serialVersionUID = 1;
  JLabel familyLabel;
  JComboBox familyCombo;
  JLabel sizeLabel;
  CachedWidthComboBox sizeCombo;
  FontPreviewPane preview;
  JLabel localeLabel;
  JComboBox localeCombo;
  /**
   * Used by the labels and the preview, and replaced on every applyFonts call.
   */
  Font primaryFont;
  /**
   * Used by the combo boxes. It has the same size as primaryFont but a fixed family from the
   * string table.
   */
  Font secondaryFont;
  final ControlPanel settings;
  private static final String[] strings;

  // Decodes the obfuscated string table.
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int idx = 0; idx < encoded.length; idx++) {
      char[] chars = encoded[idx].toCharArray();
      int pos = 0;
      while (pos < chars.length) {
        int key;
        switch (pos % 5) {
          case 0:
            key = 61;
            break;
          case 1:
            key = 122;
            break;
          case 2:
            key = 69;
            break;
          case 3:
            key = 27;
            break;
          default:
            key = 46;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      }
      decoded[idx] = new String(chars).intern();
    }
    strings = decoded;
  }
  
  FontSettingsPanel(ControlPanel s) {
    this.settings = s;
    GroupLayout l = new GroupLayout(this);
    setLayout(l);
    l.setAutoCreateContainerGaps(false);
    l.setAutoCreateGaps(false);
    

    // Both fonts start from the panel's inherited style and size until applyFonts replaces them
    // with the chosen size.
    this.primaryFont = new Font(strings[5], getFont().getStyle(), getFont().getSize());
    this.secondaryFont = new Font(strings[5], getFont().getStyle(), getFont().getSize());
    

    this.localeLabel = new JLabel(strings[1]);
    // Hidden at start. GroupLayout skips invisible components by default, so the locale row takes
    // no space until it is shown.
    this.localeLabel.setVisible(false);
    this.localeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    this.localeLabel.setFont(this.primaryFont);
    // The single placeholder entry only gives the combo an initial preferred size; setValues later
    // swaps in the real locale list.
    this.localeCombo = new JComboBox(new String[] { strings[3] });
    this.localeCombo.setVisible(false);
    this.localeCombo.setFont(this.primaryFont);
    this.localeLabel.setLabelFor(this.localeCombo);
    this.localeCombo.setEditable(false);
    this.localeCombo.setMaximumSize(this.localeCombo.getPreferredSize());
    this.localeCombo.addActionListener(new RefreshListener(this));
    

    this.familyLabel = new JLabel(SynevioLocales.getText(strings[0]));
    this.familyLabel.setAlignmentX(0.0F);
    // Starts with one entry whose key and text are the same string. DefaultComboBoxModel selects
    // that entry, so applyFonts and refreshPreview find a selection before setValues runs.
    this.familyCombo = new JComboBox(new DefaultComboBoxModel(new KeyValue[] { new KeyValue(strings[2], strings[2]) }));
    this.familyCombo.setAlignmentX(0.0F);
    this.familyLabel.setLabelFor(this.familyCombo);
    // Capping at the locale combo's preferred size stops the family combo from stretching to the
    // full panel width.
    this.familyCombo.setMaximumSize(this.localeCombo.getPreferredSize());
    this.familyCombo.setMaximumRowCount(10);
    this.familyCombo.addActionListener(new UpdateAction(this));
    

    this.sizeLabel = new JLabel(SynevioLocales.getText(strings[4]));
    this.sizeLabel.setAlignmentX(0.0F);
    // The offered point sizes; applyFonts casts the selected item back to Integer.
    Integer[] options = { 8, 9, 10, 11, 12, 13, 14, 16, 18 };
    this.sizeCombo = new CachedWidthComboBox(options);
    this.sizeCombo.setAlignmentX(0.0F);
    this.sizeCombo.setMaximumSize(this.localeCombo.getPreferredSize());
    this.sizeCombo.addActionListener(new IndexSelectionListener(this));
    this.sizeLabel.setLabelFor(this.sizeCombo);
    
    this.preview = new FontPreviewPane(s);
    Dimension d = this.preview.getPreferredSize();
    // The height is capped at 100 pixels, while the huge width lets the preview stretch across the
    // panel.
    d.height = 100;
    d.width = 9999999;
    this.preview.setMaximumSize(d);
    

    // Horizontally, the labels form a right-aligned column and the combos a left-aligned column
    // beside it, with the preview spanning the same width.
    l.setHorizontalGroup(l.createSequentialGroup().addContainerGap().addGroup(l.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(l.createSequentialGroup().addGroup(l
    
      .createParallelGroup(GroupLayout.Alignment.TRAILING)
      .addComponent(this.familyLabel).addComponent(this.sizeLabel)
      .addComponent(this.localeLabel))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.familyCombo).addComponent(this.sizeCombo)
      .addComponent(this.localeCombo))).addComponent(this.preview)).addContainerGap());
    



    // Vertically, the locale, family and size rows follow one another, each aligned on its text
    // baseline, and the preview comes last.
    l.setVerticalGroup(l.createSequentialGroup().addContainerGap().addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.localeLabel).addComponent(this.localeCombo)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.familyLabel).addComponent(this.familyCombo)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.sizeLabel).addComponent(this.sizeCombo)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.preview).addContainerGap());
  }
  
  public Locale getSelectedLocale()
  {
    // Indexes the available-locale array directly, so the combo's entries must follow that array's
    // order, as setValues builds them. With no selection the index is -1 and the lookup throws
    // ArrayIndexOutOfBoundsException.
    return SynevioLocales.getAvailableLocales()[this.localeCombo.getSelectedIndex()];
  }
  
  public void refreshPreview() {
    Object selectedFontFamily = this.preview;
    if (AppState.flag == 0) {
      if (selectedFontFamily == null) {
        return;
      }
      selectedFontFamily = this.familyCombo.getSelectedItem();
    }
    String font2 = ((KeyValue)selectedFontFamily).getKey();
    String key = ((KeyValue)this.familyCombo.getSelectedItem()).getKey();
    // Gives the preview the selected locale together with the selected family's key.
    this.preview.showFontFamily(getSelectedLocale(), font2, key);
  }
  
  public void setValues(Locale locale, String font1, int fontSize) {
    int flag = AppState.flag;
    Locale[] locales = SynevioLocales.getAvailableLocales();
    String[] locTitles = new String[locales.length];
    int selectedIndex = 0;
    int j = 0;
    
    while ((flag != 0) || (j < locales.length)) {
      // Each title is the locale's name in its own language, for example Deutsch for German.
      locTitles[j] = locales[j].getDisplayName(locales[j]);
      // The match compares names in the default locale. With locales [English, German] and German
      // passed in, selectedIndex ends at 1; with no match it stays 0.
      boolean same = locales[j].getDisplayName().equals(locale.getDisplayName());
      if (flag == 0) {
        if (same) {
          selectedIndex = j;
        }
      } else {
        selectedIndex = same ? 1 : 0;
      }
      j++;
    }
    
    DefaultComboBoxModel model = new DefaultComboBoxModel(locTitles);
    this.localeCombo.setModel(model);
    this.localeCombo.setSelectedIndex(selectedIndex);
    
    // The family list is rebuilt before the family is set, so the requested family is among the
    // entries.
    populateFamilies(locale);
    
    // The item's text comes from the same getText2 lookup that populateFamilies uses for display.
    this.familyCombo.setSelectedItem(new KeyValue(font1, SynevioLocales.getText2(strings[8], font1)));
    
    this.sizeCombo.setSelectedItem(fontSize);
    
    refreshPreview();
    applyFonts();
  }
  
  public void populateFamilies(Locale loc) {
    int flag = AppState.flag;
    String selectedKey = null;
    // The current selection is read before the model is replaced, so the same family can be
    // selected again in the new list.
    Object currentFont = this.familyCombo.getSelectedItem();
    if (flag == 0) {
      if (currentFont != null) {
        selectedKey = ((KeyValue)this.familyCombo.getSelectedItem()).key;
      }
    } else {
      selectedKey = ((KeyValue)currentFont).key;
    }
    
    // For example, with Serif selected and families [Dialog, Serif, SansSerif], the loop below
    // ends with selectedIndex 1. An unmatched or empty selection leaves index 0.
    String[] families = AppContext2.getInstance().getFontFamilies();
    
    KeyValue[] nv = new KeyValue[families.length];
    int selectedIndex = 0;
    
    for (int index = 0; (index < nv.length) || ((flag != 0) && (index == 0)); index++)
    {
      if (flag == 0) {
        if ((selectedKey != null) && (families[index].equals(selectedKey))) {
          selectedIndex = index;
        }
      } else {
        selectedIndex = selectedKey.equals(selectedKey) ? 1 : 0;
      }
      // Each entry is keyed on the raw family name and shows the text getText2 returns for it.
      nv[index] = new KeyValue(families[index], SynevioLocales.getText2(strings[8], families[index]));
    }
    if (flag != 0) {
      this.familyCombo.setSelectedIndex(selectedIndex);
      return;
    }
    DefaultComboBoxModel families2 = new DefaultComboBoxModel(nv);
    this.familyCombo.setModel(families2);
    if (selectedIndex == -1) {
      return;
    }
    // An empty family list makes this call throw IllegalArgumentException, because index 0 is then
    // out of range.
    this.familyCombo.setSelectedIndex(selectedIndex);
  }
  
  public void updateTexts(Locale loc) {
    populateFamilies(loc);
    this.localeLabel.setText(SynevioLocales.getText(loc, strings[7]));
    this.familyLabel.setText(SynevioLocales.getText(loc, strings[6]));
    this.sizeLabel.setText(SynevioLocales.getText(loc, strings[4]));
    refreshPreview();
    // Fonts are applied last, so the relabelled controls get the current family and size.
    applyFonts();
  }
  
  public void applyFonts() {
    // Both combos need a selection here, the family holding a KeyValue and the size an Integer, or
    // the casts and the unboxing fail.
    String fontFamily1 = ((KeyValue)this.familyCombo.getSelectedItem()).getKey();
    int size = ((Integer)this.sizeCombo.getSelectedItem()).intValue();
    this.primaryFont = new Font(fontFamily1, Font.PLAIN, size);
    // For the secondary font only the size follows the user's choice; its family is a fixed
    // string-table entry.
    this.secondaryFont = new Font(strings[9], Font.PLAIN, size);
    // The labels and the preview show the chosen family, while the combo lists use the secondary
    // font.
    this.localeLabel.setFont(this.primaryFont);
    this.localeCombo.setFont(this.secondaryFont);
    this.familyLabel.setFont(this.primaryFont);
    this.familyCombo.setFont(this.secondaryFont);
    this.sizeLabel.setFont(this.primaryFont);
    this.sizeCombo.setFont(this.secondaryFont);
    this.preview.setFont(this.primaryFont);
  }
}
