/*
 * Runnable that moves keyboard focus to the name box of its strategy dialog.
 */
package synevio;

class FocusRequester implements Runnable {
    final StrategyDialog owner;

    FocusRequester(StrategyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StrategyDialog.getNameBox(owner).requestFocus();
    }

}
