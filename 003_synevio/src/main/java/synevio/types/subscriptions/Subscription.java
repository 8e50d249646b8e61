/*
 * Describes one purchasable subscription: its id, type, three category levels, grouping, currency,
 * reg code, price, pricing type and period. Identity is split in two: equals, hashCode and
 * compareTo's zero case depend on the id alone, while equalsAll and hashCodeAll compare every
 * field. Instances come from a constructor that parses raw codes, a copy constructor, or the empty
 * constructor plus setters, and toString gives a short one-line label.
 */
package synevio.types.subscriptions;

import synevio.subscriptions.SubscriptionType;
import synevio.types.Utils;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.RegCode;

import java.math.BigDecimal;

public class Subscription implements Comparable<Subscription> {
	private int id;
	private SubscriptionType type;
	private String category;
	private String subCategory;
	private String subsubCategory;
	private String description;
	private String subscriptionInformation;
	private String group;
	private String subgroup;
	private CurrencyCode currency;
	private RegCode regcode;
	private BigDecimal price;
	private PricingType pricingType;
	private SubscriptionPeriod period;
	private Boolean enabled;

	/**
	 * Stays null when there is no parent. equalsAll and hashCodeAll treat null as a real value.
	 */
	private Integer parentId;

	/**
	 * Built once when the class loads. In toString, entries 3 and 0 are matched against
	 * subCategory and replaced by entries 2 and 1.
	 */
	private static final String[] LABELS = { decode(""), decode(""),
			decode(""), decode("") };

	// Stored labels are XOR-masked with a repeating five-char key.
	private static String decode(final String masked) {
		final char[] key = { 76, 107, 96, 111, 122 };
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	/**
	 * Leaves id at 0 and every reference field, including enabled, at null.
	 */
	public Subscription() {
		super();
	}

	/**
	 * Turns raw codes into typed values. type goes through SubscriptionType.valueOf by name,
	 * pricingType is looked up from an int and regcode from an id string, so a bad code fails
	 * here. enabled is boxed from a primitive and is never null on this path.
	 */
	public Subscription(int id, String type, String category,
			String subCategory, String subsubCategory, String description,
			String subscriptionInformation, String group, String subgroup,
			String currency, String regcode, BigDecimal price,
			int pricingType, String period, boolean enabled, Integer parentId) {
		super();

		this.id = id;
		this.type = SubscriptionType.valueOf(type);
		this.category = category;
		this.subCategory = subCategory;
		this.subsubCategory = subsubCategory;
		this.description = description;
		this.subscriptionInformation = subscriptionInformation;
		this.group = group;
		this.subgroup = subgroup;
		this.currency = CurrencyCode.valueOf(currency);
		this.regcode = RegCode.fromId(regcode);
		this.price = price;
		this.pricingType = PricingType.valueOf(pricingType);
		this.period = SubscriptionPeriod.valueOf(period);
		this.enabled = enabled;
		this.parentId = parentId;
	}

	/**
	 * Copies every field. The Strings, the BigDecimal price and the boxed values cannot change,
	 * and the setters only replace references, so later setter calls on the source never show in
	 * the copy.
	 */
	public Subscription(final Subscription subscription) {
		this.id = subscription.id;
		this.type = subscription.type;
		this.category = subscription.category;
		this.subCategory = subscription.subCategory;
		this.subsubCategory = subscription.subsubCategory;
		this.description = subscription.description;
		this.subscriptionInformation = subscription.subscriptionInformation;
		this.group = subscription.group;
		this.subgroup = subscription.subgroup;
		this.currency = subscription.currency;
		this.regcode = subscription.regcode;
		this.price = subscription.price;
		this.pricingType = subscription.pricingType;
		this.period = subscription.period;
		this.enabled = subscription.enabled;
		this.parentId = subscription.parentId;
	}

	/**
	 * Depends only on id, which keeps it in step with equals. For example, id 7 gives 31 * 1 + 7 =
	 * 38.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	/**
	 * Two subscriptions are equal when they have the same exact class and the same id, even if
	 * every other field differs. Instances of a subclass are never equal to a plain Subscription.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Subscription other = (Subscription) obj;
		if (id != other.id) {
			return false;
		}
		return true;
	}

	/**
	 * Equal ids give 0, which matches equals.
	 */
	@Override
	public int compareTo(final Subscription o) {
		int result = Integer.compare(this.id, o.id);

		if (result != 0) {
			result = Utils.compareWithNull(this.type.name(), o.type.name());
			if (result == 0) {
				result = Utils.compareWithNull(this.category, o.category);
				if (result == 0) {
					result = Utils.compareWithNull(this.subCategory,
							o.subCategory);
					if (result == 0) {
						result = Utils.compareWithNull(this.subsubCategory,
								o.subsubCategory);
						if (result == 0) {
							result = Utils.compareWithNull(this.subsubCategory,
									o.subsubCategory);
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Hashes all sixteen fields with the usual multiply-by-31 chain, counting a null field as 0.
	 * This lets two records with the same id be told apart by their content. The int math wraps
	 * silently on overflow.
	 */
	public int hashCodeAll() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((category == null) ? 0 : category.hashCode());
		result = prime * result
				+ ((currency == null) ? 0 : currency.hashCode());
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((enabled == null) ? 0 : enabled.hashCode());
		result = prime * result + ((group == null) ? 0 : group.hashCode());
		result = prime * result + id;
		result = prime * result
				+ ((parentId == null) ? 0 : parentId.hashCode());
		result = prime * result + ((period == null) ? 0 : period.hashCode());
		result = prime * result + ((price == null) ? 0 : price.hashCode());
		result = prime * result
				+ ((pricingType == null) ? 0 : pricingType.hashCode());
		result = prime * result
				+ ((regcode == null) ? 0 : regcode.hashCode());
		result = prime * result
				+ ((subCategory == null) ? 0 : subCategory.hashCode());
		result = prime * result
				+ ((subgroup == null) ? 0 : subgroup.hashCode());
		result = prime
				* result
				+ ((subscriptionInformation == null) ? 0
						: subscriptionInformation.hashCode());
		result = prime * result
				+ ((subsubCategory == null) ? 0 : subsubCategory.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	/**
	 * Compares every field, unlike equals. Strings, the Boolean, parentId and price use equals
	 * with null handled on both sides.
	 */
	public boolean equalsAll(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Subscription other = (Subscription) obj;
		if (category == null) {
			if (other.category != null) {
				return false;
			}
		} else if (!category.equals(other.category)) {
			return false;
		}
		// currency, period, pricingType, regcode and type are compared by reference, so two values
		// count as equal only when they are the same instance.
		if (currency != other.currency) {
			return false;
		}
		if (description == null) {
			if (other.description != null) {
				return false;
			}
		} else if (!description.equals(other.description)) {
			return false;
		}
		if (enabled == null) {
			if (other.enabled != null) {
				return false;
			}
		} else if (!enabled.equals(other.enabled)) {
			return false;
		}
		if (group == null) {
			if (other.group != null) {
				return false;
			}
		} else if (!group.equals(other.group)) {
			return false;
		}
		if (id != other.id) {
			return false;
		}
		if (parentId == null) {
			if (other.parentId != null) {
				return false;
			}
		} else if (!parentId.equals(other.parentId)) {
			return false;
		}
		if (period != other.period) {
			return false;
		}
		// BigDecimal.equals also compares scale. A price of 1.0 and a price of 1.00 therefore make
		// equalsAll return false.
		if (price == null) {
			if (other.price != null) {
				return false;
			}
		} else if (!price.equals(other.price)) {
			return false;
		}
		if (pricingType != other.pricingType) {
			return false;
		}
		if (regcode != other.regcode) {
			return false;
		}
		if (subCategory == null) {
			if (other.subCategory != null) {
				return false;
			}
		} else if (!subCategory.equals(other.subCategory)) {
			return false;
		}
		if (subgroup == null) {
			if (other.subgroup != null) {
				return false;
			}
		} else if (!subgroup.equals(other.subgroup)) {
			return false;
		}
		if (subscriptionInformation == null) {
			if (other.subscriptionInformation != null) {
				return false;
			}
		} else if (!subscriptionInformation
				.equals(other.subscriptionInformation)) {
			return false;
		}
		if (subsubCategory == null) {
			if (other.subsubCategory != null) {
				return false;
			}
		} else if (!subsubCategory.equals(other.subsubCategory)) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		return true;
	}

	public int getId() {
		return id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public SubscriptionType getType() {
		return type;
	}

	public void setType(final SubscriptionType type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(final String category) {
		this.category = category;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(final String subCategory) {
		this.subCategory = subCategory;
	}

	public String getSubsubCategory() {
		return subsubCategory;
	}

	public void setSubsubCategory(final String subsubCategory) {
		this.subsubCategory = subsubCategory;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getSubscriptionInformation() {
		return subscriptionInformation;
	}

	public void setSubscriptionInformation(
			final String subscriptionInformation) {
		this.subscriptionInformation = subscriptionInformation;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(final String group) {
		this.group = group;
	}

	public String getSubgroup() {
		return subgroup;
	}

	public void setSubgroup(final String subgroup) {
		this.subgroup = subgroup;
	}

	public CurrencyCode getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyCode currency) {
		this.currency = currency;
	}

	public RegCode getRegcode() {
		return regcode;
	}

	public void setRegcode(final RegCode regcode) {
		this.regcode = regcode;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(final BigDecimal price) {
		this.price = price;
	}

	public PricingType getPricingType() {
		return pricingType;
	}

	public void setPricingType(final PricingType pricingType) {
		this.pricingType = pricingType;
	}

	public SubscriptionPeriod getPeriod() {
		return period;
	}

	public void setPeriod(final SubscriptionPeriod period) {
		this.period = period;
	}

	/**
	 * Returns the boxed value, which is null on an object built with the empty constructor.
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(final Boolean enabled) {
		this.enabled = enabled;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(final Integer parentId) {
		this.parentId = parentId;
	}

	/**
	 * Produces "category subCategory subsubCategory pricingType" separated by single spaces. A
	 * null category, subsubCategory or pricingType prints as "null".
	 */
	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder();

		result.append(category).append(" ");

		// subCategory must not be null here, because equals is called on it. A value that matches
		// a stored label is replaced by the paired label, and any other value is printed
		// unchanged.
		if (subCategory.equals(LABELS[3])) {
			result.append(LABELS[2]);
		} else if (subCategory.equals(LABELS[0])) {
			result.append(LABELS[1]);
		} else {
			result.append(subCategory);
		}

		result.append(" ").append(subsubCategory).append(" ")
				.append(pricingType);

		return result.toString();
	}
}
