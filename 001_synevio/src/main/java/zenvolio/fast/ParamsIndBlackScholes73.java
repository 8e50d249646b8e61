/*
 * Holds the display settings and four option inputs (strike price, volatility, days to expiration,
 * interest rate) for one chart indicator, and drives an IndicatorSeries2 with them. onInit must
 * run first because it creates the indicator that attachToTab, updateForTab and findIndicator use.
 * updateForTab refreshes the window name, pushes the data source and inputs into the indicator,
 * then builds two plot series, one for the indicator's primary output and one for its secondary
 * output. collectEntries and findIndicator expose those two outputs under ids built from mId.
 * Settings are written after the superclass state with a version tag that readExternal checks.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorSeries2;
import zenvolio.indicator.IndicatorSeriesFilter;
import zenvolio.indicator.IndicatorSource;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ParamsIndBlackScholes73 extends ParamsInd implements Externalizable {

	/**
	 * Lookup table filled once at class load and shared by every instance; fixed indexes give the
	 * indicator input and parameter names, the localization keys and the two output id suffixes.
	 */
	private static final String strings[];
	private static final long serialVersionUID = 1L;

	// Strings are stored XOR-encoded and decoded once at class load
	static {
		String data[] = new String[] {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		for ( int n = 0; n < data.length; n++ )
		{
			char key[] = data[n].toCharArray();
			for ( int i = 0; i < key.length; i++ )
			{
				char c;
				// The key repeats every five characters, so character 7 takes the case 2 key and
				// character 10 takes the case 0 key.
				switch ( i % 5 )
				{
				case 0:
					c = 'W';
					break;
				case 1:
					c = 'a';
					break;
				case 2:
					c = 'H';
					break;
				case 3:
					c = 8;
					break;
				default:
					c = '&';
					break;
				}
				key[i] = (char) ( key[i] ^ c );
			}
			// Interning lets decoded entries share one instance with any equal string.
			data[n] = new String( key ).intern();
		}
		strings = data;
	}


    //************************* VARIABLES **************************************
    //**************************************************************************

    // Parameter state
    public Color mLineColor;
    /**
     * Applied to both chart lines in updateForTab, overriding the width of 1 passed to the
     * ChartLine constructors.
     */
    public int mLineWidth;

    /**
     * Not serialized, so after readExternal it stays null until onInit creates it again.
     */
    public transient IndicatorSeries2 indicator;

    /**
     * These four values are passed to the indicator in attachToTab, appended to the window name,
     * and serialized in this order.
     */
    public double mStrikePrice,mVolatility,mDaysToExpiration,mInterestRate;

    //*********************** RECONSTRUCTABLE **********************************
    //**************************************************************************

    public transient IndicatorSource indicatorData;


    //************************* CONSTRUCTORS ***********************************
    //**************************************************************************

    public ParamsIndBlackScholes73()
    {
        super();
    }

    public ParamsIndBlackScholes73(ParamsIndBlackScholes73 pibs)
    {
        super(pibs);
    }


    //******************************* RESET ************************************
    //**************************************************************************

    @Override
    public void reset()
    {
        // Restores only the display defaults and drops the data-source link; the four option
        // values keep their current contents.
        super.reset();
        mLineColor = ChartColors.defaultLineColor;
        mLineWidth = 1;
        indicatorData = null;
    }


    //********************************* INIT ***********************************
    //**************************************************************************

    @Override
    public void onInit() {
        // Created with a null input; attachToTab later supplies the real source.
        this.indicator = new IndicatorSeries2(null);
    }


    //******************************** COPY ************************************
    //**************************************************************************

    @Override
    public void copyFrom(ParamsInd p) {
        // Throws ClassCastException if p is a different ParamsInd subtype.
        ParamsIndBlackScholes73 pibs = (ParamsIndBlackScholes73)p;
        super.copyFrom(pibs);
        // The data link is cleared rather than copied, so the copy has no source until it is
        // attached to a tab.
        indicatorData = null;
        mLineColor = pibs.mLineColor;
        mLineWidth = pibs.mLineWidth;
        mStrikePrice = pibs.mStrikePrice;
        mVolatility = pibs.mVolatility;
        mDaysToExpiration = pibs.mDaysToExpiration;
        mInterestRate = pibs.mInterestRate;
    }

    @Override
    public ParamsIndBlackScholes73 copy() {
        return new ParamsIndBlackScholes73(this);
    }

    @Override
    public String getBaseName() {
        return strings[10];
    }


    //******************************** ATTACH **********************************
    //**************************************************************************

    @Override
    public void attachToTab(ParamsChartTab pct)
    {
        // Link the data source and pass the option parameters to the indicator
        indicatorData = pct.mPIM.indicator;

        // Each input and parameter name comes from a fixed table index, so these indexes must stay
        // in step with the names the indicator expects.
        indicator.setInput(strings[5], indicatorData);
        indicator.setParam(strings[6], mStrikePrice);
        indicator.setParam(strings[4], mVolatility);
        indicator.setParam(strings[7], mDaysToExpiration);
        indicator.setParam(strings[3], mInterestRate);
    }


    //******************************** UPDATE **********************************
    //**************************************************************************

    @Override
    public void updateWindow(ParamsChartWindow pcw) {
        // The name is set before the superclass call so that call runs with a name that already
        // includes the current option values.
        this.mIndName =  SynevioLocales.getText2(strings[9], strings[8]) + "" + mStrikePrice + "" + mVolatility
                + "" + mDaysToExpiration+ "" + mInterestRate+ "";
        super.updateWindow(pcw);
    }

    @Override
    public void setChartNum(int n) {
        super.setChartNum(n);
    }


    //******************************** DETACH **********************************
    //**************************************************************************

    @Override
    public void detachFromTab(ParamsChartTab pct)
    {
        updateForTab(pct);
    }


    //******************************* REFRESH **********************************
    //**************************************************************************

    @Override
    public void updateForTab(ParamsChartTab pct)
    {
        // Update the window and the indicator inputs
        //
        updateWindow(pct.mPCW);
        // Inputs are pushed before the series are built, so the minimum and maximum read for the
        // color schemes below come from the updated indicator.
        attachToTab(pct);

        // Build the line styles
        //
        ChartLine mLineStyleRight[],mLineStyleLeft[];
        // Both lines share one color; the primary output gets the right-hand style and the
        // secondary output the left-hand style.
        mLineStyleRight = new ChartLine[] { new ChartLine( indicator.primaryOutput, mLineColor, mLineColor, 1, SynevioLocales.getText2(strings[9], strings[13]))};
        mLineStyleRight[0].lineWidth = mLineWidth;
        mLineStyleLeft = new ChartLine[] { new ChartLine( indicator.secondaryOutput, mLineColor, mLineColor, 1, SynevioLocales.getText2(strings[9], strings[12]))};
        mLineStyleLeft [0].lineWidth = mLineWidth;

        // Update the series
        mSeries = new PlotSettings[2];
        // A new two-element array replaces mSeries on each refresh: index 0 plots the primary
        // output and index 1 the secondary.
        mSeries[0] = new PlotSettings(mLineStyleRight,indicator.primaryOutput,2,mIndName,
                SynevioLocales.getText(strings[14]),1.0);
        // The color range runs from the indicator's minimum to its maximum as read at this point,
        // so it changes only when updateForTab runs again.
        mSeries[0].dataType = ColorScheme.create(indicator.getMinimum(),0,indicator.getMaximum(),
                10,10,false,'.',0,null);
        mSeries[0].locked = false;
        mSeries[1] = new PlotSettings(mLineStyleLeft,indicator.secondaryOutput,2,mIndName,
                SynevioLocales.getText(strings[11]),1.0);
        mSeries[1].dataType = ColorScheme.create(indicator.getMinimum(),0,indicator.getMaximum(),
                10,10,false,'.',0,null);
        mSeries[1].locked = false;
    }

    @Override
    public ParamsInputPanel createInputPanel(ParamsChartWindow pcw, ParamsChartTab pct, ChartContext context)
    {
        return new BlackScholesParamsPanel(pcw,pct,this);
    }

    // Entries are only added when the requested class accepts this indicator's outputs
    @Override
    public void collectEntries(HashMap<String, String> h, Class<?> c)
    {
        super.collectEntries(h,c);
        // Both output entries are added only while sEnabled is false; otherwise only the
        // superclass entries are collected.
        if (!ParamsInd.sEnabled)
        {
            // True when c is IndicatorSeriesFilter itself or one of its supertypes, such as
            // Object.
            if (c.isAssignableFrom(IndicatorSeriesFilter.class))
            {
                h.put(mId + strings[1], SynevioLocales.getText2WithArgs(strings[15], strings[1], new Object[]{getDescription()}));
                h.put(mId + strings[2], SynevioLocales.getText2WithArgs(strings[15], strings[2], new Object[]{getDescription()}));
            }
        }
    }

    @Override
    public Indicator findIndicator(String n)
    {
        if (!ParamsInd.sEnabled)
        {
            // A match from the superclass wins over this class's two output ids.
            Indicator i = super.findIndicator(n);
            if (i != null) {
                return i;
            }
            if (n.equals(mId + strings[1]) || n.equals(mId + strings[2]))
            {
                // The suffix in strings[1] selects the primary output and the one in strings[2]
                // the secondary, matching the keys registered in collectEntries.
                return n.equals(mId + strings[1])?indicator.primaryOutput:indicator.secondaryOutput;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return super.findIndicator(n);
        }
    }


    //****************************** SERIALIZATION *****************************
    //**************************************************************************

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);

        // Write
        out.writeLong(1L);
        out.writeObject(mLineColor);
        out.writeInt(mLineWidth);
        out.writeDouble(mStrikePrice);
        out.writeDouble(mVolatility);
        out.writeDouble(mDaysToExpiration );
        out.writeDouble(mInterestRate );
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        long version = in.readLong();

        int i;
        // Maps the stored version to -1 for older data, 0 for version 1 and 1 for newer data; for
        // example, version 2 gives 1.
        i = version < 1L ? -1 : version == 1L ? 0 : 1;
        // Reject data written by a newer version
        if (!ParamsInd.sEnabled && i > 0)
        {
            throw new IOException(strings[0]);
        }

        // For versions below 1 nothing more is read and the fields keep their current values;
        // while sEnabled is true, newer data is read with the version 1 layout.
        if ( i >= 0 )
        {
            // The read order must match the write order in writeExternal exactly, or every later
            // value is misread.
            mLineColor = (Color) in.readObject();
            mLineWidth = in.readInt();
            mStrikePrice  = in.readDouble();
            mVolatility= in.readDouble();
            mDaysToExpiration = in.readDouble();
            mInterestRate = in.readDouble();

        }


    }
}
