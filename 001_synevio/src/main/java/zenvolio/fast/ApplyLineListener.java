/*
 * Action listener that puts the owner's selected chart panel into draw mode 6, using the line
 * color and width from the app's ParamsIndLine settings. Along the way it sets the owner's mode
 * and selects the owner's second line tool item, so the toolbar state follows the panel.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyLineListener implements ActionListener {
    final ActionTarget owner;

    private static final String strings[] = { 
    	decode(""), decode("") 
    };
    
    ApplyLineListener(ActionTarget owner) {
        this.owner = owner;
    }

    // XORs every character with a five-value repeating key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean checked = owner.selectedPanel.drawMode == 6;
        boolean unchecked = owner.selectedPanel.drawMode != 0;
        
        // With sEnabled false, any nonzero mode is first reset by calling startDrawing with mode
        // 0. The method then returns only if that mode was 6, so a second click turns the tool
        // off. With sEnabled true, any nonzero mode returns early.
        if ( !ParamsInd.sEnabled ) {
            if ( unchecked ) {
                owner.selectedPanel.startDrawing(null, 0, 0);
            }
            unchecked = checked;
        }
        
        if (unchecked) return;
        
        owner.setMode( strings[0] );
        owner.secondLineToolItem.setSelected(true);
        ParamsIndLine line = AppContext2.getInstance().getIndicator( strings[1], ParamsIndLine.class );
        owner.selectedPanel.startDrawing(line.mLineColor, line.mLineWidth, 6);
    }
}
