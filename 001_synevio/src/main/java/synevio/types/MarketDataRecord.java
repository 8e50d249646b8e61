/*
 * Holds one instrument's reference and trading details and converts them to and from a byte stream
 * through Externalizable. writeExternal emits an int record version and then every field in a
 * fixed order, and readExternal reads them back in that same order, so the two methods must be
 * changed together. The stream order is not the declaration order; for example, lastUpdate travels
 * between strikePrice and optionType. Externalizable needs a public no-argument constructor, which
 * here is the implicit default one that readExternal then fills in.
 */
package synevio.types;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

import zenvolio.fast.ChartContext;

/**
 * Externalizable record of instrument details. The serialized form
 * starts with a record version.
 */

public class MarketDataRecord implements Externalizable {
    /**
     * Externalizable classes still have this value checked against the stream's class descriptor,
     * so changing it makes earlier written records fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private long recordTime;
    private String exchangeCode;
    private long sequenceNumber;
    private String symbolCode;
    private String displayName;
    private int flags;
    private String currency;
    /**
     * The BigDecimal fields go through writeObject and may be null, unlike the String fields,
     * which writeUTF cannot accept as null.
     */
    private BigDecimal price;
    private int lotSize;
    private String tickSize;
    private String isin;
    private String cusip;
    private String sedol;
    private String ricCode;
    private String tradingStatus;
    private String marketSegment;
    private int priority;
    private String issuerName;
    private String issuerCountry;
    private String issuerSector;
    private long expiryTime;
    private int contractSize;
    private String settlementType;
    private String deliveryType;
    private String underlyingSymbol;
    private String underlyingExchange;
    private String strikePrice;
    private String optionType;
    private String optionStyle;
    private BigDecimal minPrice;
    private BigDecimal maxPrice;
    private BigDecimal maxQuantity;
    private String notes;
    private int minQuantity;
    private int maxOrders;
    private int maxOrdersPerClient;
    private String venueCode;
    private String venueName;
    private long lastUpdate;
    private String marketMaker;
    private String vendorRef;
    private String vendorSymbol;
    private String feedCode;
    private String feedId;
    private String feedSource;
    private BigDecimal referencePrice;
    private String comment1;
    private String comment2;
    private String comment3;
    private long receivedTime;


    @Override
    public void readExternal(ObjectInput in) throws  IOException, ClassNotFoundException {
        // The version is read before any field; writeExternal currently writes the value 1.
        final int recordVersion = in.readInt();

        if (SecurityDefinitions.debugFlag == false) {
            // A version below 1 returns at once, leaving every field at its Java default and the
            // rest of the record, receivedTime included, unread in the stream.
            if (recordVersion < 1)
                return;

            recordTime = in.readLong();
            exchangeCode = in.readUTF();
            sequenceNumber = in.readLong();
            symbolCode = in.readUTF();
            displayName = in.readUTF();
            flags = in.readInt();
            currency = in.readUTF();
            // readObject returns Object, so a stream holding something other than a BigDecimal
            // here fails with ClassCastException.
            price = (BigDecimal)in.readObject();
            lotSize = in.readInt();
            tickSize = in.readUTF();
            isin = in.readUTF();
            cusip = in.readUTF();
            sedol = in.readUTF();
            ricCode = in.readUTF();
            tradingStatus = in.readUTF();
            marketSegment = in.readUTF();
            priority = in.readInt();
            issuerName = in.readUTF();
            issuerCountry = in.readUTF();
            issuerSector = in.readUTF();
            expiryTime = in.readLong();
            contractSize = in.readInt();
            settlementType = in.readUTF();
            deliveryType = in.readUTF();
            underlyingSymbol = in.readUTF();
            underlyingExchange = in.readUTF();
            strikePrice = in.readUTF();
            // lastUpdate is read at this point to mirror its position in writeExternal, not its
            // place among the field declarations.
            lastUpdate = in.readLong();
            optionType = in.readUTF();
            optionStyle = in.readUTF();
            minPrice = (BigDecimal)in.readObject();
            maxPrice = (BigDecimal)in.readObject();
            maxQuantity = (BigDecimal)in.readObject();
            notes = in.readUTF();
            minQuantity = in.readInt();
            maxOrders = in.readInt();
            maxOrdersPerClient = in.readInt();
            venueCode = in.readUTF();
            venueName = in.readUTF();
            marketMaker = in.readUTF();
            vendorRef = in.readUTF();
            vendorSymbol = in.readUTF();
            feedCode = in.readUTF();
            feedId = in.readUTF();
            feedSource = in.readUTF();
            referencePrice = (BigDecimal)in.readObject();
            comment1 = in.readUTF();
            comment2 = in.readUTF();
            comment3 = in.readUTF();
        }

        // receivedTime sits outside the version block, so it is read for every record that passes
        // the version check.
        receivedTime = in.readLong();
    }


    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        final boolean DEBUG = SecurityDefinitions.debugFlag;

        // The version comes first so that readExternal can test it before touching any field.
        out.writeInt(1); // record version
        
        out.writeLong(recordTime);
        // writeUTF uses modified UTF-8 with a two-byte length prefix; it throws
        // NullPointerException for a null string and UTFDataFormatException when the encoded form
        // exceeds 65535 bytes.
        out.writeUTF(exchangeCode);
        out.writeLong(sequenceNumber);
        out.writeUTF(symbolCode);
        out.writeUTF(displayName);
        out.writeInt(flags);
        out.writeUTF(currency);
        // writeObject records a null as null, and readExternal then reads it back as null.
        out.writeObject(price);
        out.writeInt(lotSize);
        out.writeUTF(tickSize);
        out.writeUTF(isin);
        out.writeUTF(cusip);
        out.writeUTF(sedol);
        out.writeUTF(ricCode);
        out.writeUTF(tradingStatus);
        out.writeUTF(marketSegment);
        out.writeInt(priority);
        out.writeUTF(issuerName);
        out.writeUTF(issuerCountry);
        out.writeUTF(issuerSector);
        out.writeLong(expiryTime);
        out.writeInt(contractSize);
        out.writeUTF(settlementType);
        out.writeUTF(deliveryType);
        out.writeUTF(underlyingSymbol);
        out.writeUTF(underlyingExchange);
        out.writeUTF(strikePrice);
        // lastUpdate is written between strikePrice and optionType; moving it here without moving
        // the matching read would shift every later field.
        out.writeLong(lastUpdate);
        out.writeUTF(optionType);
        out.writeUTF(optionStyle);
        out.writeObject(minPrice);
        out.writeObject(maxPrice);
        out.writeObject(maxQuantity);
        out.writeUTF(notes);
        out.writeInt(minQuantity);
        out.writeInt(maxOrders);
        out.writeInt(maxOrdersPerClient);
        out.writeUTF(venueCode);
        out.writeUTF(venueName);
        out.writeUTF(marketMaker);
        out.writeUTF(vendorRef);
        out.writeUTF(vendorSymbol);
        out.writeUTF(feedCode);
        out.writeUTF(feedId);
        out.writeUTF(feedSource);
        out.writeObject(referencePrice);
        out.writeUTF(comment1);
        out.writeUTF(comment2);
        out.writeUTF(comment3);

        // receivedTime is the final value of the record, matching the last read in readExternal.
        out.writeLong(receivedTime);
        
        if (DEBUG == true)
            ChartContext.flag = !ChartContext.flag;
    }
    
} // class MarketDataRecord
