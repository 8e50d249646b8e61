/*
 * Contract for components that display either one text or a list of texts.
 */
package synevio;

import java.util.List;

public interface TextReceiver {
    
    public void showText(String text);
    
    public void showTexts(List<String> userCodes);
    
}
