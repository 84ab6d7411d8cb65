package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyvara.email.common.ActionEvent;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the detail pager and its pages: the mail ids and folder passed in, the page on
 * screen, the mail that page shows and the action picked from the menu (null once handled).
 */
public final class MailDetailViewModel extends ViewModel {
    public List<String> mailIds = new ArrayList<>();
    public int position;
    public String folderApiName;
    public int folderType;
    public final MutableLiveData<Integer> currentPosition = new MutableLiveData<>();
    public final MutableLiveData<ActionEvent> actionEvent = new MutableLiveData<>();
    public Account account = AccountManager.INSTANCE.getCurrentAccount();
    public Email currentEmail;
}
