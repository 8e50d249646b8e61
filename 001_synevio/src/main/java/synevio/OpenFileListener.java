/*
 * Handles an action event by letting the user choose a directory, starting in the path held by
 * window.title, and opening a fresh MainWindow for the chosen path.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class OpenFileListener implements ActionListener {
    final MainWindow window;
    
    OpenFileListener(MainWindow window) {
        this.window = window;
    }
    
    @Override
    public void actionPerformed(ActionEvent arg0) {
        JFileChooser chooser = new JFileChooser(window.title);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(window.frame) == JFileChooser.APPROVE_OPTION) {
            String selFile = chooser.getSelectedFile().getPath();
            // The constructed window is not kept by this listener.
            new MainWindow(selFile);
        }
    }
}
