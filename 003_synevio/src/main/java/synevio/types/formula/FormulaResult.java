/*
 * Carries the outcome of a formula operation: a result code that defaults to SUCCESS, plus
 * formulas, formula groups, a transaction id, a parse error detail and user-to-group pairs. The
 * single formula field and the formula list are kept apart. getFormulas builds the list lazily,
 * seeding it with the single formula, and the add, lookup and error-scan methods all go through
 * it. Access to the group list is also lazy, and user-group pairs are stored flat and regrouped by
 * getGroupsMap.
 */
package synevio.types.formula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormulaResult
{

  private FormulaResultCode resultCode;
  private FormulaDetails formula;
  private List<FormulaDetails> formulaList;
  private List<FormulaGroup> formulaGroupList;
  /**
   * Stays zero until setTxId is called.
   */
  private long txId;
  /**
   * A flat list of alternating user id and group entries, appended two at a time by
   * addToUserGroupList.
   */
  private List<String> usersAndGroups;
  private String parseErrorDetail;

  public FormulaResult()
  {
    this.resultCode = FormulaResultCode.SUCCESS;
  }

  public FormulaResult(FormulaResultCode code)
  {
    this.resultCode = code;
  }

  public boolean success()
  {
    return resultCode == FormulaResultCode.SUCCESS;
  }

  public boolean error()
  {
    return resultCode != FormulaResultCode.SUCCESS;
  }

  public FormulaResultCode getError()
  {
    return resultCode;
  }

  public FormulaDetails getFormula()
  {
    // A directly set formula takes precedence over the list; with neither, the result is null.
    if (formula != null)
    {
      return formula;
    }
    if (formulaList != null && formulaList.size() > 0)
    {
      return formulaList.get(0);
    }
    return null;
  }

  public void setFormula(FormulaDetails formula)
  {
    this.formula = formula;
  }

  public boolean getFormulasSuccess()
  {
    return getErrorFormula() == null;
  }

  public FormulaDetails getErrorFormula()
  {
    List<FormulaDetails> formulas = getFormulas();
    // Returns the first formula with a non-null error, so a list where every formula has a null
    // error makes getFormulasSuccess true.
    for (final FormulaDetails formulaDetails : formulas)
    {
      if (formulaDetails.error != null)
      {
        return formulaDetails;
      }
    }
    return null;
  }

  public List<FormulaDetails> getFormulas()
  {
    if (formulaList != null)
    {
      return formulaList;
    }
    // The list is created only once: a formula set with setFormula after this point is not added
    // to it.
    formulaList = new ArrayList<>();
    if (formula != null)
    {
      formulaList.add(formula);
    }
    return formulaList;
  }

  public void setFormulas(List<FormulaDetails> formulas)
  {
    formulaList = formulas;
  }

  public FormulaDetails getFormulaByName(String formulaName)
  {
    List<FormulaDetails> formulas = getFormulas();
    for (final FormulaDetails formulaDetails : formulas)
    {
      // formulaName must be non-null; the match ignores case.
      if (formulaName.equalsIgnoreCase(formulaDetails.formulaName))
      {
        return formulaDetails;
      }
    }
    return null;
  }

  public void addToFormulaList(FormulaDetails formula)
  {
    getFormulas().add(formula);
  }

  public FormulaGroup getFormulaGroup()
  {
    if (formulaGroupList == null || formulaGroupList.size() == 0)
    {
      return null;
    }
    return formulaGroupList.get(0);
  }

  public List<FormulaGroup> getFormulaGroups()
  {
    if (formulaGroupList != null)
    {
      return formulaGroupList;
    }
    formulaGroupList = new ArrayList<>();
    return formulaGroupList;
  }

  public void setFormulaGroups(List<FormulaGroup> formulaGroups)
  {
    this.formulaGroupList = formulaGroups;
  }

  public void addToFormulaGroupList(FormulaGroup formulaGroup)
  {
    getFormulaGroups().add(formulaGroup);
  }

  public boolean hasFormulaGroup(String groupName)
  {
    List<FormulaGroup> formulaGroups = getFormulaGroups();
    for (final FormulaGroup formulaGroup : formulaGroups)
    {
      if (formulaGroup.groupName.equalsIgnoreCase(groupName))
      {
        return true;
      }
    }
    return false;
  }

  public long getTxId()
  {
    return txId;
  }

  public void setTxId(long txId)
  {
    this.txId = txId;
  }

  public List<String> getGroupNames()
  {
    List<String> groupNames = new ArrayList<>();
    List<FormulaGroup> formulaGroups = getFormulaGroups();
    for (final FormulaGroup formulaGroup : formulaGroups)
    {
      groupNames.add(formulaGroup.groupName);
    }
    return groupNames;
  }

  public Map<String, List<String>> getGroupsMap()
  {
    Map<String, List<String>> map = new HashMap<>();
    if (usersAndGroups != null)
    {
      Iterator<String> iter = usersAndGroups.iterator();
      while (iter.hasNext())
      {
        String userId = iter.next();
        // Entries are read in pairs; addToUserGroupList keeps the count even, so the second next
        // always has an element. For example, the pairs (u1, g1) and (u1, g2) give u1 mapped to
        // [g1, g2].
        String group = iter.next();
        List<String> list = map.get(userId);
        if (list == null)
        {
          list = new ArrayList<>();
          map.put(userId, list);
        }
        list.add(group);
      }
    }
    return map;
  }

  public void setResultCode(FormulaResultCode resultCode)
  {
    this.resultCode = resultCode;
  }

  public String getParseErrorDetail()
  {
    return parseErrorDetail;
  }

  public void setParseErrorDetail(String parseErrorDetail)
  {
    this.parseErrorDetail = parseErrorDetail;
  }

  public void addToUserGroupList(String userId, String group)
  {
    if (usersAndGroups == null)
    {
      usersAndGroups = new ArrayList<>();
    }
    usersAndGroups.add(userId);
    usersAndGroups.add(group);
  }

  public void setFormulaGroup(FormulaGroup detailsGroup)
  {
    // Clears the current list in place, which also empties any list passed earlier to
    // setFormulaGroups, then adds the one group.
    getFormulaGroups().clear();
    addToFormulaGroupList(detailsGroup);
  }
}
