/*
 * Passes account selector events on to a StrategyPanel. A selection change goes to the panel's
 * setSelection, a change in active state sets the panel's state text, and a refresh first
 * refreshes the panel controller's view and then runs the base refresh.
 */
package synevio.strategyframe;

import synevio.AccountSelector2;

class StrategyPanelListener extends AccountSelector2 {
   final StrategyPanel owner;
   StrategyPanelListener(StrategyPanel owner) {
     this.owner = owner;
   }

   @Override
   public void onSelectionChanged(String actionType, String accountStr) {
     // AccountSelector2's constructor calls this before owner is assigned
     if (owner == null) return;
     owner.setSelection(actionType, accountStr);
   }

   @Override
   public void onActiveChanged(boolean isSelected) {
     // When StrategyListPanel.initialized is unset, the text becomes selectedAccount when inactive
     // and the decoded active string when active. When the flag is set, only the final assignment
     // runs, and the text is always selectedAccount.
     if( !StrategyListPanel.initialized ) {
       if( !isSelected ) {
         owner.state.text = selectedAccount;
         return;
       }
       owner.state.text = active;
     }
     
     if( !StrategyListPanel.initialized ) return;
     owner.state.text = selectedAccount;
   }

   @Override
   public void onRefresh() {
     // The controller's view is refreshed before the base class refresh runs.
     StrategyPanel.getController(owner).refreshView();
     super.onRefresh();
   }
   
   private static final String active;
   static {
    char cc[] = "".toCharArray();
    for (int i=0, ll=cc.length; i<ll; i++) {
      int key;
      switch(i%5) {
        case 0: key = 88; break;
        case 1: key = 31; break;
        case 2: key = 45; break;
        case 3: key = 104; break;
        default: key = 56; break;
      }
      cc[i] ^= (char)key;
    }
    active = new String(cc).intern();
   } 
}
