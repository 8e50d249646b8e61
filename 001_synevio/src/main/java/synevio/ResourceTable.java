/*
 * TextAreaCellRenderer marked as a UIResource, so look-and-feel installs may replace it.
 */
package synevio;

import javax.swing.plaf.UIResource;

public class ResourceTable extends TextAreaCellRenderer implements UIResource {

	private static final long serialVersionUID = 1L;

}
