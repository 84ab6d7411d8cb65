/*
 * Defers a single field write: running it stores the held value into target.c.
 */
package app.compat;

public final class ValueAssigner implements Runnable {
    public final f.a_2 target;
    public final Object value;

    public ValueAssigner(f.a_2 target, Object obj) {
        this.target = target;
        this.value = obj;
    }

    @Override
    public final void run() {
        this.target.c = this.value;
    }
}
