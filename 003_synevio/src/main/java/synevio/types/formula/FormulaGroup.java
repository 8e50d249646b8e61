/*
 * Describes a formula group: its name, owner, availability, pricing, default script visibility,
 * and two lists of group names it uses, one for plain uses and one for explicit uses. The static
 * helpers test or strip the library prefix on raw group strings, while the instance checks need an
 * exact name match. The full constructor keeps the lists it is given, while copying through
 * copyFromFormulaGroup gives the copy its own lists.
 */
package synevio.types.formula;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FormulaGroup
{

  public static final String LIBRARY_FORMULA_GROUP = decode("");
  public static final String LibraryOwner = decode("");

  public static String stripLib(String s)
  {
    // Drops the prefix plus one more character, which acts as a separator; the input must have at
    // least one character after the prefix, or substring throws.
    return s.startsWith(LIBRARY_FORMULA_GROUP)
            ? s.substring(LIBRARY_FORMULA_GROUP.length() + 1) : s;
  }
  public static final String XAPI_LIB_FORMULA_GROUP = decode("");

  public static boolean isLibraryFormula(String group)
  {
    // This is a prefix test, so it also matches names that extend the library group; the instance
    // isLibraryFormula requires equality.
    return group.startsWith(LIBRARY_FORMULA_GROUP);
  }

  public FormulaGroup()
  {
    this("", "");
  }

  public FormulaGroup(String groupName, String owner)
  {
    // Defaults are private, script viewable, zero price, the free model, and two fresh lists with
    // room for three entries.
    this(groupName, owner, FormulaAvailability.PRIVATE, true, BigDecimal.ZERO, FormulaPricingModel.FREE, new ArrayList<String>(3), new ArrayList<String>(3));
  }

  public FormulaGroup(String groupName, String owner, FormulaAvailability availability, Boolean scriptViewableDefault, BigDecimal price, FormulaPricingModel pricingModel, List<String> using, List<String> usingExplicitly)
  {
    this.groupName = groupName;
    // Either library group always gets LibraryOwner, whatever owner the caller passed.
    owner = (groupName.equals(LIBRARY_FORMULA_GROUP) || groupName.equals(XAPI_LIB_FORMULA_GROUP)) ? LibraryOwner : owner;
    this.owner = owner;
    this.availability = availability;
    this.scriptViewableDefault = scriptViewableDefault;
    this.pricingModel = pricingModel;
    this.price = price;
    this.using = using;
    this.usingExplicitly = usingExplicitly;
  }

  public FormulaGroup copyAsFormulaGroup()
  {
    return new FormulaGroup(this);
  }

  public FormulaGroup(FormulaGroup group)
  {
    copyFromFormulaGroup(group);
  }

  public void copyFromFormulaGroup(FormulaGroup group)
  {
    groupName = group.groupName;
    owner = group.owner;
    availability = group.availability;
    scriptViewableDefault = group.scriptViewableDefault;
    price = group.price;
    pricingModel = group.pricingModel;
    using = new ArrayList<>(group.using);
    usingExplicitly = new ArrayList<>(group.usingExplicitly);
  }
  public String groupName;
  public String owner;
  public FormulaPricingModel pricingModel;
  public BigDecimal price;
  public FormulaAvailability availability;
  public Boolean scriptViewableDefault;
  public List<String> using;
  public List<String> usingExplicitly;

  public String getGroupName()
  {
    return groupName;
  }

  public boolean isLibraryFormula()
  {
    return groupName.equals(LIBRARY_FORMULA_GROUP);
  }

  public boolean isXapiLibFormula()
  {
    return groupName.equals(XAPI_LIB_FORMULA_GROUP);
  }

  @Override
  public String toString()
  {
    return groupName;
  }

  public boolean addUsing(String usingVal)
  {
    // The duplicate check is linear and ignores case: adding "Tax" when "tax" is present returns
    // false and leaves the list unchanged.
    for(String val : using)
    {
      if(val.equalsIgnoreCase(usingVal))
      {
        return false;
      }
    }
    using.add(usingVal);
    return true;
  }

  public boolean addUsingExplicitly(String usingVal)
  {
    for(String val : usingExplicitly)
    {
      if(val.equalsIgnoreCase(usingVal))
      {
        return false;
      }
    }
    usingExplicitly.add(usingVal);
    return true;
  }

  /**
   * Returns one of the internal lists directly when the other one is empty,
   * otherwise a new list holding both.
   */
  public List<String> getUsings()
  {
    if (usingExplicitly.size() == 0)
    {
      return using;
    } else if (using.size() == 0)
    {
      return usingExplicitly;
    } else
    {
      // Plain uses come first, then explicit ones; a name present in both lists appears twice.
      final ArrayList all = new ArrayList(using.size() + usingExplicitly.size());
      all.addAll(using);
      all.addAll(usingExplicitly);
      return all;
    }
  }

  // Undoes the XOR masking of a string constant
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 95;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 85;
          break;
        case 3:
          key = 2;
          break;
        default:
          key = 69;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
