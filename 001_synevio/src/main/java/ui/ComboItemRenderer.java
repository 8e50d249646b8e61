/*
 * Basic combo box item renderer, tagged as a look-and-feel UIResource.
 */
package ui;

import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ComboItemRenderer extends BasicComboBoxRenderer implements UIResource {

}
