/*
 * Restores the login frame to its normal state and sets up focus for typing. The password caret is
 * placed at the trimmed password's length. Focus lands on the user field when it is empty,
 * otherwise on the password field. Any exception is printed instead of propagated.
 */
package synevio;

import javax.swing.JFrame;

class LoginSubmitTask implements Runnable {
    
    final MainFrame2 owner;
    
    LoginSubmitTask(MainFrame2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String password = new String(owner.getFormPanel().passwordField.getPassword()).trim();
            if (password != null) {
                if(password.length() > 0) {
                    int len = password.length();
                    owner.getFormPanel().passwordField.setCaretPosition(len);
                }
            }
            String user = owner.getFormPanel().userField.getText();
            if (user.isEmpty()) {
                owner.getFormPanel().userField.requestFocusInWindow();                    
            } else {
                owner.getFormPanel().passwordField.requestFocusInWindow();
            }
            owner.setState(JFrame.NORMAL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }        
    }
    
}
