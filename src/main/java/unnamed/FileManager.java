/*
 * Runs file operations one at a time on a single background IO thread. enqueue adds an enabled
 * operation to a pending queue and, if the queue was idle, calls processNextOperation, which posts
 * the head operation with a listener that removes it and posts the next one when it finishes. When
 * the queue drains, event 76 is dispatched and the thread is quit. Each Operation runs execute,
 * records its State, dispatches event 78 at each state change and reports the outcome through its
 * listener. The queues and byte counters change only while the FileManager monitor is held.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FileManager {
    public static final String TAG = RSyncUtils.getLogTag("FileManager");

    /**
     * Sum of getSize over operations enqueued since the queue last drained; reset to zero when
     * processNextOperation finds the queue empty.
     */
    public long pendingBytes = 0;
    /**
     * Running total of getSize for operations that completed; failed ones add nothing, and it is
     * not reset when the queue drains.
     */
    public int processedBytes;

    /**
     * The head is the operation currently posted; it stays here until its listener removes it.
     */
    public volatile Queue<Operation> pendingOperations = new ConcurrentLinkedQueue<Operation>();
    /**
     * Despite the name, only failed operations are added here, and the queue holds at most 11:
     * with 11 held, one is polled, leaving 10, and the new one makes 11 again.
     */
    public volatile Queue<Operation> completedOperations = new ConcurrentLinkedQueue<Operation>();

    /**
     * Created lazily by getSyncThread and set back to null by stopSyncThread, so the next burst of
     * work gets a fresh thread.
     */
    public volatile IoThread syncThread;

    public static volatile FileManager instance;

    public FileManager() {
        processedBytes = 0;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static FileManager getInstance() {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }
        return instance;
    }

    public final synchronized IoThread getSyncThread() {
        if (syncThread == null) {
            syncThread = new IoThread("Sync IO");
        }
        return syncThread;
    }

    /**
     * peek, not poll, keeps the running operation in the queue, so enqueue sees it as busy and
     * does not start a second chain.
     */
    public final synchronized void processNextOperation() {
        if (!pendingOperations.isEmpty()) {
            Operation operation = pendingOperations.peek();
            // The listener is attached just before posting; its callbacks run on whatever thread
            // runs the operation and take the FileManager monitor before touching the queues.
            operation.setListener(
                    new OperationListener() {
                        @Override
                        public void onCompleted(Operation operation) {
                            synchronized (FileManager.this) {
                                pendingOperations.remove(operation);
                                processedBytes += operation.getSize();
                                // Posts the next head, or, once the queue is empty, reaches the
                                // branch that stops the thread.
                                processNextOperation();
                            }
                        }

                        @Override
                        public void onFailed(Operation operation) {
                            synchronized (FileManager.this) {
                                pendingOperations.remove(operation);
                                if (completedOperations.size() > 10) {
                                    completedOperations.poll();
                                }
                                completedOperations.add(operation);
                                processNextOperation();
                            }
                        }
                    });

            Logger.INSTANCE.logFormat(FileManager.TAG, "Post operation %s: (%s)", operation.getClass(), operation.getDescription());
            getSyncThread().post(operation);
        } else {
            Logger.INSTANCE.log(FileManager.TAG, "Operations queue is empty. Stopping io thread");
            pendingBytes = 0;

            EventDispatcher.getInstance().dispatch(76);
            stopSyncThread();
        }
    }

    /**
     * Disabled operations are dropped without being counted. Only the change from empty to
     * non-empty starts processing: enqueue A on an empty queue and A is posted; enqueue B while A
     * runs and B is only added, then A's onCompleted posts B.
     */
    public synchronized void enqueue(Operation operation) {
        if (operation.isEnabled()) {
            boolean idle = pendingOperations.isEmpty();
            pendingOperations.add(operation);
            pendingBytes += operation.getSize();
            if (idle) {
                processNextOperation();
            }
        }
    }

    /**
     * Does nothing when no thread exists; clearing the field lets getSyncThread create a new one
     * later.
     */
    public final synchronized void stopSyncThread() {
        if (syncThread != null) {
            syncThread.quit();
            syncThread = null;
        }
    }

    /**
     * Base for queued work: subclasses supply execute, getSize and isEnabled, and run wraps
     * execute so any Throwable becomes a failure instead of leaving the IO thread.
     */
    public abstract static class Operation
            implements
                Runnable {
        public OperationListener listener;
        public State state = State.NONE;

        /**
         * Without a listener, as for an operation run outside FileManager, only the state and the
         * event are recorded.
         */
        public final void markCompleted() {
            Logger.INSTANCE.logFormat(TAG, "Complete operation %s: (%s)", getClass(), getDescription());
            state = State.COMPLETED;
            EventDispatcher.getInstance().dispatch(78, this);
            if (listener != null) {
                listener.onCompleted(this);
            }
        }

        public final void markFailed() {
            Logger.INSTANCE.logFormat(TAG, "Failed operation %s: (%s)", getClass(), getDescription());
            state = State.FAILED;
            EventDispatcher.getInstance().dispatch(78, this);
            if (listener != null) {
                listener.onFailed(this);
            }
        }

        public abstract void execute();

        public abstract long getSize();

        public void setListener(OperationListener listener) {
            this.listener = listener;
        }

        /**
         * State moves from NONE to IN_PROGRESS, then to COMPLETED or FAILED.
         */
        @Override
        public final void run() {
            Logger.INSTANCE.logFormat(TAG, "Start operation %s: (%s)", getClass(), getDescription());
            state = State.IN_PROGRESS;
            EventDispatcher.getInstance().dispatch(78, this);
            try {
                execute();
                markCompleted();
            } catch (Throwable t) {
                markFailed();
            }
        }

        /**
         * Used only in log lines; subclasses override it to name their target.
         */
        public String getDescription() {
            return "";
        }

        public abstract boolean isEnabled();

        public enum State {
            NONE,
            IN_PROGRESS,
            COMPLETED,
            FAILED;

            private State() {
            }
        }
    }

    public interface OperationListener {
        void onCompleted(Operation operation);

        void onFailed(Operation operation);
    }

    /**
     * Deletes a storage file with the true flag; it is always enabled and reports size 0, so it
     * adds nothing to pendingBytes or processedBytes.
     */
    public static class DeleteRecursivelyOperation extends Operation {
        public StorageFile file;

        public DeleteRecursivelyOperation(StorageFile file) {
            this.file = file;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public String getDescription() {
            return "delete recursively " + file.getPath();
        }

        @Override
        public void execute() {
            file.delete(true);
        }

        @Override
        public long getSize() {
            return 0;
        }
    }
}
