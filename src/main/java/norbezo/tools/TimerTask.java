/*
 * Holds one scheduled callback for TimerTasks: an absolute due time in milliseconds, a period, and
 * whether it repeats.
 */
package norbezo.tools;

class TimerTask
{
	IPTimerClient	client;
	int       eventId;
	long	  timePrev;
	long			timeDelay;
	long			timeNext;
	boolean			repeat;
	boolean			deletePending;


	public
	TimerTask(IPTimerClient client, int eventId, long initialDelay, long timeDelay, boolean repeat)
	{
		this.client = client;
		this.eventId = eventId;
		this.timeDelay = timeDelay;
		this.repeat = repeat;

		this.timeNext = System.currentTimeMillis() + initialDelay;
		deletePending = false;
	}

	public
	TimerTask(IPTimerClient client, int eventId, long timeDelay, boolean repeat)
	{
		this(client, eventId, timeDelay, timeDelay, repeat);
	}

	public void
	test()
	{
		// The next due time is counted from after the callback returns, so a slow callback pushes
		// later firings back. A one-shot task is only marked for removal here.
		if (System.currentTimeMillis() >= timeNext) {
			client.timerEvent(eventId);
			timeNext = System.currentTimeMillis() + timeDelay;
			deletePending = !repeat;
		}
	}
}
