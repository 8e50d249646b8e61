/*
 * Renders combo box entries that hold strategy type strings, showing the strategy's visible name
 * when Strategies resolves the type and the raw type string otherwise.
 */
package synevio.strategyframe;

import synevio.types.trading.strategy.Strategies;
import synevio.types.trading.strategy.Strategy;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class StrategyComboRenderer extends BasicComboBoxRenderer {
   private static final long serialVersionUID = 1L;
   final StrategyView owner;
   StrategyComboRenderer(StrategyView owner) {
     super();
     this.owner = owner;
   }
   public Component getListCellRendererComponent( JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus )
   {
     // While StrategyListPanel.initialized is set, the renderer returns itself without touching
     // text or colours, so the cell keeps whatever the previous call left there.
     if( StrategyListPanel.initialized ) {
       return this;
     }
     super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

     if (value != null) {
       // Values must be Strings; any other object throws ClassCastException.
       String stratType = (String)value;
       Strategy strategy = Strategies.getStrategyByType(stratType);
       if( StrategyListPanel.initialized ) {
         stratType = strategy.getVisibleName();
       }
       else if( strategy != null ) {
         stratType = strategy.getVisibleName();
       }
       // Example: a type that Strategies cannot resolve gives a null strategy, leaves stratType
       // unchanged, and the stored type string becomes the label.
       setText(stratType);
     }

     return this;
   }
}
