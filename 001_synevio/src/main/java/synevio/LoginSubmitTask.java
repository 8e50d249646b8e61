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
            String password = new String(MainFrame2.panelOf(owner).passwordField.getPassword()).trim();
            if (password != null) {
                if(password.length() > 0) {
                    int len = password.length();
                    MainFrame2.panelOf(owner).passwordField.setCaretPosition(len);
                }
            }
            String user = MainFrame2.panelOf(owner).usernameField.getText();
            if (user.isEmpty()) {
                MainFrame2.panelOf(owner).usernameField.requestFocusInWindow();                    
            } else {
                MainFrame2.panelOf(owner).passwordField.requestFocusInWindow();
            }
            owner.setState(JFrame.NORMAL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }        
    }
    
}
