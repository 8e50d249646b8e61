/*
 * A CellStyle that also keeps its OrderTablePanel owner in the model field.
 */
package synevio.strategyframe;

public class ModelCell extends CellStyle {
	final OrderTablePanel model;

	public ModelCell(OrderTablePanel owner) {
		super(owner);
		this.model = owner;
	}
}
