/*
 * Builds a LiveData list of emails without bodies for one folder of the current account, with a
 * filter code that selects one of four DAO queries. The folder, type and filter are fixed at
 * construction, and the nested factory carries them so ViewModelProvider can build the view model
 * with these extra arguments. The query is chosen once in the constructor, so changing the public
 * fields afterwards leaves emails unchanged.
 */
package email.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.EmailDatabase;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.data.local.account.AccountManagerKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FolderEmailsViewModel extends AndroidViewModel {
    public String folderApiName;
    public int folderType;
    public int filterType;
    public LiveData<List<Email>> emails;

    public FolderEmailsViewModel(Application application, String folderApiName, int type, int filter) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(folderApiName, "folderApiName");
        this.folderApiName = folderApiName;
        this.folderType = type;
        this.filterType = filter;
        EmailDatabase database = RoomDbHelper.getInstance().database;
        String folder = this.folderApiName;
        int type2 = this.folderType;
        Intrinsics.checkNotNullExpressionValue(database, "database");
        int filter2 = this.filterType;
        AccountManager accountManager = AccountManager.INSTANCE;
        Account account = accountManager.getCurrentAccount();
        LiveData<List<Email>> allEmails = null;
        // If isInValidAccount reports the current account, no query runs and emails stays null;
        // callers must check for null before observing it.
        if (!AccountManagerKt.isInValidAccount(account)) {
            String currentEmail = account.getAccountEmail();
            // The queries use the name returned by getApiFolderName for this account, type and
            // stored folder name, not the raw folder name.
            String apiFolderName = accountManager.getApiFolderName(account, type2, folder);
            // Filter codes 0 to 3 each pick one DAO query; any other code, for example 4, matches
            // no branch and leaves emails null.
            if (filter2 == 0) {
                allEmails = database.emailDao().getListEmailsWithoutBody(currentEmail, apiFolderName);
            } else if (filter2 == 1) {
                allEmails = database.emailDao().filterUnreadEmailsWithoutBody(currentEmail, apiFolderName);
            } else if (filter2 == 2) {
                allEmails = database.emailDao().filerFlaggedEmailsWithoutBody(currentEmail, apiFolderName);
            } else if (filter2 == 3) {
                allEmails = database.emailDao().filterAttachmentEmailsWithoutBody(currentEmail, apiFolderName);
            }
        }
        this.emails = allEmails;
    }

    /**
     * NewInstanceFactory can only call a no-argument constructor, so this subclass stores the
     * folder name, type and filter and passes them into the view model's constructor.
     */
    public static final class FolderEmailsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        public final Application application;

        public String folderName;
        public int folderType;
        public int filterType;

        public FolderEmailsViewModelFactory(Application application, String folderName, int type, int filter) {
            Intrinsics.checkNotNullParameter(folderName, "folderName");
            this.application = application;
            this.folderName = folderName;
            this.folderType = type;
            this.filterType = filter;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // A new view model is built on every call, whatever modelClass asks for; the unchecked
            // cast relies on callers requesting FolderEmailsViewModel.
            return (T) new FolderEmailsViewModel(this.application, this.folderName, this.folderType, this.filterType);
        }
    }


}
