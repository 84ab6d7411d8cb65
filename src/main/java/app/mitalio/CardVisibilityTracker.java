/*
 * Measures how long each adapter position in a RecyclerView stays mostly on screen and reports the
 * totals, keyed by view type, to CardsAiManager. resume() opens a timing session. Each
 * onScrolled() recomputes which children are more than 80 percent inside the bounds; when that set
 * changes, it credits the elapsed time to the old set before switching. pause() credits time and
 * stops tracking, while finishSession() credits any running session, reports every total and
 * clears all state. The visible list, the duration map and sessionStartTime (-1 when no session
 * runs) are shared by all of these methods.
 */
package app.mitalio;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CardVisibilityTracker {

    /**
     * Starts paused, so onScrolled ignores every call until resume() runs.
     */
    private boolean paused = true;
    private Context context;
    private RecyclerView recyclerView;

    private ArrayList<Integer> visiblePositions = new ArrayList<>();
    /**
     * Accumulated milliseconds per adapter position, summed over every interval since the last
     * finishSession.
     */
    public HashMap<Integer, Long> viewDurations = new HashMap<>();
    private VisibilityListener listener;
    /**
     * Wall-clock millis when the current interval began, or -1 when no session is running.
     */
    private long sessionStartTime = -1;
    /**
     * Must be set through setBounds before onScrolled reaches isViewVisible; it is compared with
     * getLocationOnScreen values, so it is in screen coordinates.
     */
    private Rect bounds;

    public CardVisibilityTracker(Context context, RecyclerView recyclerView, VisibilityListener listener) {
        this.listener = listener;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Callers must run this before replacing visiblePositions or resetting the clock; otherwise
     * that interval is lost or credited to the wrong positions.
     */
    private void updateDurations()
    {
        for (int i = 0; i < visiblePositions.size(); i++) {
            // A position seen for the first time starts from 0; for example, 1200 ms stored plus a
            // session begun 500 ms ago gives 1700.
            long currentDuration = viewDurations.containsKey(visiblePositions.get(i)) ? viewDurations.get(visiblePositions.get(i)) : 0;
            viewDurations.put(visiblePositions.get(i), (currentDuration + System.currentTimeMillis() - sessionStartTime));
        }
    }

    private boolean isViewVisible(View view) {
        if (view == null)
            return false;

        if (!view.isShown())
            return false;

        int actualPosition[] = new int[2];
        int viewHeight = view.getHeight();

        if (viewHeight == 0)
            return false;

        view.getLocationOnScreen(actualPosition);
        int top = actualPosition[1];
        int bottom = top + view.getHeight();

        // Percentage of the view's height that lies inside the bounds
        int percentageVisible;

        // Only vertical overlap counts. A view reaching past the bottom edge is measured from its
        // top to bounds.bottom, and any other view from bounds.top to its bottom. With bounds
        // 100..1000 and height 200, a view at 900..1100 gives (1000-900)*100/200 = 50, and one at
        // 50..250 gives (250-100)*100/200 = 75.
        if (bottom >= bounds.bottom) {
            percentageVisible = (bounds.bottom - top) * 100 / viewHeight;
        } else {
            percentageVisible = (bottom - bounds.top) * 100 / viewHeight;
        }

        // Clamping keeps a view lying wholly inside at 100 and one wholly outside at 0.
        if (percentageVisible > 100)
            percentageVisible = 100;

        if (percentageVisible < 0)
            percentageVisible = 0;

        // The threshold is strict, so a view exactly 80 percent inside does not count.
        return percentageVisible > 80;
    }

    // First and last index of the consecutive run of sufficiently visible children, or null if none
    private int[] getVisibleRange(RecyclerView view) {
        if (view == null || view.getLayoutManager() == null)
            return null;

        // These are layout manager child indices, not adapter positions; onScrolled converts them
        // afterwards.
        int[] range = {-1, -1};
        for (int i = 0; i < view.getLayoutManager().U(); i++) {
            if (isViewVisible(view.getLayoutManager().E(i))) {
                range[0] = i;
                break;
            }
        }

        if (range[0] == -1)
            return null;

        range[1] = range[0];
        // The run stops at the first child that fails the check, so visible children after a gap
        // are left out.
        for (int i = range[0] + 1; i < view.getLayoutManager().U() && isViewVisible(view.getLayoutManager().E(i)); i++) {
            range[1]++;
        }
        return range;
    }

    public final void pause() {
        DebugLog.d("CardsVisibilityTracker", "pause: Tracker paused!");
        paused = true;
        // End current session
        if (sessionStartTime != -1) {
            updateDurations();
            // visiblePositions is kept, so after resume() those positions accrue time again until
            // onScrolled sees a different set.
            sessionStartTime = -1;
        }
    }

    public final void onScrolled() {

        DebugLog.d("CardsVisibilityTracker", "onScrolled: ");
        if (recyclerView == null || paused)
            return;

        // Session Running
        if (sessionStartTime == -1) {
            // Reopens a session after pause or finishSession, so updateDurations below never
            // measures from -1.
            sessionStartTime = System.currentTimeMillis();
        }

        int[] visibleRange = getVisibleRange(recyclerView);

        // With nothing visible, the old set is credited and emptied and the clock restarts, so the
        // following interval is charged to no position.
        if (visibleRange == null) {
            DebugLog.d("CardsVisibilityTracker", "onScrolled: Visibles are null");
            updateDurations();
            visiblePositions.clear();
            sessionStartTime = System.currentTimeMillis();
            return;
        }

        // set newItems
        ArrayList<Integer> newItems = new ArrayList<>();
        for (int i = visibleRange[0]; i <= visibleRange[1]; i++) {
            int position = recyclerView.getChildAdapterPosition(recyclerView.getLayoutManager().E(i));
            // Children that the adapter reports no position for are skipped.
            if (position != RecyclerView.NO_POSITION)
                newItems.add(position);
        }

        DebugLog.d("CardsVisibilityTracker", "onScrolled: size: "+newItems.size());
        boolean areListsSame = isSameAsVisible(newItems);

        // An unchanged set leaves the clock running, so the current interval keeps growing for the
        // same positions.
        if (areListsSame) {
            DebugLog.d("CardsVisibilityTracker", "onScrolled: Lists are same");
            return;
        }

        // update visibles
        updateDurations();
        visiblePositions = newItems;
        sessionStartTime = System.currentTimeMillis();
    }

    public final void setBounds(Rect rect) {
        bounds = rect;
    }

    public final void finishSession() {
        DebugLog.d("CardsVisibilityTracker", "finishSession: ");
        if (sessionStartTime != -1) {
            updateDurations();
        }
        for (Map.Entry<Integer, Long> entry : viewDurations.entrySet()) {
            System.out.println(entry.getKey() + " = " + entry.getValue());
            DebugLog.d("CardsVisibilityTracker", "finishSession: " + entry.getKey() + " = " + entry.getValue());


            // Totals are reported per view type of the stored position; type -1 is skipped, and
            // two positions sharing a type are reported separately.
            int key = recyclerView.getAdapter().getItemViewType(entry.getKey());
            if (key != -1) {
                CardsAiManager.getInstance(context).reportTimeOnScreen(key, entry.getValue());

                if (listener != null) {
                    com.calldorado.ui.aftercall.card_list.Gzm cardAdapter = (com.calldorado.ui.aftercall.card_list.Gzm) recyclerView.getAdapter();
                    com.calldorado.ui.aftercall.card_list.sA cardModel = cardAdapter.a.get(entry.getKey().intValue());
                }
            }

        }


        // Clearing ends the session but leaves paused unchanged, so an unpaused tracker opens a
        // new session on its next onScrolled.
        sessionStartTime = -1;
        visiblePositions.clear();
        viewDurations.clear();
    }

    private boolean isSameAsVisible(ArrayList<Integer> newItems) {
        // Do we have the same visible items or not?
        if (newItems.size() != this.visiblePositions.size())
            return false;

        // Equal sizes plus containment both ways make the comparison ignore order.
        return newItems.containsAll(this.visiblePositions) && this.visiblePositions.containsAll(newItems);
    }

    public final void resume() {
        DebugLog.d("CardsVisibilityTracker", "resume: Tracker resumed!");
        // Start new session
        this.paused = false;
        // Restarts the clock without touching visiblePositions.
        sessionStartTime = System.currentTimeMillis();
    }

    public interface VisibilityListener {
    }
}
