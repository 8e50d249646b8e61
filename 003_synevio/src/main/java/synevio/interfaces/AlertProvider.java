package synevio.interfaces;

import synevio.listeners.AlertListener;
import synevio.types.VarLong;
import synevio.types.alerts.AlertInfo;
import synevio.types.alerts.Alerts;
import synevio.types.alerts.IndErrorReport;
import synevio.types.alerts.IndListener;
import synevio.types.alerts.IndSubscription;
import synevio.types.alerts.UpdateToSettable;
import synevio.types.alerts.UserEvent;
import synevio.types.formula.FormulaDetails;
import synevio.types.formula.FormulaGroup;
import synevio.types.formula.FormulaResult;
import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Provides access to the alert server.
 * <p>
 * The alert server stores custom alerts for users. An alert is something that monitors a certain number of quote
 * characteristics and then fires an event when certain events/criteria occur.
 */
public interface AlertProvider extends BaseProvider {

  /*************************************
   * Alert update and remove requests.
   *************************************/

  /**
   * Updates or creates an alert.
   * 
   * @param alert The alert to update.
   */
  public void updateAlert(AlertInfo alert);

  /**
   * Updates or creates alerts.
   * 
   * @param alerts Alerts to updates.
   */
  public void updateAlerts(Collection<AlertInfo> alerts);

  /**
   * Removes an alert with {@link AlertInfo#getKey()} given by operand <code>alert</code>.
   * 
   * @param alert Alerts to removed.
   */
  public void removeAlert(AlertInfo alert);

  /**
   * Removes alerts with an key corresponding to the value returned by {@link AlertInfo#getKey()} in the operand array.
   * 
   * @param alerts Alerts to be removed.
   */
  public void removeAlerts(Collection<AlertInfo> alerts);

  /***************************************
   * User event edit and remove requests.
   ***************************************/

  /**
   * Updates or creates a user event
   * 
   * @param userEvent User Event to update
   */
  public void updateEvent(UserEvent userEvent);

  /**
   * Batch it up for lower overheads
   * 
   * @param userEvents User Events to updates
   */
  public void updateEvents(Collection<UserEvent> userEvents);

  /**
   * Removes all events for this user. <b>No events left</b>
   */
  public void removeAllEvents();

  /**
   * Removes an event with a key corresponding to the key given by operand <code>event</code>.
   * 
   * @param userEvent UserEvent to remove
   */
  public void removeEvent(UserEvent userEvent);

  /**
   * Removes a collection of events.
   * 
   * @param userEvents UserEvents to remove.
   */
  public void removeEvents(Collection<UserEvent> userEvents);

  /**
   * Removes the events related to the given alert.
   * 
   * @param alert Alert to get the events of
   */
  public void removeEventsForAlert(AlertInfo alert);

  /******************
   * Alert listeners.
   ******************/

  /**
   * Adds an event listener to receive events. Remove it with
   * {@link AlertProvider#removeAlertListener(AlertListener)}
   */
  public void addAlertListener(AlertListener alertEventListener);

  /**
   * @param alertEventListener will no longer receive alert events
   */
  public void removeAlertListener(AlertListener alertEventListener);

  /*******************
   * Alert retrievers.
   *******************/

  /**
   * @param symbolOrEmpty SecDef for this symbol must have the same exchange and currency as the AlertInfo, if null get
   *          for all symbols
   * @param exchange This exchange acts as a unique base currency qualifier
   * @return The Alerts for this security
   */
  public List<AlertInfo> getAlertsForSymbol(String symbolOrEmpty, String exchange);

  /**
   * @return Null if no such alert exists using the key.
   */
  public AlertInfo getAlertByKey(String key);

  /**
   * @return The Alerts for this user
   */
  public List<AlertInfo> getAllAlerts();

  /**
   * @param symbolOrEmpty SecDef for this symbol must have the same exchange and currency as the UserEvent, if null get
   *          for all symbols
   * @param exchange This exchange acts as a unique base currency qualifier
   * @return The UserEvents for this security
   */
  public List<UserEvent> getEventsForSymbol(String symbolOrEmpty, String exchange);

  /**
   * @return Null if no such event exists.
   */
  public UserEvent getEventByKey(long key);

  /**
   * @return The UserEvents for this user
   */
  public List<UserEvent> getAllUserEvents();

  /**
   * @return The UserEvents for this AlertInfo or Null if there are none
   */
  public List<UserEvent> getEventsForAlert(AlertInfo alert);

  /**
   * @return The UserEvents for these alerts or Null if there are none
   */
  public List<UserEvent> getEventsForAlerts(List<AlertInfo> alerts);

  /******************************
   * Utility methods for Alerts.
   ******************************/

  /**
   * Returns an AlertInfo with all fields set to invalid.
   */
  public AlertInfo createNewAlert();

  /**
   * @param alertInfo The UserEvent will become a specific alert for that AlertInfo
   * @return A Event with all the relevant fields initialized to non-invalid.
   */
  public UserEvent createNewUserEvent(AlertInfo alertInfo);

  /**
   * Copies the contents of a source alert into a dest alert.
   * 
   * @param source Alarm to setup values with.
   * @param dest Alert who's fields will match that of the source alert.
   */
  public void copyAlert(AlertInfo source, AlertInfo dest);

  /**
   * @param security SecDef of Alert and security
   * @param userEvent a UserEvent event to get a message for
   * @return Returns the translated event message for a UserEvent
   */
  public String getTranslatedEventMessage(SecurityDefinition security, UserEvent userEvent);

  /**
   *  Gets the translated event message for a UserEvent where the locale language is being overridden
   */
  public String getTranslatedEventMssage(SecurityDefinition security, UserEvent userEvent,
      String language);

  /**
   * @param security SecDef of Alert and event
   * @param field the {@link Alerts.Field} is translated to a pretty string, otherwise can be null
   * @param fieldOverride Instead of using the static language mapping use the exact string in the field (e.g. to display
   *          indicators), otherwise is ignored
   * @param value A value to format for sending to a client
   * @param valueIsInPriceFormat if there are units after this number
   * @return The formatted value
   */
  public String formatFieldValue(SecurityDefinition security, Alerts.Field field,
      String fieldOverride, BigDecimal value, boolean valueIsInPriceFormat);

  /**
   * Formats the symbol value of the alert for display.
   */
  public String formatSymbolValue(SecurityDefinition security, AlertInfo alertInfo);

  /**
   * @param symbol Return true if this are userEvents on this symbol
   * @param exchange This plus the currentcy can be used to disambuguate the call
   * @return <B>true</b> If UserEvents have a SecurityDefinition with the same symbol
   */
  public boolean getSymbolHasEvents(String symbol, String exchange);

  /**
   * @param symbol Return true if this are userEvents on this symbol
   * @param exchange This plus the currentcy can be used to disambuguate the call
   * @return <B>true</b> If AlertInfos have a SecurityDefinition with the same symbol and is enabled
   */
  public boolean getSymbolHasEnabledAlerts(String symbol, String exchange);

  /*******************
   * Indicator Controls
   *******************/

  /**
   * Get new indicator subscriptions from the server, given subscriptions objects.
   * 
   * @param subscriptionId a unique id must be given to each subscription.
   * @param listener the {@link IndListener} that will receive the updates. This should <i>not</i> be a
   *          listener subscribed through {@link #addAlertListener(AlertListener)}
   * @param symbols symbol request. Cannot be null.
   * @param parameterMap a map of an array containing parameters used in the indicator calculation
   * @param settableSubscriptions a list of the indicators used as {@link Calc#SETTABLE} fields
   * @return List of {@link IndErrorReport}s
   */
  public List<IndErrorReport> subscribeIndicators(Long subscriptionId, IndListener listener,
      List<String> symbols, IndSubscription indSubscription, Map<String, Object> parameterMap,
      List<IndSubscription> settableSubscriptions);

  /**
   * This is an alternative to the {@link #subscribeIndicators(Long, IndListener, List, IndSubscription, Map, List)}
   * method without a listener.
   * <p><b>Be sure to call {@link #unsubscribeIndicators(Long)} after calling this method since no listener is set.</b>
   * 
   * @param subscriptionId a unique id must be given to each subscription.
   * @param symbols symbol request. Cannot be null.
   * @param settableSubscriptions a list of the indicators used as {@link Calc#SETTABLE} fields
   * @return List of {@link IndErrorReport}s
   */
  public List<IndErrorReport> subscribeIndicatorsInfo(Long subscriptionId, List<String> symbols,
      IndSubscription indSubscription, List<IndSubscription> settableSubscriptions);

  /**
   * Ends an indicator subscription.
   * 
   * @param subscriptionId the id the subscription was made with
   */
  public void unsubscribeIndicators(Long subscriptionId);

  /**
   * Updates an indicator subscription.
   * 
   * @param subscriptionId the id the subscription was made with
   * @param symbols symbol request. Cannot be null.
   * @param indicatorField the field that is changed
   * @param settableSubscriptions a list of the indicators used as {@link Calc#SETTABLE} fields
   * @return List of {@link IndErrorReport}s
   */
  public List<IndErrorReport> updateIndicators(Long subscriptionId, List<String> symbols,
      VarLong indicatorField, List<IndSubscription> settableSubscriptions);

  /**
   * Updates a specific indicator associated with a {@link #subscribeIndicators(Long, IndListener, List,
   * IndSubscription, Map, List) subscribeIndicators} subscription.
   * 
   * @param subscriptionId ID of the specified request to be updated
   * @param indicatorName name associated with the indicator to be updated
   * @param indicatorField the indicator whose value has changed
   * @param version new version
   */
  public void updateSettableIndicators(Long subscriptionId, String indicatorName,
      Object indicatorField, Long version);

  /**
   * Updates {@link Calc#SETTABLE SETTABLE} indicators associated with a
   * {@link #subscribeIndicators(Long, IndListener, List, IndSubscription, Map, List) subscribeIndicators} subscription.
   * The set of values is sent as an {@link ArrayList} of {@link UpdateToSettable SettableUpdates}.
   * 
   * @param subscriptionId ID of the specified request to be updated
   * @param settables the indicators whose values have changed
   */
  public void updateSettableIndicators(Long subscriptionId, ArrayList<UpdateToSettable> settables);

  /**
   * Get the next value of each associated indicator value.
   */
  public Map<String, Object> getRestartDataNext(Long subscriptionId);

  /******************
   * Formula Retrievers
   ******************/

  /**
   * Batch request used to request formulas by name.
   * 
   * @param owner can be null or * (public) or a user name
   * @param names formula names to get
   * @return A {@link FormulaResult}
   */
  public FormulaResult formulasGetByName(String owner, List<String> names);

  /**
   * Gets all the formulas in a groupId for all owners - i.e. public and user defined.
   * 
   * @param groupId the (entire) group to get
   * @return {@link FormulaResult} containing the formulas in the given group
   */
  public FormulaResult formulasGetByGroup(String groupId);

  /**
   * Gets all the formulas owned by the given owner.
   * 
   * @param owner can be null or * (public) or a specific owner
   * @return {@link FormulaResult} containing the requested formulas
   */
  public FormulaResult formulasGetByOwner(String owner);

  /**
   * Gets all the formulas accessible by the given owner.
   * 
   * @param includePublic if true then also add public formulas to the result, otherwise private formulas of this owner
   *          are only used
   * @return {@link FormulaResult} containing the requested formulas
   */
  public FormulaResult formulasGetByAccessible(String owner, boolean includePublic);

  /**
   * Gets the grouping IDs accessible by the given owner.
   * 
   * @return {@link FormulaResult} containing the requested groups
   */
  public FormulaResult formulaGroupsGetByAccessible(String owner);

  /**
   * Gets all of the userDefined grouping IDs.
   * 
   * @return {@link FormulaResult} containing the requested groups
   */
  public FormulaResult formulaGroupsGetAll();

  /**
   * Updates a formula group.
   * 
   * @return {@link FormulaResult} containing the requested groups
   */
  public FormulaResult formulaGroupUpdate(FormulaGroup formulaGroup);

  /***************
   * Alert Formula
   ***************/

  /**
   * Add formulas to a group on the server.
   * 
   * @param owner owner name. Cannot be null, except if isPublic is set as true.
   * @param group the group or empty (add to unnamed group)
   * @param names the names of the formulas
   * @param details list of details for each formula. Must have the same size as names.
   * @param isPublic If true then the formula is in the public domain
   * @param doOverwrite If true then existing formulas are overwritten
   * @return {@link FormulaResult} containing the requested formulas
   */
  public FormulaResult formulasAdd(String owner, String group, List<String> names,
      List<FormulaDetails> details, boolean isPublic, boolean doOverwrite);

  /**
   * Add formulas to a group on the server.
   * 
   * @param owner owner name. Cannot be null, except if isPublic is set as true.
   * @param group the group or empty (add to unnamed group)
   * @param names the names of the formulas
   * @param details the details used for the formulas
   * @param isPublic If true then the formula is in the public domain
   * @param doOverwrite If true then the formulas are overwritten 
   * @return {@link FormulaResult} containing the requested formulas
   */
  public FormulaResult formulasAdd(String owner, String group, List<String> names,
      FormulaDetails details, boolean isPublic, boolean doOverwrite);

  /**
   * Delete an entire group
   * 
   * @param group entire group or empty for just unnamed group
   * @param targetIsLocked Delete the formula even if it is locked
   * @return {@link FormulaResult}
   */
  public FormulaResult formulasDelete(String owner, String group, boolean deleteDefault,
      boolean targetIsLocked);

  /**
   * Delete formulas
   * 
   * @param names formula names as patterns to be checked
   * @return {@link FormulaResult}
   */
  public FormulaResult formulasDelete(String owner, List<String> names, boolean isPublic,
      boolean targetIsLocked);

  /**
   * Replaces formulas in an existing group. Replaced formulas must already exist
   * 
   * @param owner owner name. Cannot be null, except if isPublic is set as true.
   * @param group the group or empty (unnamed group)
   * @param names the names of the formulas
   * @param details list of details for each formula. Must have the same size as names.
   * @param isPublic If true then the formula is in the public domain
   * @param attemptLock If true then attempt to lock the formulas
   * @return {@link FormulaResult} containing the requested formulas
   */
  public FormulaResult formulasReplace(String owner, String group, List<String> names,
      List<FormulaDetails> details, boolean isPublic, boolean attemptLock);

  /** Replaces text in formulas */
  public FormulaResult formulasReplace(String owner, String group, String searchFor,
      boolean checkLock, boolean isPublic);

}
