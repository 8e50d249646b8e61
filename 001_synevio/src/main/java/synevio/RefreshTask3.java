/*
 * When run, asks the owning scroll holder to update its view.
 */
package synevio;

class RefreshTask3 implements Runnable {
   RefreshTask3(ScrollHolder owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.updateView();
   }

   final ScrollHolder owner;
}
