/*
 * Tracks which work items device constraints hold back, using seven constraint controllers.
 * replaceWorkSpecs hands a new work list to every controller, reset empties them, and
 * isConstrained asks each controller in turn about one work id. All three lock the same object, so
 * a query never sees the controllers with the work list only partly replaced.
 */
package work.constraints;

import android.content.Context;

import androidx.work.Logger;

import controllers.BatteryStorageController;
import controllers.ConstraintController;
import controllers.NetworkConnectedController;
import controllers.NetworkMeteredController;
import controllers.NetworkNotRoamingController;
import controllers.NetworkUnmeteredController;

import model.WorkItem;

import taskexecutor.TaskExecutor;

public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    public final ConnectionHelper listener;
    public final ConstraintController[] constraintControllers;
    public final Object lock;

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, ConnectionHelper callbacks) {
        // The controllers get the application context, so they do not hold on to a shorter-lived
        // caller context.
        Context applicationContext = context.getApplicationContext();
        this.listener = callbacks;
        // The three BatteryStorageController instances differ only in the int passed to each.
        this.constraintControllers = new ConstraintController[]{new BatteryStorageController(applicationContext, taskExecutor, 0), new BatteryStorageController(applicationContext, taskExecutor, 1), new BatteryStorageController(applicationContext, taskExecutor, 2), new NetworkConnectedController(applicationContext, taskExecutor), new NetworkUnmeteredController(applicationContext, taskExecutor), new NetworkNotRoamingController(applicationContext, taskExecutor), new NetworkMeteredController(applicationContext, taskExecutor)};
        this.lock = new Object();
    }

    public void replaceWorkSpecs(Iterable<WorkItem> iterable) {
        synchronized (this.lock) {
            // Three separate passes run in order. The first clears d and calls updateCallback with
            // null on each controller that has d set. The second replaces every work list, and the
            // third sets d back to this tracker. Between the first and last pass no controller's d
            // refers to this tracker.
            for (ConstraintController controller : this.constraintControllers) {
                if (controller.d != null) {
                    controller.d = null;
                    controller.updateCallback(null, controller.b);
                }
            }
            for (ConstraintController controller : this.constraintControllers) {
                controller.replace(iterable);
            }
            for (ConstraintController controller : this.constraintControllers) {
                // After the first pass every d is null, so each controller gets updateCallback
                // with this tracker.
                if (controller.d != this) {
                    controller.d = this;
                    controller.updateCallback(this, controller.b);
                }
            }
        }
    }

    public void reset() {
        synchronized (this.lock) {
            for (ConstraintController controller : this.constraintControllers) {
                // Controllers whose a is already empty are skipped, so c.b is called only on
                // controllers that were actually cleared.
                if (!controller.a.isEmpty()) {
                    controller.a.clear();
                    controller.c.b(controller);
                }
            }
        }
    }

    // Returns false as soon as one controller holds the work back, true otherwise.
    public boolean isConstrained(String workSpecId) {
        boolean allMet;
        synchronized (this.lock) {
            ConstraintController[] controllers = this.constraintControllers;
            int length = controllers.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    allMet = true;
                    break;
                }
                ConstraintController controller = controllers[index];
                Object currentValue = controller.b;
                // A controller blocks the id only when its b is non-null, c(b) is true and its a
                // contains the id; a controller whose b is null never blocks.
                if (currentValue != null && controller.c(currentValue) && controller.a.contains(workSpecId)) {
                    Logger.get().a(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    allMet = false;
                    break;
                }
                index++;
            }
        }
        return allMet;
    }
}
