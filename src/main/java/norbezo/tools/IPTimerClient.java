package norbezo.tools;

/**
 *  An interface for objects that listen to timer events.
 */

public interface IPTimerClient {

  /**
   * Gets the eventId that, with the client, tells its timers apart.
   */
  public void timerEvent(int eventID);
}
