package synevio;

/**
 * Requests focus for the editor's increment field.
 */
class FocusRequestTask implements Runnable
{
  final AlertWindow owner;

  private final AlertEditor frame;

  FocusRequestTask(AlertWindow w,
    AlertEditor f)
  {
    this.owner = w;
    this.frame = f;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void run()
  {
    frame.incrementField.requestFocus();
  }
}
