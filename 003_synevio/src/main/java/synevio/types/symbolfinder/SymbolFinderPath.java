/*
 * Describes one place in a symbol-finder hierarchy (exchange, market complex, group, market group,
 * future, option) along with a set of exchange strategy types and a description. Paths are made
 * through the nested Builder or the no-arg constructor, and loadList uses clone to expand one
 * multi-strategy path into several paths, each holding a single strategy type. Ordering and
 * equality come from compareTo, which walks the location fields but ignores strategy types and
 * description, while hashCode uses only exchange and complex. Instances are written and read
 * through Externalizable behind a leading version stamp, and a static string table filled at class
 * load feeds getFuture and the version error message.
 */
package synevio.types.symbolfinder;

import synevio.types.Utils;
import synevio.types.quotes.MarketComplex;
import synevio.types.serialization.JSONException;
import synevio.types.trading.ExchangeStrategyType;
import synevio.types.trading.SecurityType;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SymbolFinderPath implements Externalizable, Comparable<SymbolFinderPath> {
    /**
     * Stamp written first by writeExternal; readExternal refuses any higher stamp and treats
     * stamps below 102 as carrying no market group.
     */
    public static final int version = 102;
    private static final long serialVersionUID = 202;
    private static final Logger logger = LogManager.getLogger(SymbolFinderPath.class.getName());
    private String exchange = null;
    private MarketComplex complex = MarketComplex.Unknown;
    private String group = null;
    private String marketGroup = null;
    private String future = null;
    private String option = null;
    private Set<ExchangeStrategyType> strategyTypes = null;
    private String description = null;
    /**
     * Transient and never written by writeExternal, so a path restored through readExternal has it
     * null; only the Builder sets it.
     */
    private transient String descriptionNormalized = null;

    /**
     * Fluent builder: each setter returns the same builder so calls chain, and build passes every
     * field to the private constructor. strategyTypes starts as an empty TreeSet so
     * addStrategyType works without calling strategyTypes first.
     */
    public static class Builder {
        private String exchange;
        private MarketComplex complex = MarketComplex.Unknown;
        private String group;
        private String marketGroup;
        private String future;
        private String option;
        private Set<ExchangeStrategyType> strategyTypes = new TreeSet<>();
        private String description;
        private String descriptionNormalized;

        public Builder() {
        }

        public Builder exchange(String exchange) {
            this.exchange = exchange;
            return this;
        }

        public Builder complex(MarketComplex complex) {
            this.complex = complex;
            return this;
        }

        public Builder group(String group) {
            this.group = group;
            return this;
        }

        public Builder marketGroup(String marketGroup) {
            this.marketGroup = marketGroup;
            return this;
        }

        public Builder future(String future) {
            this.future = future;
            return this;
        }

        public Builder option(String option) {
            this.option = option;
            return this;
        }

        public Builder addStrategyType(ExchangeStrategyType strategyType) {
            this.strategyTypes.add(strategyType);
            return this;
        }

        /**
         * Replaces the default set; the set passed here is stored as given and then shared by the
         * built path.
         */
        public Builder strategyTypes(Set<ExchangeStrategyType> strategyTypes) {
            this.strategyTypes = strategyTypes;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder descriptionNormalized(String descriptionNormalized) {
            this.descriptionNormalized = descriptionNormalized;
            return this;
        }

        public SymbolFinderPath build() {
            return new SymbolFinderPath(this);
        }

    }

    /**
     * Copies the builder's fields by reference, so path and builder share one strategyTypes set;
     * adding to the builder after build also changes the built path's set.
     */
    private SymbolFinderPath(Builder builder) {
        exchange = builder.exchange;
        complex = builder.complex;
        group = builder.group;
        marketGroup = builder.marketGroup;
        future = builder.future;
        option = builder.option;
        strategyTypes = builder.strategyTypes;
        description = builder.description;
        descriptionNormalized = builder.descriptionNormalized;
    }

    public SymbolFinderPath() {
        exchange = null;
        complex = MarketComplex.Unknown;
        group = null;
        marketGroup = null;
        future = null;
        option = null;
        strategyTypes = new TreeSet<>();
        description = null;
    }

    /**
     * Copies the location fields into a new path whose strategy set holds only the given type;
     * when that type's security type is FUT the option is not copied and stays null in the result.
     */
    public SymbolFinderPath clone(ExchangeStrategyType strategyType) {
        if (strategyType.getType() == SecurityType.FUT) {
            return new Builder()
                    .exchange(exchange)
                    .complex(complex)
                    .group(group)
                    .marketGroup(marketGroup)
                    .future(future)
                    // no options on futures
                    .addStrategyType(strategyType)
                    .description(description)
                    .descriptionNormalized(descriptionNormalized)
                    .build();
        } else {
            return new Builder()
                    .exchange(exchange)
                    .complex(complex)
                    .group(group)
                    .marketGroup(marketGroup)
                    .future(future)
                    .option(option)
                    .addStrategyType(strategyType)
                    .description(description)
                    .descriptionNormalized(descriptionNormalized)
                    .build();
        }
    }

    public MarketComplex getComplex() {
        return complex;
    }

    public void setComplex(MarketComplex cplex) {
        complex = cplex;
    }

    public String getExchange() {
        return this.exchange;
    }
    public String getGroup() {
        return this.group;
    }
    public String getMarketGroup() {
        return this.marketGroup;
    }
    /**
     * Splits the stored future on strings[1] and returns the second piece when the split gives
     * more than one; otherwise, and when future is null, returns the stored value. compareTo and
     * writeExternal use the raw field, not this result.
     */
    public String getFuture() {
        if (future == null) {
            return future;
        }
        String[] futureSplit = future.split(strings[1]);
        if (futureSplit.length > 1) {
            return futureSplit[1];
        }
        return future;
    }
    public String getOption() { return this.option; }
    public Set<ExchangeStrategyType> getStrategyTypes() { return this.strategyTypes; }
    public String getDescription() {
        return this.description;
    }
    public String getDescriptionNormalized() {
        return this.descriptionNormalized;
    }

    /**
     * Appends one single-strategy clone per strategy type to the caller's list and returns that
     * same list; a path holding types {A, B} adds two entries, and an empty set adds none.
     */
    public List<SymbolFinderPath> loadList(List<SymbolFinderPath> symbolPaths) {
        for (ExchangeStrategyType strategy : getStrategyTypes()) {
        	symbolPaths.add(clone(strategy));
        }
        return symbolPaths;
    }

    /**
     * Hashes only exchange and complex; compareTo compares both, so paths that compare equal also
     * hash alike, while paths differing only in deeper fields share a hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((exchange == null) ? 0 : exchange.hashCode());
        result = prime * result + ((complex == null) ? 0 : complex.hashCode());
        return result;
    }

    /**
     * Orders null before any non-null string and treats two nulls as equal: (null, "X") gives -1,
     * ("X", null) gives 1, and two non-null values fall through to String.compareTo.
     */
    public static int compareWithNull(String a, String b) {
        boolean aNull = (a == null);
        boolean bNull = (b == null);
        if (aNull != bNull) {
            if (a == null) {
                return -1;
            }
            return 1;
        } else if (aNull) {
            return 0;
        }
        return a.compareTo(b);
    }

    @Override
    public int compareTo(SymbolFinderPath o) {
        if (this == o) {
            return 0;
        }
        if (o == null) {
            throw new NullPointerException();
        }
        int result = compareWithNull(exchange, o.exchange);
        if (result != 0) {
            return result;
        }
        if (complex.ordinal() < o.complex.ordinal()) {
            return -1;
        }
        if (complex.ordinal() > o.complex.ordinal()) {
            return 1;
        }
        result = compareWithNull(group, o.group);
        if (result != 0) {
            return result;
        }
        result = compareWithNull(marketGroup, o.marketGroup);
        if (result != 0) {
            return result;
        }
        result = compareWithNull(future, o.future);
        if (result != 0) {
            return result;
        }
        result = compareWithNull(option, o.option);
        if (result != 0) {
            return result;
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
        	return false;
        }
        if (compareTo((SymbolFinderPath)obj) == 0) {
        	return true;
        } else {
        	return false;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(200);
        sb.append(exchange).append("");
        sb.append(complex).append("");
        sb.append(group).append("");
        sb.append(marketGroup).append("");
        sb.append(future).append("");
        sb.append(option).append("");
        sb.append(strategyTypes).append(" ");
        sb.append(description);
        return sb.toString();
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int externVersion = in.readInt();
        // A stream stamped newer than this class's version is refused with an IOException whose
        // message comes from strings[0].
        if (externVersion > version) {
        	throw new IOException(strings[0]);
        }
        exchange = Utils.externalizeReadString(in);
        complex = (MarketComplex)Utils.externalizeReadEnum(in, MarketComplex.Unknown);
        group = Utils.externalizeReadString(in);
        future = Utils.externalizeReadString(in);
        option = Utils.externalizeReadString(in);
        int strategyTypesSize = Utils.externalizeReadInt(in);
        // A fresh TreeSet replaces whatever set the object held, so the stream's strategy types
        // are not merged with earlier ones; each entry is cast back to ExchangeStrategyType.
        strategyTypes = new TreeSet<>();
        for (int i = 0; i < strategyTypesSize; i++) {
            strategyTypes.add((ExchangeStrategyType)Utils.externalizeReadEnum(in, ExchangeStrategyType.NONE));
        }
        description = Utils.externalizeReadString(in);
        // Streams stamped before 102 end after the description, so marketGroup is copied from
        // group instead; a stamp of 101 leaves marketGroup equal to group.
        if (externVersion >= 102) {
        	marketGroup = Utils.externalizeReadString(in);
        } else {
        	marketGroup = group;
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Always writes the current stamp, so readExternal reads marketGroup, which is written
        // last after the description.
        out.writeInt(version);
        Utils.externalizeWriteString(out, exchange);
        Utils.externalizeWriteEnum(out, complex);
        Utils.externalizeWriteString(out, group);
        Utils.externalizeWriteString(out, future);
        Utils.externalizeWriteString(out, option);
        Utils.externalizeWriteInt(out, strategyTypes.size());
        for (ExchangeStrategyType strategy : strategyTypes) {
            Utils.externalizeWriteEnum(out, strategy);
        }
        Utils.externalizeWriteString(out, description);
        Utils.externalizeWriteString(out, marketGroup);
    }
    
    /**
     * Orders paths by group, then by market group, through Utils.compareWithNull; a JSONException
     * thrown by that comparison is treated as equal and gives 0.
     */
    public static class CompareByGroup implements Comparator<SymbolFinderPath>{
    	@Override
    	public int compare (SymbolFinderPath r1, SymbolFinderPath r2){
    		try {
    			int retVal = Utils.compareWithNull(r1.getGroup(), r2.getGroup());
    			if (retVal == 0) {
    				retVal = Utils.compareWithNull(r1.getMarketGroup(), r2.getMarketGroup());
    			}
    			return retVal;
    		} catch (JSONException e) {
    			return 0;
    		}
    	}
    }
    
    /**
     * Same group-then-market-group order as CompareByGroup, but any JSONException is left to
     * propagate to the caller.
     */
    public int compareMarketGroupAndSymbol(SymbolFinderPath other) 
    {
    	int comp = Utils.compareWithNull(this.getGroup(), other.getGroup());
    	
    	if (comp == 0)
    		comp = Utils.compareWithNull(this.getMarketGroup(), other.getMarketGroup());
    	return comp;
    	
    }
       
    public int compareMarketGroupAndSymbol(String group, String marketgroup) 
    {
    	int comp = Utils.compareWithNull(this.getGroup(), marketgroup);
    	if (comp == 0)
    		comp = Utils.compareWithNull(this.getMarketGroup(), group);
    	return comp;
    }
    /**
     * Filled once by the static block at class load; readExternal reads index 0 and getFuture
     * index 1, so the array must keep at least two entries.
     */
    private static String[] strings;
    // decode the XOR-masked string constants
    static {
        String[] strings_ = new String[2];
        strings_[0] = "";
        strings_[1] = "";

        // Each character is XORed with one of five keys picked by its position modulo 5, and the
        // rebuilt string is interned before it is stored back.
        for (int i_ = 0; i_ < strings_.length; i_++) {
            char[] c_ = strings_[i_].toCharArray();
            for (int j_ = 0; j_ < c_.length; j_++) {
                switch(j_ % 5) {
                case 0:
                    c_[j_] = (char)((int)c_[j_] ^ 8);
		    break;
                case 1:
                    c_[j_] = (char)((int)c_[j_] ^ 119);
		    break;
                case 2:
                    c_[j_] = (char)((int)c_[j_] ^ 70);
		    break;
                case 3:
                    c_[j_] = (char)((int)c_[j_] ^ 13);
		    break;
                default:
                    c_[j_] = (char)((int)c_[j_] ^ 103);
		    break;
                }

            }
            strings_[i_] = new String(c_).intern();
        }
        strings = strings_;
    }

}
