/*
 * Wraps a fixed-size ExecutorService and keeps the Future of every submitted task so they can be
 * cancelled together. Each pool registers itself in a static table keyed by its creation time in
 * milliseconds, which lets shutdownAll stop every registered pool from a background thread.
 * shutdown stops intake, cancels the tasks, waits up to 2 seconds, then forces a stop, waits up to
 * 3 more and unregisters the pool.
 */
package hot.hot.girls;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ThreadPool{
	private ExecutorService executorService = null;
	private long index = 0;
	private ArrayList<Future<?>> futureList = null;
	
	private static Hashtable<Long,ThreadPool>list = new Hashtable<Long, ThreadPool>(5);
	private ThreadPool(int nThreads){
		executorService = Executors.newFixedThreadPool(nThreads);
		futureList = new ArrayList<Future<?>>(30);
		// Two pools created in the same millisecond share this key, and the later put replaces the
		// earlier pool in the table.
		index = System.currentTimeMillis();
		list.put(index, this);
	}


	public static ThreadPool getNewInstance(int nThreads){
		return new ThreadPool(nThreads);
	}

	public Future<?> execute(Runnable task){
		Future<?> future = executorService.submit(task);
		futureList.add(future);
		return future;
	}

	public void cancelTasks(){
		if(futureList!=null){
			int size = futureList.size();
			for(int index=0;index<size;index++){
				// cancel(true) also interrupts tasks already running, not only queued ones.
				futureList.get(index).cancel(true);
			}
			futureList.clear();
		}
	}

	public void shutdown(){
		// if service is not shutdown then shutdown
		if(executorService!=null){
			executorService.shutdown();
		}
		cancelTasks();
		try {
			if(executorService!=null){
				if(!executorService.awaitTermination(2, TimeUnit.SECONDS)){
					executorService.shutdownNow();
					if (!executorService.awaitTermination(3, TimeUnit.SECONDS)){
						System.err.println("Pool did not terminate : "+index);
					}
				}
				executorService = null;
			}
		} catch (InterruptedException ie) {
			if(executorService!=null){
				executorService.shutdownNow();
			}
		}
		if(list.remove(index)!=null){
			list.remove(index);
		}
	}
	
	public static void shutdownAll(){
		new Thread(new Runnable() {
			public void run() {
				// copy first, since shutdown() removes each pool from the list
				ArrayList<ThreadPool> pools = new ArrayList<ThreadPool>(list.values());
				for(ThreadPool pool : pools){
					pool.shutdown();
				}
				
			}
		}).start();
	}
}
