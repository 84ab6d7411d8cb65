/*
 * Turns six editable inputs into one stream of search results. The screen sets each
 * MutableLiveData; searchTrigger merges them into a signal that only says something changed, and
 * switchMap swaps in a fresh result LiveData from the shared search function each time it fires.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyvara.email.data.entity.Email;

import java.util.List;

/**
 * Search screen state: the folder, the query, what to match (searchScope 0 all, 1, 2 or 3 one
 * field, 4 like 0) and the unread/flagged/attachment filters. Any change of them runs the local
 * search again and searchResults follows the newest query.
 */
public final class SearchViewModel extends AndroidViewModel {
    public final MutableLiveData<String> searchFolder = new MutableLiveData<>();
    /**
     * Each input but searchFolder starts with a value, and searchFolder gets one in the
     * constructor, so all six hold data before the first search.
     */
    public final MutableLiveData<Integer> searchScope = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> filterUnread = new MutableLiveData<>(false);
    public final MutableLiveData<String> searchQuery = new MutableLiveData<>("");
    public final MutableLiveData<Boolean> filterFlagged = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> filterAttachments = new MutableLiveData<>(false);
    public final MediatorLiveData<Boolean> searchTrigger = new MediatorLiveData<>();
    public final LiveData<List<Email>> searchResults;

    public SearchViewModel(Application application, String folder) {
        super(application);
        searchFolder.setValue(folder);
        // The value passed on is always true and only marks a change. When searchTrigger first
        // becomes active the mediator delivers each source's current value, so it can fire up to
        // six times at once.
        searchTrigger.addSource(searchFolder, value -> searchTrigger.setValue(true));
        searchTrigger.addSource(searchScope, value -> searchTrigger.setValue(true));
        searchTrigger.addSource(filterUnread, value -> searchTrigger.setValue(true));
        searchTrigger.addSource(searchQuery, value -> searchTrigger.setValue(true));
        searchTrigger.addSource(filterFlagged, value -> searchTrigger.setValue(true));
        searchTrigger.addSource(filterAttachments, value -> searchTrigger.setValue(true));
        // The local search itself is case 15 of the shared function holder.
        com.applovin.exoplayer2.e.b.c_2 search = new com.applovin.exoplayer2.e.b.c_2(this, 15);
        // switchMap stops observing the previous result when a new trigger arrives, so an earlier
        // search cannot overwrite the newest results.
        searchResults = Transformations.switchMap(searchTrigger, trigger -> (LiveData<List<Email>>) search.apply(trigger));
    }

    public static final class Factory extends ViewModelProvider.NewInstanceFactory {
        public final Application application;
        public final String folder;

        public Factory(Application application, String folder) {
            this.application = application;
            this.folder = folder;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // As in DetailMailViewModel's factory, modelClass is ignored and only the folder is
            // passed on.
            return (T) new SearchViewModel(application, folder);
        }
    }
}
