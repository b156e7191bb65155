/*
 * Runs HTTP requests through a process-wide queue with at most maxConcurrent running. addTask puts
 * a request on pendingTasks; startNextTask moves the head to runningTasks and startTask hands it
 * to a loader, passing this manager as the callback. On finish, failure or cancel the manager
 * forwards the event to the request's receiver, drops the request from runningTasks and
 * activeThreads, and tries the next pending one. Each caller of startNextTask here holds lock.
 */
package task.queue;

import android.content.Context;
import app.holder.ValueHolder;
import app.http.HttpRequest2;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import net.velrelor.HttpLoaderThread;
import net.velrelor.LoaderManager;
import net.velrelor.RequestLoader;

public final class TaskManager implements TaskCallback {
	public final LoaderManager responseCache;

	public final Context context;
	/**
	 * Empty array used only as the monitor guarding the queue lists.
	 */
	public final byte[] lock;
	public final ArrayList<HttpRequest2> pendingTasks;
	public final ArrayList<HttpRequest2> runningTasks;

	public int maxConcurrent;

	public static TaskManager instance;

	/**
	 * The first caller's application context is kept; contexts passed later are ignored.
	 */
	public static synchronized TaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new TaskManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Queues a request; it starts once fewer than maxConcurrent are running.
	 */
	public void addTask(HttpRequest2 request) {
		if (request == null) {
			return;
		}
		synchronized (lock) {
			pendingTasks.add(request);
			startNextTask();
		}
	}

	public TaskManager(Context context) {
		maxConcurrent = 2;
		pendingTasks = new ArrayList<HttpRequest2>();
		runningTasks = new ArrayList<HttpRequest2>();
		lock = new byte[0];

		if (context == null) {
			throw new IllegalArgumentException("context must have value");
		} else {
			this.context = context;
			responseCache = new LoaderManager();
		}
	}

	@Override
	public void onFinished(HttpRequest2 result, ValueHolder response) {
		if(result == null) {
			return;
		} else {
			// The receiver hears the result before lock is taken, so its callback does not run
			// under this manager's lock unless the caller already holds it.
			result.receiver.onFinished(result, response);

			synchronized(lock) {
				// Removal runs only when something is running; only non-gzip requests are
				// registered in activeThreads, so gzip ones skip that step.
				if (runningTasks != null && !runningTasks.isEmpty()) {
					runningTasks.remove(result);

					if(responseCache != null && !result.gzipEnabled) {
						if(responseCache.activeThreads != null && !responseCache.activeThreads.isEmpty()) {
							responseCache.activeThreads.remove(result);
						}
					}
				}
			}

			synchronized(lock) {
				this.startNextTask();
			}
		}
	}

	@Override
	public void cancel(HttpRequest2 holder) {
		// Forwards to the receiver, then frees the request's slot and starts the next one.
		holder.receiver.cancel(holder);

		synchronized(lock) {
			runningTasks.remove(holder);
			if(!holder.gzipEnabled && responseCache.activeThreads != null) {
				responseCache.activeThreads.remove(holder);
			}
			this.startNextTask();
		}
	}

	@Override
	public void onFailed(HttpRequest2 result, int errorCode) {
		if(result == null) {
			return;
		} else {
			if(result.receiver != null) {
				result.receiver.onFailed(result, errorCode);
			}

			synchronized(lock) {
				if (runningTasks != null && !runningTasks.isEmpty()) {
					runningTasks.remove(result);

					if(responseCache != null && !result.gzipEnabled) {
						if(responseCache.activeThreads != null && !responseCache.activeThreads.isEmpty()) {
							responseCache.activeThreads.remove(result);
						}
					}
				}
			}

			synchronized(lock) {
				this.startNextTask();
			}
		}
	}

	/**
	 * Callers must hold lock. With maxConcurrent 2 and one running, free is 1, and the head of
	 * pendingTasks is moved to runningTasks and started.
	 */
	public void startNextTask() {
		if (pendingTasks != null && !pendingTasks.isEmpty()) {
			if (runningTasks != null) {
				int running = runningTasks.size();
				if (running < maxConcurrent) {
					int free = maxConcurrent - running;

					for(int i = 0; i < free && !pendingTasks.isEmpty(); ++i) {

					}

					HttpRequest2 next = (HttpRequest2)pendingTasks.remove(0);
					if(next != null) {
						runningTasks.add(next);
						this.startTask(next);
					}
				}
			}
		}
	}

	public void startTask(HttpRequest2 request) {
		LoaderManager manager = responseCache;
		Context ctx = this.context;

		RequestLoader loader;
		// Gzip requests get allowRedirects set and take their loader from LoaderManager under its
		// monitor; others get a new HttpLoaderThread recorded in activeThreads so completion can
		// remove it.
		if (request.gzipEnabled) {
			request.allowRedirects = true;
			synchronized (manager) {
				loader = manager.getLoader(request, this, ctx);
			}
		} else {
			if (manager.activeThreads == null) {
				manager.activeThreads = new ConcurrentHashMap<>();
			}
			loader = new HttpLoaderThread(request, this, ctx);
			manager.activeThreads.put(request, loader);
		}

		if(loader == null) {
			return;
		} else {
			// This runs inside lock via startNextTask; Java monitors are reentrant, so a loader
			// that reports back on this same thread can re-enter the callbacks.
			if(loader.request.allowRedirects) {
				loader.startThread();
			} else {
				loader.executeRequest();
			}
		}

	}
}
