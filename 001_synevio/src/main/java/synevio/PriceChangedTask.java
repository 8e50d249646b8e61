/*
 * When run, refreshes the balance model's prices first, then reloads the positions table.
 */
package synevio;

class PriceChangedTask implements Runnable {
  final PositionsFrame owner;

  PriceChangedTask(PositionsFrame owner) {
    this.owner = owner;
  }

  public void run() {
    owner.balanceModel.priceDataChanged();
    owner.reloadPositionsModel();
  }
}
