package email.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.h0_2;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.userinterface.compose.media.ChangeObserver;

import java.util.List;

import runtime.Intrinsics;

public final class AccountsViewModel extends AndroidViewModel {
    public final MediatorLiveData<Account> selectedAccount;
    public final MutableLiveData<String> searchQuery;
    public int selectedTab;
    public final MutableLiveData<String> emailAddress;
    public final MutableLiveData<String> displayName;

    public LiveData<List<Account>> accounts;
    public int selectedIndex;
    public boolean isLoading;

    public Email selectedEmail;

    public AccountsViewModel(Application application) {
        super(application);
        this.selectedAccount = new MediatorLiveData<>();
        this.searchQuery = new MutableLiveData<>();
        this.selectedTab = 1;
        this.emailAddress = new MutableLiveData<>();
        this.displayName = new MutableLiveData<>();
        Intrinsics.k(application, "application");
        // The accounts query is built once and shared by accounts and the selected-account chain.
        LiveData<List<Account>> accountList = RoomDbHelper.getInstance().database.accountDao().getAllAccounts();
        Intrinsics.i(accountList, "database.accountDao().allAccounts");
        this.accounts = accountList;
        com.calldorado.receivers.a_2 accountMapper = com.calldorado.receivers.a_2.w_3;
        // selectedAccount observes this intermediate mediator, not the account list directly, so
        // it changes only through ChangeObserver.
        MediatorLiveData mediatorLiveAccount = new MediatorLiveData<>();
        mediatorLiveAccount.addSource(accountList, new h0_2(mediatorLiveAccount, accountMapper));
        this.selectedAccount.addSource(mediatorLiveAccount, new ChangeObserver(this));
    }
}
