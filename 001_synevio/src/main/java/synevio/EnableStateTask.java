/*
 * Runnable that sets the user and password fields, their labels and the register and login buttons
 * all to one enabled state. It then rebuilds the message panel with the given status and detail,
 * and repaints the whole panel at once so the change shows without waiting for a queued repaint.
 */
package synevio;

 class EnableStateTask implements Runnable {
	
	// Context
	final LoginPanel owner;
  final private boolean enabled;
  final private String status;
  final private String detail;
    
  // Constructor
	EnableStateTask(LoginPanel owner, boolean enabled, String status, String detail) {
		this.owner = owner;
		this.enabled = enabled;
		this.status = status;
		this.detail = detail;
	}
	
	// Entry point
	public void run() {
    // Update fields
	    owner.userLabel.setEnabled(enabled);
			owner.userField.setEnabled(enabled);
      owner.passwordLabel.setEnabled(enabled);
      owner.passwordField.setEnabled(enabled);
      owner.registerButton.setEnabled(enabled);
      owner.loginButton.setEnabled(enabled);

			// Update message
			owner.buildMessagePanel(owner.messagePanel, status, detail);
      // Repaint panel
      owner.paintImmediately(0, 0, owner.getWidth(), owner.getHeight());      			
  }
  
}
