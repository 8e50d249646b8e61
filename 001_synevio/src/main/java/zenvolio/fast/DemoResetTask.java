/*
 * Runs a demo account reset for the shared Lorritix account through Lorritix.client and reports
 * the outcome in a dialog. The dialog is created before the call, and its OK button stays hidden
 * until an outcome is written into it. The reset call blocks whichever thread runs this task.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.EventQueueWrapper;
import synevio.Lorritix;
import synevio.MessageDialog;

import java.awt.Dimension;

/**
 * Resets the demo account and reports the result in a message dialog.
 */
public class DemoResetTask implements Runnable {
    final AppConfig owner;

    private static final String strings[] = {
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
        decode("")
    };
    
    public DemoResetTask(AppConfig owner) {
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
                    mask = 54;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 2;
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
    public void run() {
        boolean cond = ParamsInd.sEnabled;
        
    	MessageDialog mdlg = new MessageDialog(owner, false,
        strings[0], "", strings[4],new Dimension(250, 115));
    	
    	mdlg.setOkVisible(false);
    	// The boolean result alone decides whether the success or the failure text is shown.
    	boolean success = Lorritix.client.resetDemoAccount(Lorritix.account);
        if (!cond) {
            if (success) {
                // On success, the task waits 250 ms and then calls EventQueueWrapper.waitForIdle
                // before it reveals OK and sets the success title and message. An interrupted
                // sleep is only printed.
                try {
                    Thread.sleep(250);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                	EventQueueWrapper.waitForIdle();
                	mdlg.setOkVisible(true);
                	mdlg.setTitle(strings[3]);
                    mdlg.setMessage(strings[1]);
                } catch (Exception e) {
    			    throw e;
    			}
                return;
            }
        	// On failure, the task sets the failure title and reveals OK, then falls through to
        	// set the shared message.
        	mdlg.setTitle(strings[5]);
        	mdlg.setOkVisible(true);
        }
        mdlg.setMessage(strings[2]);

    }
}
