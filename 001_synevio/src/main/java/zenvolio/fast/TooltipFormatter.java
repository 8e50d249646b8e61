/*
 * Builds a tooltip for an indicator line. It fills a reused bar cursor with the bar nearest the
 * given x value, then joins the caller's diff text with localized entries for the bar's high,
 * open, price and low values. Each value is formatted by the line's color scheme. The open and
 * price entries are ordered so that the larger value comes first.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.ValueDescriber;
import zenvolio.indicator.BarCursorImpl;
import zenvolio.indicator.IndicatorSource;

public class TooltipFormatter extends ValueDescriber {
	/**
	 * describe overwrites this one cursor on every call, so concurrent calls on one instance would
	 * mix bars.
	 */
	BarCursorImpl	stats	= new BarCursorImpl( );

	@Override
	public String describe ( ChartLine line, double xMax, String diff, double pct, ColorScheme scheme, int precision )
	{
		// The line's indicator must be an IndicatorSource, or the cast throws ClassCastException.
		IndicatorSource series = (IndicatorSource) line.indicator;
		series.fillCursor( series.indexNearest( xMax ), stats );
		ColorScheme jjj = line.format;
		  
		// Both the open entry and the price entry begin with LABELS[7], so either order keeps them
		// separated.
		String o = LABELS[7] + SynevioLocales.getText2WithArgs(
                LABELS[4],
                LABELS[2],
                new Object[]
				{ jjj.format( stats.open ) } );
		String c = LABELS[7] + SynevioLocales.getText2WithArgs(
                LABELS[4],
                LABELS[1],
                new Object[]
				{ jjj.format( stats.price ) } );
		
		// The text is assembled as LABELS[0], diff, LABELS[7], the high entry, the open/price
		// pair, the low entry and finally LABELS[5].
		StringBuilder result = new StringBuilder( LABELS[0] ).append( diff ).append( LABELS[7] );
		
		String changePct = SynevioLocales.getText2WithArgs(
                LABELS[4],
                LABELS[3],
				new Object[]
				{ jjj.format( stats.high )
                } );

		result = result.append( changePct );

		{
		    // For example, open 10.5 with price 10.2 puts the open entry first. Open 10.2 with
		    // price 10.5, or equal values, puts the price entry first.
		    if (stats.open > stats.price)
		        changePct = o + c;
		    else
		        changePct = c + o;
		}
		
		// The low entry is appended after the pair with its own LABELS[7] separator.
		changePct += LABELS[7] + SynevioLocales.getText2WithArgs(
                LABELS[4],
                LABELS[6],
				new Object[]
				{ jjj.format( stats.low )
                } );
		return result.append( changePct ).append( LABELS[5] ).toString();
	}

	/**
	 * Eight strings filled by the static block below and read only by describe.
	 */
	private final static String[] LABELS;

	// labels are kept XOR-encoded and decoded once when the class loads
	static {
		String[ ] encoded = new String[ ] {
			"", "", "", "", "", "", "", ""
		};
		LABELS = new String[ encoded.length ];
		for (int index = 0; index < encoded.length; index++) {
			LABELS[ index ] = decode( encoded[ index ] );
		}
	}

	private static String decode ( String encoded )
	{
		// Each char is XORed with a key chosen by its position modulo 5. For example, index 3 uses
		// key 107, and index 8 gives 8 % 5 = 3, so it uses the same key.
		char[ ] chars = encoded.toCharArray( );
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 40;
					break;
			}
			chars[ index ] = (char) ( chars[ index ] ^ key );
		}
		return new String( chars ).intern( );
	}
}
