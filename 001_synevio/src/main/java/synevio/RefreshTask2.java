/*
 * Runnable that calls refresh on the ConfigHolder it was given whenever it runs.
 */
package synevio;

class RefreshTask2 implements Runnable {
  final ConfigHolder controller;
  
  public void run() {
    controller.refresh();
  }

  RefreshTask2(ConfigHolder c) {
    this.controller = c;
  }
}
