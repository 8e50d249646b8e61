/*
 * Callback interface that receives a changed point as x and y.
 */
package zenvolio.fast;

public interface CoordinateListener{
    
	void onPointChanged(int x, int y);
}
