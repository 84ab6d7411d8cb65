/*
 * Holds per-screen mail state in LiveData and plain fields, and keeps accountData tied to the
 * account whose email matches AccountManager's current account email. The constructor reads the
 * account list from the Room database, maps each emitted list to one matching account, and feeds
 * that mapping into accountData through a ChangeObserver.
 */
package email.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.compose.media.ChangeObserver;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AccountsViewModel extends AndroidViewModel {
    public final MediatorLiveData<Account> accountData;
    public final MutableLiveData<String> searchQuery;
    public int folderType;
    public final MutableLiveData<String> emailAddress;
    public final MutableLiveData<String> folderDisplayName;

    public LiveData<List<Account>> accounts;
    public int filterType;
    public boolean isLoading;

    public Email selectedEmail;

    public final MutableLiveData<String> folderApiName;
    public final MutableLiveData<String> lastSyncTimeLiveData;
    // Set by the folder list when it must sign in again before loading
    public boolean needsSignIn;
    public boolean isAccountSwitched;
    public int pageIndex;

    public AccountsViewModel(Application application) {
        super(application);
        this.accountData = new MediatorLiveData<>();
        this.searchQuery = new MutableLiveData<>();
        this.folderType = 1;
        this.emailAddress = new MutableLiveData<>();
        this.folderDisplayName = new MutableLiveData<>();
        this.folderApiName = new MutableLiveData<>();
        this.lastSyncTimeLiveData = new MutableLiveData<>();
        Intrinsics.checkNotNullParameter(application, "application");
        // The DAO hands back LiveData, so accounts emits again whenever the account table changes,
        // and each emission runs the mapping below again.
        LiveData<List<Account>> accountList = RoomDbHelper.getInstance().database.accountDao().getAllAccounts();
        Intrinsics.checkNotNullExpressionValue(accountList, "database.accountDao().allAccounts");
        this.accounts = accountList;
        // accountData observes this intermediate mapping, not the account list directly, so
        // it changes only through ChangeObserver. The mapping picks the signed-in account.
        LiveData<Account> mediatorLiveAccount = Transformations.map(accountList, list -> {
            // The current email is read inside the mapping on each emission, not once in the
            // constructor, so the match uses whichever account is current when the list next
            // emits.
            String currentEmail = AccountManager.INSTANCE.getCurrentAccountEmail();
            for (Account account : list) {
                if (account.getAccountEmail().equals(currentEmail)) {
                    return account;
                }
            }
            // No match, including an empty list, yields null, and null is passed on like any other
            // value.
            return null;
        });
        // As a MediatorLiveData source, the mapping is observed, and so computed, only while
        // accountData itself has active observers.
        this.accountData.addSource(mediatorLiveAccount, new ChangeObserver(this, 5));
    }
}
