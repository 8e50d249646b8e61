/*
 * Renders a WorkingOrderLine cell for a list holding one record in the WORKING state and checks
 * where the line it paints lies.
 */
package synevio.strategyframe;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.Test;

import synevio.types.trading.ClientTicketGenerator;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderState;
import synevio.types.trading.OrderUpdate;

public class WorkingOrderLineTest {

	@Test
	public void paintsTheLineOfTheOneWorkingOrder() {
		// This is set here, before the OrderUpdate below is built.
		OrderUpdate.initIdGen(new ClientTicketGenerator("T"));
		OrderRequest request = new OrderRequest();
		request.setOrderRequestID("A");
		request.setOrderRequestType(OrderRequestType.NEW_ORDER);
		OrderRecord record = new OrderRecord(request, true);
		OrderUpdate update = new OrderUpdate(null, record.getFirstOrderRequest());
		update.setOrderState(OrderState.WORKING);
		record.addOrderUpdate(update, false);
		ArrayList<OrderRecord> orders = new ArrayList<OrderRecord>();
		orders.add(record);

		WorkingOrderLine cell = new WorkingOrderLine();
		// The record list is passed as the cell value and the table is null; the component is
		// sized only afterwards, before paint.
		cell.getTableCellRendererComponent(null, orders, false, false, 0, 0);
		cell.setSize(100, 20);
		BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB);
		cell.paint(image.createGraphics());
		// 10 is half of the 20-pixel height given to the cell, compared with zero tolerance.
		assertEquals(10, cell.line.y1, 0);
	}
}
