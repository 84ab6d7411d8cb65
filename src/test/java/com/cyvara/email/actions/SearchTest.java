/*
 * Runs the search screen over the inbox against the server. setUp seeds three inbox mails, two
 * from friend and one from boss, and signs in. open builds a fresh host, sets the folder to INBOX
 * and adds SearchFragment. Results are read from the fragment's adapter and recent searches from
 * Room. The first test submits two queries and checks both the results and the kept searches,
 * newest first. The second stores the inbox and two saved searches, runs the newer one again from
 * the recent list, and deletes the older one.
 */
package com.cyvara.email.actions;

import static com.cyvara.email.actions.ActionsServer.EMAIL;
import static com.cyvara.email.actions.ActionsServer.onIo;
import static com.cyvara.email.actions.ActionsServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.RecentSearch;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.model.MainModel;
import com.cyvara.email.userinterface.customview.CustomRecyclerView;
import com.cyvara.email.userinterface.main.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.mail.sync.JavaMailApi;
import email.viewmodel.AccountsViewModel;

/**
 * The search screen as MainActivity.onSearch adds it over the inbox, a query typed and sent
 * with the keyboard's search key, the server search, and the recent searches.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchTest {

    private ActionsServer server;
    private Account account;

    @Before
    public void setUp() throws Exception {
        server = new ActionsServer().start();
        // "report" appears in this subject only, and boss sends only lunch, so each query below
        // has exactly one match.
        server.add("quarterly report", "friend@localhost", 10);
        server.add("lunch", "boss@localhost", 20);
        server.add("holiday plans", "friend@localhost", 30);
        account = server.signIn(EMAIL);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findsMailsOnTheServerBySubjectAndBySenderAndKeepsTheSearches() throws Exception {
        SearchFragment search = open();

        submit(search, "report");
        // The adapter fills after the server search returns, so this polls and prints the current
        // subjects on a timeout.
        waitFor("the mail found by subject", () -> subjects(search).equals(Collections.singletonList("quarterly report")), () -> subjects(search));
        // A submitted query is itself kept as a recent search.
        waitFor("the kept search", () -> recentSearches().equals(Collections.singletonList("report")));

        // GreenMail matches FROM on the whole address (servers commonly match a part of it)
        submit(search, "boss@localhost");
        waitFor("the mail found by sender", () -> subjects(search).equals(Collections.singletonList("lunch")), () -> subjects(search));
        // The newer query comes first in the kept list.
        waitFor("both kept, newest first", () -> recentSearches().equals(Arrays.asList("boss@localhost", "report")));
    }

    @Test
    public void aRecentSearchRunsAgainAndIsDeleted() throws Exception {
        // the inbox as its sync stores it, and two earlier searches
        List<Email> inbox = ActionsServer.blocking(() -> JavaMailApi.getInstance().getEmails("INBOX", account).blockingFirst());
        onIo(() -> {
            MainModel.INSTANCE.saveEmailsToDB(inbox);
            return true;
        });
        RoomDbHelper.getInstance().saveRecentSearch("lunch");
        // The short pause keeps the two saves apart in time, so report is the newer one the list
        // shows in row 0.
        Thread.sleep(5);
        RoomDbHelper.getInstance().saveRecentSearch("report");
        // Polls until both rows are in Room instead of assuming the saves are already done.
        waitFor("the saved searches", () -> recentSearches().size() == 2);

        SearchFragment search = open();
        View searchView = search.requireView().findViewById(R.id.search_email_view);
        // Opens the recent-search list inside the search view.
        searchView.findViewById(R.id.tv_search_recent).performClick();
        RecyclerView rows = ((CustomRecyclerView) searchView.findViewById(R.id.ct_recent_search)).recyclerView;
        // Two laid-out children means both saved searches are bound as rows.
        waitFor("the recent list", () -> rows.getChildCount() == 2);
        assertEquals("report", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_search_string)).getText().toString());

        // Row 0 is report; clicking it runs that search again.
        rows.getChildAt(0).performClick();
        waitFor("the search run again", () -> subjects(search).equals(Collections.singletonList("quarterly report")));

        // Row 1 is lunch; its delete icon must remove it from Room and from the adapter.
        rows.getChildAt(1).findViewById(R.id.img_delete_search).performClick();
        waitFor("the deleted search gone", () -> recentSearches().equals(Collections.singletonList("report")));
        waitFor("its row gone", () -> rows.getAdapter().getItemCount() == 1);
    }

    /** Adds the search over the inbox, as MainActivity.onSearch does. */
    private SearchFragment open() {
        // A new host on each call, so each search starts on its own screen.
        ActionsHostActivity host = Robolectric.buildActivity(ActionsHostActivity.class).setup().get();
        new ViewModelProvider(host).get(AccountsViewModel.class).folderApiName.setValue("INBOX");
        SearchFragment search = new SearchFragment();
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_fragment_container, search).commitNow();
        return search;
    }

    /** Types the query and presses the keyboard's search key. */
    private static void submit(SearchFragment search, String query) {
        EditText field = search.requireView().findViewById(R.id.edt_search_email);
        field.setText(query);
        // Sends the search action to the field's editor-action handling, as the keyboard's search
        // key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> subjects(SearchFragment search) {
        List<String> subjects = new ArrayList<>();
        for (Email email : search.getMAdapter().emails) subjects.add(email.subject);
        return subjects;
    }

    private static List<String> recentSearches() {
        List<String> texts = new ArrayList<>();
        for (RecentSearch search : onIo(() -> RoomDbHelper.getInstance().database.recentSearchDao().getListRecentSearch())) {
            texts.add(search.searchString);
        }
        return texts;
    }
}
