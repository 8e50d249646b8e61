/*
 * A symbol entry field that starts a security lookup when Enter is pressed or focus is lost, using
 * the text in upper case. A focus loss also reports the text to the form's owner, unless it equals
 * the form's current value. The public setText only prints a line and leaves the text unchanged,
 * so code must use setSymbolText to change what the field shows. The border is drawn as left, top
 * and bottom lines only.
 */
package synevio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.Line2D;
import java.util.List;

import zenvolio.fast.AppContext2;

public class UpperCaseField extends FilteredTextField implements TextReceiver, ActionListener, FocusListener 
{ 
	private static final long serialVersionUID = 1L;
	
	final SymbolInputPanel form;
	public UpperCaseField(SymbolInputPanel form)
	{
		this.form = form;		 
		this.setFont(AppContext2.getInstance().defaultFont);
		this.addFocusListener(this);
		setOpaque(true);
	}
	

	@Override
	public void showText(String text)
	{			
		// Skips text equal to the form's current value, which avoids a repeated lookup and a
		// repeated notification.
		if(form.getValue().equals(text)) 
			return;

        runLookup(text);

		// With no owner, the lookup still runs but nobody is notified. Otherwise the owner must
		// implement ValueListener, or the cast throws a ClassCastException.
		if(form.owner == null)
			return;


		((ValueListener) form.owner).onValue(strings[1], text);
		
	}
	
	
   @Override
   public void showTexts(List<String> result)
	{
		// Only the first result is used; an empty list throws IndexOutOfBoundsException.
		showText(result.get(0));		
	}	
	
    public void runLookup(String text)
	{
		// A new worker is made for each lookup, so quick repeated entries each start their own
		// lookup.
		new SecurityDefinitionWorker(this, text).execute();
	}
	
    @Override
    public void setText( String text) 
    {
    	// Prints strings[0] and ignores the argument, so calls through this method leave the field
    	// unchanged.
    	System.out.println(strings[0]);
    }
    
    public void setSymbolText( String text)
    {
    	// Skips the update when the text is already shown, which avoids a needless document
    	// change.
    	String oldText = getText();
    	if(oldText.equals(text))
    		return;
    	
    	super.setText(text);
    	
    }
    
    
    @Override
    public void actionPerformed(ActionEvent e) 
    {                            	
    	// Pressing Enter only starts a lookup. Unlike a focus loss, it does not go through
    	// showText, so the owner is not notified.
    	String notCaseSensetiveText = getText().toUpperCase();
    	runLookup(notCaseSensetiveText);
    }
    
    
 @Override
 public void focusGained(FocusEvent event) 
 {
 }
 
 @Override
 public void focusLost(FocusEvent event) 
 {
	 
	 showText(UpperCaseField.this.getText().toUpperCase());
	 	 	
 }
 
 
 @Override
 protected void paintBorder(Graphics graphics)
	{
		Graphics2D graphics2 = (Graphics2D) graphics;
		Stroke stroke = new BasicStroke(1,  BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL);
		graphics2.setStroke(stroke);
	
		graphics2.setColor(Color.gray);
		
		Line2D rectangle = new Line2D.Double();
		
		rectangle.setLine(0, 0, 0, getHeight());
		graphics2.draw(rectangle);
		
		rectangle.setLine(0, 0, getWidth(), 0);
		graphics2.draw(rectangle);
		
		// The bottom line is drawn at height minus one so that it falls inside the component. No
		// right edge is drawn.
		rectangle.setLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		graphics2.draw(rectangle);		
	}
	
 final static String[] strings = { decode(""), decode("") };

 // Decodes an entry of the XOR-encoded string table
 private static String decode(String encoded)
 {
	char[] chars = encoded.toCharArray();
	int i = 0;
	while (i < chars.length) {
		chars[i] = (char) (chars[i] ^ keyAt(i % 5));
		i++;
	}
	return new String(chars).intern();
 }

 private static int keyAt(int index)
 {
	switch (index)
	{
		case 0:		return 55;
		case 1:		return 98;
		case 2:		return 40;
		case 3:		return 63;
		default:	return 106;
	}
 }

 static SymbolInputPanel getForm(UpperCaseField obj) { return obj.form;}
}
