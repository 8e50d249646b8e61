/*
 * Carries one formula operation chosen by requestType, with formula names, group, user, formulas
 * to add and several flags. A FormulaResult holds the outcome code and any parse error detail. The
 * list fields are created lazily by addFormula and addFormulaName. The copy constructor gives each
 * copy its own lists and a fresh result.
 */
package synevio.types.jms;

import synevio.types.formula.FormulaDetails;
import synevio.types.formula.FormulaGroup;
import synevio.types.formula.FormulaResult;
import synevio.types.formula.FormulaResultCode;

import java.util.ArrayList;
import java.util.List;

public class FormulaRequestMessage extends RequestMessage {
	public FormulaRequestType requestType;
	public List<String> formulaNames;
	public String formulaGroup;
	public FormulaGroup formulaGroupToUpdate;
	public String username;
	public List<FormulaDetails> formulasToAdd;
	public List<String> using;
	public List<String> usingExplicitly;
	public boolean persist;
	public boolean returnFormulas;
	public boolean isAddPerm;
	public String sourceCode;
	public FormulaResult result;
	
	/**
	 * requestType starts INVALID and result starts at SUCCESS, so the result reports success until
	 * a setResult call changes it. persist and returnFormulas start false, and all lists start
	 * null.
	 */
	public FormulaRequestMessage()
	{
		expectsReply = true;
		requestType = FormulaRequestType.INVALID;
		formulaGroup = "";
		formulaGroupToUpdate = null;
		username = "";
		isAddPerm = true;
		result = new FormulaResult ( FormulaResultCode.SUCCESS );
	}
	
	/**
	 * Each list is copied into a new ArrayList with shared elements, and a null list stays null.
	 * formulaGroupToUpdate is shared by reference.
	 */
	public FormulaRequestMessage(FormulaRequestMessage r) {
		super(r);
		expectsReply = r.expectsReply;
		requestType = r.requestType;
		formulaGroup = r.formulaGroup;
		formulaGroupToUpdate = r.formulaGroupToUpdate;
		formulaNames = (r.formulaNames==null)?null:new ArrayList<String>(r.formulaNames);
		using = (r.using==null)?null:new ArrayList<String>(r.using);
		usingExplicitly = (r.usingExplicitly==null)?null:new ArrayList<String>(r.usingExplicitly);
		username = r.username;
		isAddPerm = r.isAddPerm;
		formulasToAdd = (r.formulasToAdd==null)?null:new ArrayList<FormulaDetails>(r.formulasToAdd);
		isAddPerm = r.isAddPerm;
		persist = r.persist;
		returnFormulas = r.returnFormulas;
		sourceCode = r.sourceCode;
		// the result is instantiated but not populated
		result = new FormulaResult ( FormulaResultCode.SUCCESS );
	}
	
	/**
	 * Returns this, so the result code can be set and the message passed on in one expression.
	 */
	public FormulaRequestMessage setResult (FormulaResultCode code) {
		result.setResultCode(code);
		return this;
	}
	
	public FormulaRequestMessage setResult (FormulaResultCode code, String detail) {
		result.setResultCode(code);
		result.setParseErrorDetail(detail);
		return this;
	}
	
	public void addFormula (FormulaDetails detail) {
		getFormulasToAdd().add(detail);
	}
	
	/**
	 * Creates the list on first use, so it never returns null.
	 */
	public List<FormulaDetails> getFormulasToAdd() {
		if (formulasToAdd==null) formulasToAdd = new ArrayList<FormulaDetails>();
		return formulasToAdd;
	}
	
	/**
	 * Drops the list instead of emptying it; the next getFormulasToAdd or addFormula creates a new
	 * empty one.
	 */
	public void clearFormulas() {
		formulasToAdd = null;
	}
	
	/**
	 * Creates formulaNames on first use; duplicates are kept.
	 */
	public void addFormulaName (String s) {
		if (formulaNames==null) formulaNames = new ArrayList<String>();
		formulaNames.add(s);
	}
}
