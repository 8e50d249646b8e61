/*
 * Tests static helpers in Utils and Parsing: packing exchange and symbol together, arithmetic that
 * passes invalid inputs through, an MD5 file checksum, and reading comma-delimited fields through
 * a shared VarInt position.
 */
package synevio.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import org.junit.Test;

import synevio.types.jms.QuoteRequestMessage;

public class UtilsTest {

	@Test
	public void exchangeAndSymbolEncodeAndDecode() {
		String exchSym = Utils.encodeExchangeAndSymbol("CME", "ESZ4");
		assertEquals("CME", Utils.decodeExchange(exchSym));
		assertEquals("ESZ4", Utils.decodeSymbol(exchSym));
		// a text typed without exchange is all symbol
		assertEquals("", Utils.decodeExchange("ESZ4"));
		assertEquals("ESZ4", Utils.decodeSymbol("ESZ4"));

		QuoteRequestMessage req = new QuoteRequestMessage("CME", "ESZ4");
		assertEquals("CME", req.getExchange());
		assertEquals("ESZ4", req.getSymbol());
	}

	@Test
	public void arithmeticCarriesInvalidValues() {
		// compareTo is used rather than equals, so 3.5 still matches a sum of scale 2.
		assertEquals(0, new BigDecimal("3.5").compareTo(Utils.addWithError(new BigDecimal("1.25"), new BigDecimal("2.25"))));
		// == checks that the same INVALID_BIG_DECIMAL instance comes back, not just an equal
		// value.
		assertTrue(Utils.addWithError(Defs.INVALID_BIG_DECIMAL, BigDecimal.ONE) == Defs.INVALID_BIG_DECIMAL);
		assertTrue(Utils.subWithError(BigDecimal.ONE, null) == Defs.INVALID_BIG_DECIMAL);
		// A null operand gives -876542310, and that value given as an operand is returned
		// unchanged; valueOf turns it back into null.
		assertEquals(-876542310d, Utils.addWithError((BigDecimal) null, 1.0), 0d);
		assertEquals(-876542310d, Utils.addWithError(-876542310d, 1.0), 0d);
		assertEquals(Integer.valueOf(-876542310), Utils.subInvalid(5, -876542310));
		assertTrue(Utils.toBigDecimalWithError(Double.NaN) == Defs.INVALID_BIG_DECIMAL);
		assertTrue(Utils.negateInvalid(Utils.nullToInvalid(null)) == Defs.INVALID_BIG_DECIMAL);
		assertEquals(null, Utils.valueOf(-876542310L));
	}

	@Test
	public void md5ChecksumOfAFile() throws Exception {
		File f = File.createTempFile("md5", ".bin");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write("abc".getBytes("US-ASCII"));
		}
		// The expected string is the MD5 digest of the three bytes "abc", in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getMD5Checksum(f.getPath()));
	}

	@Test
	public void parsingReadsDelimitedFields() {
		String text = "12,,-3.50,CME,ES";
		VarInt pos = new VarInt(0);
		assertEquals(12, Parsing.readInt(text, pos, -1));
		// readInt stops on the comma: starting from 0 it reads 12 and leaves the position at 2, so
		// one step lands on the second comma and the empty field gives the default -1.
		pos.add(1);
		assertEquals(-1, Parsing.readInt(text, pos, -1));
		pos.add(1);
		assertEquals(new BigDecimal("-3.50"), Parsing.readBigDecimal(text, pos, null));
		pos.add(1);
		// readString moves past the delimiter itself, so "ES" follows with no step, and at the end
		// of the text readChar gives its default.
		assertEquals("CME", Parsing.readString(text, pos, ","));
		assertEquals("ES", Parsing.readString(text, pos, ","));
		assertEquals('x', Parsing.readChar(text, pos, 'x'));
	}
}
