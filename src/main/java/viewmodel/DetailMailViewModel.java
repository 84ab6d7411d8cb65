/*
 * Exposes one mail row as live data for a detail page: the constructor hooks Room's live query for
 * the id and folder into mailData, and the Factory carries those two arguments, which the default
 * factory cannot supply.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.userinterface.compose.media.ChangeObserver;

/**
 * One detail page's mail, read from Room by id and folder; mailData follows every change of that
 * row.
 */
public final class DetailMailViewModel extends AndroidViewModel {
    public final MediatorLiveData<Email> mailData = new MediatorLiveData<>();

    public DetailMailViewModel(Application application, String emailId, String folderName) {
        super(application);
        // Room emits the row again after changes to its table, and the mediator passes them on
        // only while mailData has an active observer.
        mailData.addSource(RoomDbHelper.getInstance().getLiveEmailById(emailId, folderName), new ChangeObserver(this, 3));
    }

    public static final class Factory extends ViewModelProvider.NewInstanceFactory {
        public final Application application;
        public final String emailId;
        public final String folderName;

        public Factory(Application application, String emailId, String folderName) {
            this.application = application;
            this.emailId = emailId;
            this.folderName = folderName;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is not checked; this factory only ever builds a DetailMailViewModel.
            return (T) new DetailMailViewModel(application, emailId, folderName);
        }
    }
}
