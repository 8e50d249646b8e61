/*
 * When an action fires, opens the URL held by the shared AppContext2 instance through
 * AppConfig.openUrl. A MalformedURLException is printed and the action then does nothing.
 */
package zenvolio.fast;

import synevio.AppConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;

public class UrlOpenListener implements ActionListener {
    final AppConfig owner;

    public UrlOpenListener( final AppConfig owner ) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed ( ActionEvent e ) {
        try {
            AppConfig.openUrl( AppContext2.getInstance().getUrl() );
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
    }
}
