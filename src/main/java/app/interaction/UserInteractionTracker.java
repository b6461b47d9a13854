/*
 * Collects interaction labels from any thread into a lock-free queue and hands them to registered
 * listeners on one background thread. The singleton is built on the first getInstance call, and
 * building it starts that worker thread. When the queue is empty the worker sleeps 20 ms. It then
 * drains the queue, calling every listener in registration order for each label. Registration and
 * delivery share a lock on the listener list.
 */
package app.interaction;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UserInteractionTracker {
	private final ConcurrentLinkedQueue<String> userInteractionQueue = new ConcurrentLinkedQueue<>();
	private final List<UserInteractionListener> userInteractionCallbackList = new ArrayList<>();
	/**
	 * Sleep length in milliseconds between checks of an empty queue.
	 */
	private static final int USER_INTERACTION_HANDLING_INTERVAL = 20;

	private UserInteractionTracker() {
		startWorker();
	}

	/**
	 * Class initialization runs this exactly once, on the first getInstance call.
	 */
	private static class InstanceHolder {
		private static final UserInteractionTracker INSTANCE = new UserInteractionTracker();
	}

	public static UserInteractionTracker getInstance() {
		return InstanceHolder.INSTANCE;

	}
	private void startWorker() {
		new Thread(this::processInteractionQueue).start();
	}

	public static void reportActivityInteraction(Activity activity) {
		// The label is the class's toString form, "class " followed by its fully qualified name.
		UserInteractionTracker.getInstance().handleUserInteraction(activity.getClass().toString());
	}

	// Polls the queue forever and hands each interaction to every registered listener.
	private void processInteractionQueue() {
		while (true) {
			if (userInteractionQueue.isEmpty()) {
				try {
					Thread.sleep(USER_INTERACTION_HANDLING_INTERVAL);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			while (!userInteractionQueue.isEmpty()) {
				String interaction = userInteractionQueue.poll();
				// While a label is being delivered, the list lock is held, so a concurrent
				// registration waits until this label reaches every listener.
				synchronized(userInteractionCallbackList) {
					for (UserInteractionListener listener : userInteractionCallbackList) {
						try {
							// An exception from one listener is swallowed so the remaining
							// listeners still get the label.
							listener.handleUserInteractionEvent(interaction);
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	public void handleUserInteraction(String interactionLabel) {
		userInteractionQueue.add(interactionLabel);
	}


	public void registerForUserInteraction(UserInteractionListener listener) {
		synchronized(userInteractionCallbackList) {
			userInteractionCallbackList.add(listener);
		}
	}
}
