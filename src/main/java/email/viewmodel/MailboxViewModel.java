/*
 * Keeps a mailbox screen's state in LiveData and refreshes its email list whenever any of that
 * state changes. Six state sources feed loadingState through ObserverDispatcher. loadingState in
 * turn feeds an intermediate MediatorLiveData through an i0_2 observer built around an l0_2 that
 * holds this view model. Another ObserverDispatcher copies the intermediate's values into emails,
 * so data flows from a state field to loadingState, then to the intermediate, then to emails.
 */
package email.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.i0_2;
import androidx.media2.player.l0_2;

import com.cyvara.email.data.entity.Email;

import java.util.List;

import runtime.Intrinsics;

public final class MailboxViewModel extends AndroidViewModel {
    public MutableLiveData<String> folderName;
    public MutableLiveData<Integer> count;
    public MutableLiveData<Boolean> isSyncing;
    public MutableLiveData<Boolean> isSearching;
    public MutableLiveData<Boolean> isSelectionMode;
    public MutableLiveData<String> errorMessage;
    public MediatorLiveData<Boolean> loadingState;
    public MediatorLiveData<List<Email>> emails;

    public MailboxViewModel(Application application, String FolderName) {
        super(application);
        this.folderName = new MutableLiveData<>();
        this.count = new MutableLiveData<>();
        this.isSyncing = new MutableLiveData<>();
        this.isSearching = new MutableLiveData<>();
        this.isSelectionMode = new MutableLiveData<>();
        this.errorMessage = new MutableLiveData<>();
        this.loadingState = new MediatorLiveData<>();
        this.emails = new MediatorLiveData<>();
        Intrinsics.k(application, "application");
        // Initial values are set before the sources are added, so once loadingState becomes active
        // each of these sources dispatches its value at once; errorMessage has no value and stays
        // silent until first set.
        isSyncing.setValue(false);
        isSearching.setValue(false);
        isSelectionMode.setValue(false);
        count.setValue(0);
        this.folderName.setValue(FolderName);
        // Every one of these observers writes true to loadingState whatever value it received, so
        // loadingState only signals that something changed.
        this.loadingState.addSource(this.errorMessage, new ObserverDispatcher(this, 1));
        this.loadingState.addSource(this.count, new ObserverDispatcher(this, 2));
        this.loadingState.addSource(this.isSyncing, new ObserverDispatcher(this, 3));
        this.loadingState.addSource(this.isSearching, new ObserverDispatcher(this, 4));
        this.loadingState.addSource(this.folderName, new ObserverDispatcher(this, 5));
        this.loadingState.addSource(this.isSelectionMode, new ObserverDispatcher(this, 6));
        MediatorLiveData<Boolean> loadingSource = this.loadingState;
        l0_2 switchMapFunction = new l0_2(this);
        MediatorLiveData switchMapResult = new MediatorLiveData<>();
        // The intermediate is a source of emails, so it, loadingState and the state sources are
        // active only while emails has an observer; with no observer of emails nothing upstream
        // runs.
        switchMapResult.addSource(loadingSource, new i0_2(switchMapFunction, switchMapResult));
        this.emails.addSource(switchMapResult, new ObserverDispatcher(this, 0));
    }

    public static final class MailboxViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        public final Application application;
        public final String folderName;

        public MailboxViewModelFactory(Application application, String FolderName) {
            this.application = application;
            this.folderName = FolderName;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.k(modelClass, "modelClass");
            // modelClass is only null-checked; every call returns a new MailboxViewModel for the
            // stored folder name.
            return (T) new MailboxViewModel(application, folderName);
        }
    }
}
