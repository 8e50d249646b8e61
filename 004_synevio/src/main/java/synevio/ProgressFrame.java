/*
 * Update-progress window. The centre holds a message panel with the update image and the localized
 * checking-updates text; a bordered label and a 0–100 progress bar run along the bottom. Building
 * the frame shows it at once, and the bar stays hidden until the first setProgress call. addNotify
 * sizes the frame to 460x130, centres it and sets SynevioUpdate.waiter to true. close hides the
 * frame and sends WINDOW_CLOSED to its own listener, which clears waiter, then disposes it, so
 * waiter tracks whether the window is up.
 */
package synevio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ProgressFrame extends JFrame implements WindowListener
{
	private static final long serialVersionUID = 1L;
	private JLabel progressLabel = null;
    private JProgressBar progressBar = null;
    
    public ProgressFrame()
    {
        // The title comes from the shared SynevioUpdate.m_productName, which must be set first.
        super(SynevioUpdate.m_productName);
        initialize();
    }
    
    public void setProgress (int progress)
    {
        if (progressBar != null)
        {
            progressBar.setValue(progress);
            // Each call also shows the bar, which initialize hides right after the window appears.
            progressBar.setVisible(true);
        }
    }
    
    public void setWindowText(String text)
    {
        if (progressLabel != null)
            progressLabel.setText(text);
    }
    
    private void initialize()
    {
        // set the window icon, except on the Mac
        String os = System.getProperty("os.name");
        // Uppercased so any os.name beginning with "Mac", whatever its case, skips the icon.
        os = os.toUpperCase();
        
        if( ! os.startsWith("MAC") )
        {
            Image appImage = Misc.getImage("app_icon_small.png");
            setIconImage(appImage);
        }
        
        progressLabel = new JLabel();
        // BorderLayout assigns child bounds during layout, so these fixed bounds are replaced.
        progressLabel.setBounds(new Rectangle(4, 12, 393, 16));
        progressLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
        progressLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
        progressLabel.setText("");
        
        Border paddingBorder = BorderFactory.createEmptyBorder(4, 0, 0, 0);
        Border border = BorderFactory.createLineBorder(Color.WHITE);
        // Draws a white outer line with 4 pixels of padding above the text inside it.
        progressLabel.setBorder(BorderFactory.createCompoundBorder(border, paddingBorder));
        
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(progressLabel, BorderLayout.CENTER);
        // Creates the bar lazily. This must run before the direct progressBar dereference below,
        // or that line would throw NullPointerException.
        bottomPanel.add(getProgressBar(), BorderLayout.EAST);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        
        ImageIcon icon = Misc.getImageIcon("update_image.png");

        MessagePanel messagePanel = new MessagePanel(SynevioLocales.getText("SynevioUpdateCheckingUpdates"), icon);
        
        addWindowListener(this);
        
        getContentPane().add(messagePanel, BorderLayout.CENTER);

        // Showing the frame creates its peer, which calls addNotify (size, centre, waiter = true)
        // before the bar is hidden.
        setVisible(true);
        
        progressBar.setVisible(false);
        
        toFront();
    }
    
    /**
     * Enlarges the frame to at least half the usable screen in each direction. With bounds
     * 1920x1040 and a 460x130 frame, w = max(960, 460) = 960 and h = max(520, 130) = 520, placed
     * around the centre point. The frame is maximized only when both sides reach the full bounds.
     */
    public void center()
    {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Point center = ge.getCenterPoint();
        Rectangle bounds = ge.getMaximumWindowBounds();
        int w = Math.max(bounds.width / 2, Math.min(getWidth(), bounds.width));
        int h = Math.max(bounds.height / 2, Math.min(getHeight(), bounds.height));
        int x = center.x - w/2;
        int y = center.y - h/2;
        setBounds(x, y, w, h);
        if (w == bounds.width && h == bounds.height)
            setExtendedState(MAXIMIZED_BOTH);
        validate();
    }
    
    public void addNotify()
    {
        super.addNotify();
        this.setSize (460, 130);
        this.setLocationRelativeTo(null);
        toFront();
        // Set whenever the peer is created, paired with windowClosed clearing it.
        SynevioUpdate.waiter = true;
    }
    
    public void removeNotify()
    {
      super.removeNotify();
    }
    
    private JProgressBar getProgressBar()
    {
        if (progressBar == null)
        {
            progressBar = new JProgressBar(0, 100);
            progressBar.setBounds(new Rectangle(26, 36, 349, 21));
            progressBar.setStringPainted(true);
            progressBar.setValue(0);
        }
        return progressBar;
    }
    
    @Override
    public void windowActivated(WindowEvent e) 
    {
      // Raises the window again each time it is activated.
      toFront();
    }

    public void windowClosed(WindowEvent e) 
    {
        // Reached through close's posted event, and also through dispose.
        SynevioUpdate.waiter = false;
    }
    
    @Override
    public void windowClosing(WindowEvent e) 
    {
      
    }

    @Override
    public void windowDeactivated(WindowEvent e) 
    {        
      
    }

    @Override
    public void windowDeiconified(WindowEvent e) 
    {      
      
    }

    @Override
    public void windowIconified(WindowEvent e) 
    {
      
    }
    
    public void windowOpened(WindowEvent e) 
    {        
      
    }
  
    /**
     * Hiding first, then processWindowEvent, delivers WINDOW_CLOSED synchronously to this frame's
     * listeners (itself included) before dispose frees the native resources.
     */
    public void close()
    {
      // hide it
      setVisible(false);
      
      // post event
      WindowEvent evt = new WindowEvent(this,WindowEvent.WINDOW_CLOSED);
      processWindowEvent(evt);
      
      // Get rid of window resources.
      dispose();        
    }
    
    public static void main(String[] args) 
    {
      ProgressFrame frame = new ProgressFrame();
      // Stand-alone preview; the close operation is set after the constructor has already shown
      // the frame.
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
