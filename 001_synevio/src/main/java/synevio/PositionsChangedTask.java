/*
 * Runnable that calls resetModels on its positions window when run.
 */
package synevio;

class PositionsChangedTask implements Runnable {
  final PositionsFrame owner;

  PositionsChangedTask(PositionsFrame owner) {
    this.owner = owner;
  }

  public void run() {
    owner.resetModels();
  }
}
