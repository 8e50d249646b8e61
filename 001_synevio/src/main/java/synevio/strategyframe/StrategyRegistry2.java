/*
 * Keeps parameter groups keyed by strategy type, with suffix appended to the key for combo
 * strategies, plus listeners that receive update events. A shared instance is created lazily by
 * getInstance and replaced through setInstance, which may clear the new instance's groups
 * depending on StrategyListPanel.initialized and revision. copy() copies each stored ParamGroup
 * into a new registry, without its listeners.
 */
package synevio.strategyframe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyRegistry2 {
   private Map<String, ParamGroup> strategies = new HashMap<String, ParamGroup>();
   /**
    * Marked transient, so serialization leaves the listeners out.
    */
   private transient ArrayList<StrategyChangeListener> listeners = new ArrayList<StrategyChangeListener>();
   static StrategyRegistry2 instance;
   private int revision = 9;

   // Appended to the key of combo strategies.
   private static final String suffix;

   public static StrategyRegistry2 getInstance() {
     // An instance is created only while StrategyListPanel.initialized is unset; otherwise the
     // current instance is returned as is, even when it is null.
     if( (instance == null) && (!StrategyListPanel.initialized) ) {
       instance = new StrategyRegistry2();
     }
     return instance;
   }

   public static void setInstance(StrategyRegistry2 instance) {
     StrategyRegistry2.instance = instance;

     if( !StrategyListPanel.initialized ) {
       // An instance already at revision 9 or later keeps its groups and returns here.
       if( StrategyRegistry2.instance.revision >= 9 ) return;
       // Strategies stored before revision 9 are discarded.
       StrategyRegistry2.instance.revision = 9;
     }
     // When StrategyListPanel.initialized is set, every installed instance is cleared whatever its
     // revision.
     StrategyRegistry2.instance.strategies.clear();
   }   

   public StrategyRegistry2() {
     super();
   }


   public ParamGroup getStrategy(String type, boolean combo) {
     // With combo false the key is the bare type; with combo true it is the type followed by
     // suffix.
     return strategies.get(type + (combo ? suffix : ""));
   }

   public ParamGroup addStrategy(String type, boolean combo, List<StrategyParamEntry> params) {
     ParamGroup strategy = new ParamGroup(type, combo);
     for( StrategyParamEntry entry : params ) {
       // Entries are applied through updateParam in list order.
       strategy.updateParam(entry);
     }
     // The new group is stored only while StrategyListPanel.initialized is unset, but it is
     // returned in both cases.
     if( !StrategyListPanel.initialized ) {
       strategies.put(type + (combo ? suffix : ""), strategy);
     }
     return strategy;
   }

   public ParamGroup addParam(String type, boolean combo, StrategyParamEntry entry) {
     ParamGroup strategy;
     // Returns null and changes nothing when no group is stored under the key.
     if( (strategy = getStrategy(type, combo)) == null ) return null;
     strategy.updateParam(entry);
     return strategy;
   }

   public void addListener(StrategyChangeListener r) {
     listeners.add(r);
   }

   public void removeListener(StrategyChangeListener r) {
     listeners.remove(r);
   }

   public void notifyListeners(StrategyUpdateEvent event) {
     // Listeners run in registration order on the caller's thread; adding or removing a listener
     // from inside a callback can end the loop with ConcurrentModificationException.
     for( StrategyChangeListener listener : listeners ) {
       listener.onStrategyChanged(event);
     }
   }

   public StrategyRegistry2 copy() {
     return new StrategyRegistry2(this);
   }

   public StrategyRegistry2(StrategyRegistry2 r) {
     this();
     // Each group is copied, so edits to the new registry leave the source's groups alone;
     // revision keeps its default rather than the source's value.
     for( String panelName : r.strategies.keySet() ) {
       strategies.put(panelName, r.strategies.get(panelName).copy());
     }
   }

   static {        
    char cc[] = "".toCharArray();
    // Runs once at class load, XORing each character with the key for its position modulo 5.
    for (int i=0, ll=cc.length; i<ll; i++) {
      int key;
      switch(i%5) {
        case 0: key = 34; break;
        case 1: key = 38; break;
        case 2: key = 102; break;
        case 3: key = 66; break;
        default: key = 10; break;
      }
      cc[i] ^= (char)key;
    }
    suffix = new String(cc).intern();
   }
}
