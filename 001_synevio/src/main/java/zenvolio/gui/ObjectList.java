/*
 * Untyped Vector used as one table row of cell values.
 */
package zenvolio.gui;

import java.util.Vector;

public class ObjectList extends Vector
{

}
