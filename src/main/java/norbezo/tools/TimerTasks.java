/*
 * Runs one thread that polls registered timer tasks. Each pass fires the due tasks and drops the
 * deleted ones under the tasks lock, then sleeps until the earliest due time, at most about 100 ms
 * ahead. With no tasks the thread waits until add wakes it.
 */
package norbezo.tools;

import java.util.Vector;

class TimerTasks extends Thread
{
	Vector	tasks = new Vector();
	boolean suspended = false;
	boolean sleeping = false;

	public void
	run()
	{
		while (true) {
			long sleepTime = 0;
			synchronized (tasks) {
				// Scanning before purging lets a one-shot task that just fired leave in the same
				// pass.
				sleepTime = scan();
				purge();
			}
			if (tasks.size() == 0)
				try {
					synchronized (this)
					{
						// Checked again under the lock add notifies with, so a task added since
						// the check above is not missed.
						if (tasks.size() == 0) {
							suspended = true;
							wait();
						}
					}
					continue;
				} catch (InterruptedException e) {
					continue;
				}
			// A task that came due during the scan makes sleepTime negative, so the loop rescans
			// at once.
			if (sleepTime >= 0)
				try {
					sleeping = true;
					Thread.sleep(sleepTime);
					sleeping = false;
				} catch (InterruptedException e) {
				}
		}
	}

	public void
	add(IPTimerClient client, int eventId, long delay, boolean repeat)
	{
		add(client, eventId, delay, delay, repeat);
	}

	public void
	add(IPTimerClient client, int eventId, long initialDelay, long delay, boolean repeat)
	{
		TimerTask t = new TimerTask(client, eventId, initialDelay, delay, repeat);
		synchronized (tasks) {
			tasks.addElement(t);
		}
		synchronized (this)
		{
			// Only a waiting thread is notified. A sleeping thread is not woken, so a new task may
			// wait until the current sleep ends.
			if (suspended) {
				notify();
				suspended = false;
			}
		}
	}

	public void
	end(IPTimerClient client, int eventId)
	{
		synchronized (tasks) {
			for (int i = 0; i < tasks.size(); i++) {
				TimerTask t = (TimerTask)tasks.elementAt(i);
				if (t.deletePending)
					continue;
				if (t.client == client && t.eventId == eventId) {
					// Only the first live match is marked, and purge removes it later.
					t.repeat = false;
					t.deletePending = true;
					break;
				}
			}
		}
	}

	void
	purge()
	{
		for (int i = 0; i < tasks.size(); i++) {
			TimerTask t = (TimerTask)tasks.elementAt(i);
			if (t.deletePending) {
				tasks.removeElementAt(i);
				// Stepping back revisits the index that the next element shifted into.
				i--;
			}
		}
	}

	long
	scan()
	{
		// Caps each sleep at 100 ms from now.
		long nextTime = System.currentTimeMillis() + 100;

		for (int i = 0; i < tasks.size(); i++) {
			TimerTask t = (TimerTask)tasks.elementAt(i);
			if (!t.deletePending)
				t.test();
			if (!t.deletePending)
				nextTime = Math.min(nextTime,t.timeNext);
		}
		return nextTime - System.currentTimeMillis();
	}
}
