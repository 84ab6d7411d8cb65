/*
 * Lazily creates one shared instance that holds the default executors, reached through
 * getInstance.
 */
package app.executor;

public class ExecutorSupplier {

    public final ExecutorProvider executors;
    public static ExecutorSupplier instance;

    public ExecutorSupplier() {
        executors = new DefaultExecutorSupplier();
    }

    public static ExecutorSupplier getInstance() {
        if (instance == null) {
            synchronized (ExecutorSupplier.class) {
                // Checked again under the class lock so that two threads passing the first check
                // together still create only one instance.
                if (instance == null) {
                    instance = new ExecutorSupplier();
                }
            }
        }
        return instance;
    }

}
