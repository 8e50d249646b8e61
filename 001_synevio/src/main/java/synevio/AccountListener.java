/*
 * Callbacks for account events: status text, two paper-trading flags, the loaded user-and-group
 * list, and a refresh.
 */
package synevio;

import synevio.types.account.UserAndGroup;

import java.util.List;

public interface AccountListener
{
  public void onStatus(String status);
  public void onToggle(boolean paperTradingEnabled, boolean paperTradingEnabled2);
  public void onAccountsLoaded(List<UserAndGroup> accounts);
  public void onRefresh();
}
