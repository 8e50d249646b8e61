/*
 * Action listener that takes the selected row of one of two tables in an option chain frame, looks
 * up the matching symbol finder path, logs it to standard output and passes it to the frame's
 * selectPath. The export type given at construction picks the table. TEXT_RESULTS reads the text
 * result table against the full path list and then switches tabs. Any other type reads the path
 * table against the filtered list.
 */
package synevio;

import synevio.types.symbolfinder.SymbolFinderPath;

import java.awt.event.ActionEvent;

class ResultSelectListener implements java.awt.event.ActionListener
{
    final OptionChainFrame panel;
    private final ExportType mode;

    ResultSelectListener(OptionChainFrame panel, ExportType mode)
    {
        this.panel = panel;
        this.mode = mode;
    }

    public void actionPerformed(ActionEvent event)
    {
        int selectedRow;
        SymbolFinderPath path;
        if (mode != ExportType.TEXT_RESULTS)
        {
            // The view row index is used directly as a list index, so filteredPaths must hold the
            // rows in the table's displayed order.
            selectedRow = this.panel.pathTable.getSelectedRow();
            path = this.panel.filteredPaths.get(selectedRow);
            System.out.println(ENCODED_DATA[1] + selectedRow + ENCODED_DATA[0] + path.toString());
            OptionChainFrame.selectPath(this.panel, path, "");
        }
        else
        {
            selectedRow = this.panel.textResultTable.getSelectedRow();
            // The text result table is indexed into allPaths, not the filtered list, so its rows
            // follow the full path list.
            path = this.panel.allPaths.get(selectedRow);
            System.out.println(ENCODED_DATA[1] + selectedRow + ENCODED_DATA[0] + path.toString());
            OptionChainFrame.selectPath(this.panel, path, "");
            // Shows the tab at FUTURES' ordinal position, which relies on the tab order following
            // the ExportType declaration order.
            this.panel.tabs.setSelectedIndex(ExportType.FUTURES.ordinal());
        }
    }

    private static final String[] ENCODED_DATA = new String[] {
        decode(""),
        decode(""),
    };

    // XORs each character with a rolling five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
