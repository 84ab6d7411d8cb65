/*
 * Wraps a fixed-capacity synchronized pool. acquire falls back to a factory when the pool is
 * empty, and Poolable objects are marked as in or out of the pool on each release and acquire.
 * createPool builds such a wrapper with a resetter that does nothing.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

public final class Pools {
    public interface Poolable {
        PoolState getPoolState();
    }

    public interface ObjectFactory<T> {

        T create();
    }


    public interface Resetter<T> {

        void reset(T object);
    }


    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pool<T> createPool(int size, ObjectFactory<T> factory) {
        SynchronizedPool<T> pool = new SynchronizedPool<>(size);
        // The double cast reuses the one shared resetter for every T, which works because its
        // reset ignores the argument.
        return new ResettingPool<>(pool, factory, (Resetter<T>) (Resetter<?>) NO_OP_RESETTER);
    }

    public static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                }
            };

    public static final class ResettingPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final ObjectFactory<T> factory;
        public final Resetter<T> resetter;

        public ResettingPool(Pool<T> pool, ObjectFactory<T> factory,
                             Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // Null means the inner pool is empty, so a new object is built; that creation is
            // logged only when verbose logging is enabled for the tag.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // A Poolable's state must be a PoolState.DefaultState or the cast throws; clearing the
            // flag marks the object as handed out.
            if (result instanceof Poolable) {
                ((PoolState.DefaultState) ((Poolable) result).getPoolState()).inPool = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.DefaultState) ((Poolable) instance).getPoolState()).inPool = true;
            }
            // Reset runs before the object goes back. The in-pool flag is already set even if the
            // inner pool then refuses the object and release returns false.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
