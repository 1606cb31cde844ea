package norbezo.tools;

/**
 *  Launches and stops timers which send timerEvent() messages to a client.
 */

public class IPTimer {

  /**
   *  Class variables
   */
  static TimerTasks
      timerTasks;


  public static void startTimer(IPTimerClient client, int eventId, long delay, boolean repeat) {
    startTimer(client, eventId, delay, delay, repeat);
  }


  public static void startTimer(IPTimerClient client, int eventId, long initialDelay, long delay, boolean repeat) {
    // The shared TimerTasks is created and started on the first start.
    if (timerTasks == null) {
      timerTasks = new TimerTasks();
      // A daemon, so running timers do not keep the program from ending.
      timerTasks.setDaemon(true);
      timerTasks.start();
    }
    timerTasks.add(client, eventId, initialDelay, delay, repeat);
  }


  public static void stopTimer(IPTimerClient client, int eventId) {
    // Does nothing if no timer was ever started.
    if (timerTasks != null)
      timerTasks.end(client, eventId);
  }


}
