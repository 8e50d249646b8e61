/*
 * A CellStyle that also keeps its OrderTablePanel owner in the model field.
 */
package synevio.strategyframe;

public class ModelHeaderCell extends CellStyle {
	final OrderTablePanel model;

	public ModelHeaderCell(OrderTablePanel owner) {
		super(owner);
		this.model = owner;
	}
}
