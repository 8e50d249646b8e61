/*
 * Shows an error dialog that reports a strategy's result, owned by the window that
 * StrategySubmitTask.getOwner returns for the submitting task. The info and result are fixed at
 * construction and read only when run is called.
 */
package synevio.strategyframe;

import synevio.SynevioLocales;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyResult;

import javax.swing.JOptionPane;

class StrategyResultMessage implements Runnable
{
  final StrategySubmitTask parent;
  private final StrategyInfo info;
  private final StrategyResult result;

  StrategyResultMessage(StrategySubmitTask parent, StrategyInfo info, StrategyResult result)
  {
    this.parent = parent;
    this.info = info;
    this.result = result;
  }

  @Override
  public void run()
  {
    // The message is built from the localized pattern under strings[0], with the strategy name and
    // result.name() as arguments, and the title comes from strings[1]. Message type 0 is
    // JOptionPane.ERROR_MESSAGE, and appending the name to a StringBuilder turns a null name into
    // the text "null".
    JOptionPane.showMessageDialog(StrategySubmitTask.getOwner(parent),
        SynevioLocales.getTextWithArgs(strings[0],
        new Object[] {new StringBuilder().append(info.getName()).toString(), result.name()}),
        SynevioLocales.getText(strings[1]), 0);
  }

  private static final String strings[];

  // the strings are stored XOR-encoded and decoded once at class load
  static
  {
    String encoded[] = {"", ""};
    String decoded[] = new String[2];

    for(int active = 0; active < encoded.length; active++)
    {
      char clean[] = encoded[active].toCharArray();
      int i = 0;
      while (i < clean.length) {
        int xor;
        switch(i % 5)
        {
          case 0:
            xor=0x60;
            break;
          case 1:
            xor=0x4F;
            break;
          case 2:
            xor=0x38;
            break;
          case 3:
            xor=0x23;
            break;
          default:
            xor=0x10;
        }

        clean[i]=(char)(xor ^ clean[i]);

        i=i+1;
      }

      decoded[active] = new String(clean).intern();
    }

    strings = decoded;
  }
}
