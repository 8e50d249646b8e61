package synevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zenvolio.fast.AppContext2;

public class AppConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void workspaceIsSavedAndReadBack() throws Exception {
        AppContext2.settingsFile = new File(folder.getRoot(), "settings.properties");
        AppContext2.getInstance().workspaceFile = new File(folder.getRoot(), "workspace.dat").getPath();

        AppConfig window = new AppConfig("", 0, 0, 800, 600);
        window.setBounds(5, 6, 700, 500);
        TradeWindow.toggleVisible(true);
        TradeWindow board = TradeWindow.instance;
        board.setBounds(20, 30, 400, 300);
        window.saveWorkspace();
        board.dispose();
        window.dispose();

        AppConfig next = new AppConfig("", 0, 0, 800, 600);
        next.openWorkspace(AppContext2.getInstance().workspaceFile);
        assertEquals(new Rectangle(5, 6, 700, 500), next.getBounds());
        assertNotSame(board, TradeWindow.instance);
        assertTrue(TradeWindow.instance.isVisible());
        assertEquals(new Rectangle(20, 30, 400, 300), TradeWindow.instance.getBounds());
        next.dispose();
    }
}
