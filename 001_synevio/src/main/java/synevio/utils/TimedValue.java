/*
 * Mutable holder of a value, weight, label, index and active flag, all public fields; the
 * constructor activates it, so every new instance starts active until deactivate is called.
 */
package synevio.utils;

public class TimedValue implements Marker {
	public double value;
	public double weight;
	public String label;
	public int index;
	public boolean active;

	public TimedValue(int index, double value, double weight, String label) {
		this.value = value;
		this.weight = weight;
		this.label = label;
        this.index = index;
        activate();
	}
	
   public void activate() {
		this.active = true;
	}

	public void deactivate() {
		this.active = false;
	}
	
	
}
