/*
 * When an action fires, opens the signal picker seeded with the owning panel's current selection.
 * If the picker returns a list, that list becomes the panel's selection and replaces the contents
 * of the panel's candle list. A null result leaves both unchanged.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class ListRefreshListener implements ActionListener {
	/**
	 * Decoded once at class load and looked up through SynevioLocales.getText for the picker's
	 * text argument.
	 */
	private static final String textKey = decode( "" );
    final CandleSignalPanel owner;

    ListRefreshListener( CandleSignalPanel candleSignalPanel ) {
        owner = candleSignalPanel;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        ArrayList newList = SignalPickerDialog
        .chooseSignals(null, owner.findParentPanel(),
        SynevioLocales.getText( textKey ),
            owner.selectedSignals );

        // A null list from the picker means no change, so the method returns before touching the
        // candle list.
        if (newList != null) {
            owner.selectedSignals = newList;
        } else
            return;

        // setListData replaces the whole list content with the new selection.
        CandleSignalPanel
                .getCandleList( owner )
                .setListData(
                    owner.selectedSignals
                        .toArray() );
    }

    // the text key is kept XOR-encoded and decoded once when the class loads
    private static String decode( String encoded ) {
        // Each char is XORed with a key chosen by its position modulo 5. For example, index 7
        // gives 7 % 5 = 2, so it uses key 106. Index 5 wraps back to key 114.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded keys share one String instance.
        return new String( chars ).intern();
    }
}
