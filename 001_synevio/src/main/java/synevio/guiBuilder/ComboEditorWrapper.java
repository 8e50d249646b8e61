/*
 * Adapts a delegate ComboBoxEditor so that a ListItem is shown as label text, and text that still
 * matches that label is handed back as the original ListItem. setItem records the item and the
 * exact text it wrote into the delegate. getItem later compares the delegate's current text
 * against that saved text. Component, selection and listener calls pass straight through to the
 * delegate.
 */
package synevio.guiBuilder;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

import synevio.spinners.editors.FormulaFormatter;

 /*
Wraps a combo box editor so that ListItem entries are shown as text and edited text is mapped back to the item.
 */

 public class ComboEditorWrapper implements ComboBoxEditor {
                 ComboBoxEditor editor;
                 String text;
                 ListItem item;
                  final MappedComboEditor owner;
                 private final static String separator="";
                 public ComboEditorWrapper(MappedComboEditor owner, ComboBoxEditor editor)
                     {
                     this.owner = owner;
                     this.editor = editor;
                     }
  @Override
  public Component getEditorComponent() { return editor.getEditorComponent(); }
  @Override
  public void setItem(Object anObject)
  {
  // The static flag is read once, so every check in this call sees the same value even if another
  // editor changes it meanwhile.
  boolean bypassChecks = ParamEditor.bypassChecks;
  if(!bypassChecks && anObject == null) { editor.setItem(null);
      return;
  }
  // Typed strings go to the delegate unchanged and leave item and text untouched, so getItem still
  // compares against the last ListItem's text.
  if(!bypassChecks && anObject instanceof String) { editor.setItem(anObject);
      return;
  }
  ListItem item = (ListItem) anObject;

  this.item = item;
  // In formula mode only the owner's label for the item's value is shown, with owner.invName as
  // the fallback when the owner has none.
  if(!bypassChecks && owner.formulaMode) {
      text = owner.getLabelFor(ListItem.valueOf(item));
      if (this.text == null)
          text=(owner.invName);
      editor.setItem(text);
      return;
  }

      String localItem=owner.getLabelFor(ListItem.valueOf(item));
      if (localItem == null)
          localItem=(owner.invName);
      // When the owner's label equals the item's own label ignoring case, the label is shown once,
      // e.g. "Buy" versus "buy" shows "Buy"; otherwise both are joined with separator.
      if (!bypassChecks && localItem.equalsIgnoreCase(ListItem.labelOf(this.item))){
           text = ListItem.labelOf(this.item);
           editor.setItem(text);

      }
      else
      {
          text = ListItem.labelOf(this.item) + separator + localItem + "";
      editor.setItem(text);
    }
  }


  @Override
  public Object getItem()
  {
  boolean bypassChecks = ParamEditor.bypassChecks;
  Object result = editor.getItem();
  if (!bypassChecks && result == null)return result;
  // The cast assumes the delegate holds a String. Both sides pass through stripSuffix, so a suffix
  // alone never breaks the match; a match returns the stored ListItem, anything else the stripped
  // text.
  String stripped = FormulaFormatter.stripSuffix((String) result);
  if (!bypassChecks && stripped.equalsIgnoreCase(FormulaFormatter.stripSuffix(text)))
  { return this.item; }
  return stripped;
  }
  @Override
  public void selectAll() { editor.selectAll(); }
  @Override
  public void addActionListener(ActionListener l)
  {
  editor.addActionListener(l);
  }
  @Override
  public void removeActionListener(ActionListener l) { editor.removeActionListener(l); }

  }
