/*
 * Loads one work record by id from the work database. If the record exists and its b() returns
 * true, the code adds it to the processor's map and set under the processor's lock and hands the
 * updated set to processor.i.b.
 */
package app.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.a_2;

import b3.p_2;
import b3.s_2;

public class ForegroundStateUpdater implements Runnable {
    public final a_2 processor;
    public final WorkDatabase database;
    public final String workSpecId;

    public ForegroundStateUpdater(a_2 processor,
                                  WorkDatabase database,
                                  String workSpecId) {
        this.processor = processor;
        this.database = database;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        p_2 workSpec = ((s_2) database.h()).k(workSpecId);
        // A missing record, or one whose b() is false, leaves the processor unchanged.
        if (workSpec != null && workSpec.b()) {
            // The map, the set and the i.b call all change under processor.d, so other code
            // holding that lock sees them change together.
            synchronized (processor.d) {
                processor.g.put(workSpecId, workSpec);
                processor.h.add(workSpec);
                processor.i.b(processor.h);
            }
        }
    }
}
