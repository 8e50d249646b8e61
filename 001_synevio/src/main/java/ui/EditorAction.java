/*
 * A Swing action bound to a DialogPanel. Its display name is looked up in UIManager, in the
 * editor's locale, under a key computed once when the class loads. Performing the action calls
 * DialogPanel.triggerAction on that editor.
 */
package ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

class EditorAction extends AbstractAction
{

    public EditorAction(DialogPanel editor)
    {
        // The static block has already set nameKey when super runs, because class initialization
        // finishes before any constructor. UIManager.getString gives a null name when the key has
        // no entry.
        super(UIManager.getString(nameKey, editor.getLocale()));
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        DialogPanel.triggerAction(editor);
    }

    final DialogPanel editor;
    private static final String nameKey;

    static
    {
        // Decodes the XOR-masked resource key.
        char ac[] = "".toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 10;
                break;
            case 1:
                key = 83;
                break;
            case 2:
                key = 12;
                break;
            case 3:
                key = 47;
                break;
            default:
                key = 95;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }

        // Interning makes the key the canonical shared String.
        nameKey = (new String(ac)).intern();
    }
}
