package app.pool;

/**
 * State of a {@link Pools.Poolable} object: DefaultState records whether the object sits in its pool.
 */
public abstract class PoolState {

    public static final class DefaultState extends PoolState {
        public volatile boolean inPool;
    }
}
