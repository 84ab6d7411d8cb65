/*
 * Keeps a score per card id in a map. The map is read from a serialized file named map in the
 * app's private data directory when the singleton is created, and written back by save. Each load
 * divides every score by 1.3. reportInteraction adds 2.0, at most once per card between saves, and
 * reportTimeOnScreen adds a reward from -0.2 to 0.8 on every call.
 */
package app.mitalio;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class CardsAiManager {
    private static CardsAiManager ourInstance;
    /**
     * Guards only singleton creation in getInstance; the scoring and saving methods take no lock.
     */
    private static ReentrantLock ourLock = new ReentrantLock();
    private Context context;
    private ArrayList<Integer> reportedCards;
    /**
     * Card ids already credited by reportInteraction since the last save; save clears it.
     */
    private ArrayList<Integer> shownCards;
    private Map<Integer,Double> table;

    private CardsAiManager(Context context) {
        this.table = new HashMap();
        this.shownCards = new ArrayList();
        this.reportedCards = new ArrayList();
        this.context = context;
        File file = new File(this.context.getDir("data", Context.MODE_PRIVATE), "map");
        try (FileInputStream fileInputStream = new FileInputStream(file);
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            // If the file is missing or unreadable, the exception is printed and the empty HashMap
            // stays, so scoring starts from nothing.
            this.table = (Map) objectInputStream.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        }
        decayScores();
    }

    /**
     * The context from the first call is kept for the life of the process; contexts passed later
     * are ignored.
     */
    public static CardsAiManager getInstance(Context context) {
        ourLock.lock();
        if (ourInstance == null) {
            ourInstance = new CardsAiManager(context);
        }
        ourLock.unlock();
        return ourInstance;
    }

    public final void save() {
        this.shownCards.clear();
        try (FileOutputStream fileOutputStream = new FileOutputStream(new File(this.context.getDir("data", Context.MODE_PRIVATE), "map"));
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
            objectOutputStream.writeObject(this.table);
            objectOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void reportInteraction(int i) {
        if (this.shownCards.contains(Integer.valueOf(i))) {
            DebugLog.log("CardsAI", "reportInteraction: Already intercated in current session.");
            return;
        }
        this.shownCards.add(Integer.valueOf(i));
        DebugLog.log("CardsAI", "reportInteraction: Interaction recorded " + i);
        if (!this.table.containsKey(Integer.valueOf(i))) {
            // Example: the first interaction with card 7 stores 2.0, and an interaction after the
            // next save and reload makes it 2.0/1.3 + 2.0, about 3.54.
            this.table.put(Integer.valueOf(i), Double.valueOf(2.0d));
        } else {
            this.table.put(Integer.valueOf(i), Double.valueOf(this.table.get(Integer.valueOf(i)).doubleValue() + 2.0d));
        }
    }

    public final void reportTimeOnScreen(int i, long j) {
        // Reward grows linearly from -0.2 to 0.8 over the first five seconds on screen
        double min = Math.min(5000L, j) / 5000.0d;
        double d = -0.2d;
        // Example: 2500 ms gives min 0.5 and a reward of 1.0 × 0.5 − 0.2 = 0.3; 0 ms gives −0.2;
        // 8000 ms is capped to 0.8.
        double abs = (Math.abs(d) + 0.8d) * min + d;
        DebugLog.log("CardsAI", "reportTimeOnScreen: " + i + " get a reward of " + abs);
        double doubleValue = this.table.containsKey(Integer.valueOf(i)) ? this.table.get(Integer.valueOf(i)).doubleValue() : 0.0d;
        if (!this.table.containsKey(Integer.valueOf(i))) {
            LogUtils.logWithValue(i, "report card shown ", "CardsAI");
        }
        this.table.put(Integer.valueOf(i), Double.valueOf(doubleValue + abs));
    }

    // Older scores lose weight each time the table is loaded
    private void decayScores() {
        // Example: a score of 2.6 becomes 2.0 after one load and about 1.54 after the next.
        for (Map.Entry<Integer, Double> entry : this.table.entrySet()) {
            entry.setValue(Double.valueOf(entry.getValue().doubleValue() / 1.3d));
        }
    }
}
