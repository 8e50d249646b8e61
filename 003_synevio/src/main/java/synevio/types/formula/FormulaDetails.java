/*
 * Holds one formula's group, name, JSON details, source and error text as public fields, filled by
 * a constructor or copied field by field from another instance. Group checks and source clearing
 * compare or rewrite text against the unmasked STRINGS entries. getFormulaKey builds a lookup key
 * from upper-cased group and name.
 */
package synevio.types.formula;

public class FormulaDetails
{

  // Masked string constants, unmasked once when the class is loaded
  private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

  public String formulaGroup;
  public String formulaName;
  public String jsonDetails;
  public String sourceCode;
  public Boolean scriptViewable;
  public String error;

  public FormulaDetails()
  {
    formulaGroup = "";
    formulaName = "";
    jsonDetails = "";
    sourceCode = "";
    scriptViewable = false;
    error = null;
  }

  public FormulaDetails(String formulaGroup, FormulaGroup formulaGroupDetails, String formulaName, String jsonDetails,
          String sourceCode, Boolean scriptViewable, String error)
  {
    this.formulaGroup = formulaGroup;
    this.formulaName = formulaName;
    this.jsonDetails = jsonDetails;
    this.sourceCode = sourceCode;
    this.scriptViewable = scriptViewable;
    this.error = error;
  }

  public FormulaDetails(FormulaDetails details)
  {
    formulaGroup = details.formulaGroup;
    formulaName = details.formulaName;
    jsonDetails = details.jsonDetails;
    sourceCode = details.sourceCode;
    scriptViewable = details.scriptViewable;
    error = details.error;
  }

  public String getGroupName()
  {
    return formulaGroup;
  }

  public boolean isLibraryFormula()
  {
    return formulaGroup.equals(STRINGS[3]);
  }

  public boolean isXapiLibFormula()
  {
    return formulaGroup.equals(STRINGS[2]);
  }

  public void emptySourceCode()
  {
    sourceCode = "";
    // STRINGS[0] is read as a regular expression and STRINGS[1] as a replacement pattern, so only
    // the first match changes; jsonDetails must be non-null here.
    jsonDetails = jsonDetails.replaceFirst(STRINGS[0], STRINGS[1]);
  }

  public String getFormulaKey()
  {
    return getFormulaKey(formulaGroup, formulaName);
  }

  public static String getFormulaKey(String formulaGroup, String formulaName)
  {
    // Upper-casing both parts makes the key ignore case in both group and name.
    return formulaGroup.toUpperCase() + ""
            + formulaName.toUpperCase();
  }

  // Undoes the XOR masking of a string constant
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key cycles through 124, 82, 2, 32 and 60 by index mod 5; for index 7, 7 % 5 = 2 picks
      // 2. Applying the XOR twice with the same key gives back the original char.
      switch (i % 5)
      {
        case 0:
          key = 124;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 32;
          break;
        default:
          key = 60;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
