package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;

class UrlOpenListener implements ActionListener {
    final ActionController owner;

    UrlOpenListener ( final ActionController owner ) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed ( ActionEvent e ) {
        try {
            ActionController.openUrl( AppContext2.getInstance().getUrl() );
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
    }
}
