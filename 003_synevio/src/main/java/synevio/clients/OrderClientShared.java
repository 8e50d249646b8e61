/*
 * Shared order-client state that records its order source in the inherited source field.
 */
package synevio.clients;

public class OrderClientShared extends BaseClientShared {
	public OrderClientShared(String source, String rctrl, XClientShared xcs) {
		super(rctrl, xcs);
		this.source = source;
	}
	
}
