package app.executor;

/**
 * Supplies the executors requests run on; DefaultExecutorSupplier is the implementation kept by
 * ExecutorSupplier.
 */
public interface ExecutorProvider {
}
