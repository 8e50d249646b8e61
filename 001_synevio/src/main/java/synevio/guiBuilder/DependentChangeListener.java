/*
 * Reacts to an account selection change by having the parameter panel's own owner attach that
 * panel; the old and new account names are not used.
 */
package synevio.guiBuilder;

import synevio.AccountSelector2;

class DependentChangeListener extends AccountSelector2 {
	final StrategyParamPanel owner;

	DependentChangeListener(StrategyParamPanel owner) {
		this.owner = owner;
	}

    @Override
    public void onSelectionChanged(String oldAccount, String newAccount) {
        // AccountSelector2's constructor calls this before owner is assigned
        if (this.owner == null) return;
        this.owner.owner.attach(this.owner);
    }
}
