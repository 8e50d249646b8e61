/*
 * Extends a saved column setting with a strategy parameter, a display name and a category; copies
 * share the same StrategyParam object.
 */
package synevio.strategyframe;

import synevio.SavedSettings;
import synevio.types.trading.strategy.variables.StrategyParam;

public class StrategyParamEntry extends SavedSettings {
   public StrategyParamEntry(StrategyParam param, String displayName,
                     String type, String class_tmp, int colWidth,
                     int column, int row, boolean visible)
   {
      // Resizability comes from the parameter itself, so param must not be null here.
      super(type, colWidth, column, row, 2, visible, param.getIsResizeable());
      this.param = param;
      this.displayName = displayName;
      this.category = class_tmp;
   }

   public StrategyParamEntry() {
      displayName = "";
   }

   public StrategyParamEntry(StrategyParamEntry p) {
      this();
      copyFrom(p);
      // copyFrom leaves category alone, so the copy constructor sets it separately; copyFrom on an
      // existing entry keeps that entry's own category.
      category = p.category;
   }

   public StrategyParamEntry copy() {
     return new StrategyParamEntry(this);
   }

   public StrategyParamEntry copyFrom(StrategyParamEntry p) {
      super.copyFrom(p);
      param = p.param;
      displayName = p.displayName;
      return this;
   }

   /**
    * Marked transient, so serialization skips the parameter and an entry read back has param null.
    */
   public transient StrategyParam param;

   public String displayName;

   public String category;
}
