/*
 * One row of a security's legs table. It is built from a SecurityDefinitionLeg and creates display
 * cells bound to the owning frame's legs model for leg number, side, ratio, symbol and two prices.
 * Rows are ordered by their legs' hash codes.
 */
package synevio;

import synevio.types.trading.SecurityDefinitionLeg;

class LegRow implements Comparable<LegRow> {
   LegRow(SecurityDetailFrame owner, SecurityDefinitionLeg leg, int index) {
      this.owner = owner;
      this.leg = leg;
      this.legNumberField = new ModelHeaderCell(owner.legsModel, Integer.toString(leg.legNumber));
      this.sideField = new ModelHeaderCell(owner.legsModel, leg.side.toString());
      this.ratioField = new RefreshingNumericLabel(owner.legsModel, ChangeMode.DONT);
      this.symbolField = new ModelHeaderCell(owner.legsModel, leg.symbol);
      // Both price cells start empty, carry the frame's main and secondary icons and are created
      // with ChangeMode.DONT.
      this.priceField = new RefreshingNumericLabel(owner.legsModel, "", SecurityDetailFrame.getFRAME_ICON(), ChangeMode.DONT);
      this.altPriceField = new RefreshingNumericLabel(owner.legsModel, "", SecurityDetailFrame.getSECONDARY_ICON(), ChangeMode.DONT);
      this.ratioField.setText(Integer.toString(leg.ratioQuantity));
   }

   @Override
   public int compareTo(LegRow other) {
      return Integer.signum(this.leg.hashCode() - other.leg.hashCode());
   }

   ModelHeaderCell legNumberField;
   RefreshingNumericLabel priceField;
   ModelHeaderCell sideField;
   RefreshingNumericLabel ratioField;
   ModelHeaderCell symbolField;
   RefreshingNumericLabel altPriceField;
   SecurityDefinitionLeg leg;
   final SecurityDetailFrame owner;
}
