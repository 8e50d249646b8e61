package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailListener implements ActionListener {
    MainFrame2 owner;

    @Override
    public void actionPerformed(ActionEvent e) {
        MainFrame2.panelOf(owner).keyText.setText("");
        MainFrame2.panelOf(owner).valueText.setText("");

        KeyValue ev = owner.pickRandomEntry();

        if (ev == null)
            return;
        
        MainFrame2.panelOf(owner).keyText.setText(ev.key);
        MainFrame2.panelOf(owner).valueText.setText(ev.value);
    }
}
