package synevio;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ExtendedTableHeader extends JTableHeader
{
    private static final long serialVersionUID = 3905245628094035000L;

    private Vector<Object> columns;

    private static final String uiClassId;

    // Registers the header's UI delegate with the look and feel
    static {
        uiClassId = decode("");
        UIManager.put(uiClassId, decode(""));
        UIManager.put(decode(""), GroupedHeaderUI.class);
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            char c;
            switch(i % 5) {
            case 0: c = 0x50; break;
            case 1: c = 0x3b; break;
            case 2: c = 0x7b; break;
            case 3: c = 0x70; break;
            default: c = 0x73; break;
            }
            chars[i] = (char)(chars[i] ^ c);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public String getUIClassID()
    {
        return uiClassId;
    }

    // Column reordering is never allowed
    @Override
    public void setReorderingAllowed(boolean bufSize) {}

    @Override
    public boolean getReorderingAllowed()
    {
        return false;
    }

    // Returns the groups leading to the given column, or null if no group holds it
    public Enumeration getColumnVectors(TableColumn column)
    {
        if(columns == null)
            return null;
        for(Enumeration evt = columns.elements(); evt.hasMoreElements();) {
            ColumnGroup mgr = (ColumnGroup)evt.nextElement();
            Vector path = mgr.collectPath(column, new Vector<Object>());
            if(path != null)
                return path.elements();
        }
        return null;
    }

    // Passes the column model's margin on to every group
    public void updateColumnMargins()
    {
        if(columns == null)
            return;
        TableColumnModel model = getColumnModel();
        int cur = model.getColumnMargin();
        for(Enumeration enumeration = columns.elements(); enumeration.hasMoreElements();)
        {
            ColumnGroup pi = (ColumnGroup)enumeration.nextElement();
            pi.setMargin(cur);
        }
    }

    // Also passes the renderer on to every group
    @Override
    public void setDefaultRenderer(TableCellRenderer item)
    {
        super.setDefaultRenderer(item);
        if(columns == null)
            return;
        for(Enumeration i = columns.elements(); i.hasMoreElements();)
        {
            ColumnGroup column = (ColumnGroup)i.nextElement();
            column.setHeaderRenderer2(item);
        }
    }
}
