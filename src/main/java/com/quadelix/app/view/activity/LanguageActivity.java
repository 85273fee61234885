/*
 * Lets the user pick from a list of languages loaded by a LanguagesPresenter. The presenter can be
 * seeded from a "languages" extra. The presenter pushes data back through setLanguages and
 * switches the screen between loading, loaded and refreshable states. The toolbar toggles between
 * a normal bar and a search bar. isSearching decides what back does, and isShowItems hides or
 * shows the menu items through invalidateOptionsMenu and onPrepareOptionsMenu. Text typed in the
 * search field is passed to the adapter's filter. Closing the screen by any route notifies the
 * presenter before the activity finishes.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadelix.app.R;
import com.quadelix.app.model.Language;
import com.quadelix.app.presenter.activity.LanguagesPresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.ILanguageView;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.view.helper.DividerItemDecoration;
import com.quadelix.app.view.helper.adapter.LanguagesListAdapter;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LanguageActivity extends BaseActivity implements ILanguageView, TextWatcher {
    private static final String TAG = LanguageActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_search)
    Toolbar mToolbarSearch;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.refresh)
    ImageButton mBtnRefresh;
    @Bind(R.id.progress)
    ProgressBar mProgressBar;
    @Bind(R.id.et_search)
    EditText mEditSearch;
    @Bind(R.id.layout_toolbar_search)
    LinearLayout mLayoutToolbarSearch;

    /**
     * Created in onCreate; every click, refresh and finish delegates to it.
     */
    private LanguagesPresenter mPresenter;
    /**
     * Stays null until the presenter first calls setLanguages, so the callbacks that touch it must
     * either check for null or run later.
     */
    private LanguagesListAdapter mAdapter;
    /**
     * True while the search bar is shown; onBackPressed reads it to leave search instead of
     * closing.
     */
    private boolean isSearching;
    /**
     * Read by onPrepareOptionsMenu; false hides both the search and done items.
     */
    private boolean isShowItems = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        // Must run before any @Bind field is used below, or those fields are still null.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.label_add_language));
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mEditSearch.setHint(getString(R.string.label_search));
        mEditSearch.addTextChangedListener(this);
        // With extras present the presenter starts from the passed list; otherwise it is built
        // without one.
        if(getIntent().getExtras() != null){
            ArrayList<Language> languages = getIntent().getExtras().getParcelableArrayList("languages");
            mPresenter = new LanguagesPresenter(this, languages);
        }else{
            mPresenter = new LanguagesPresenter(this);
        }
        // The list gets its layout and dividers here, but no adapter; the adapter is attached in
        // setLanguages.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void finish() {
        // The presenter is told first so it can act on the current selection before the activity
        // closes. The done item and back both lead here.
        mPresenter.finish();
        super.finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_language, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.action_search:
                showToolbarSearch();
                break;
            case R.id.action_done:
                finish();
                break;
        }
        // The menu event is still passed to the superclass after the local handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items follow the same flag, so entering search hides them together, and leaving it
        // shows them together.
        menu.findItem(R.id.action_search).setVisible(isShowItems);
        menu.findItem(R.id.action_done).setVisible(isShowItems);
        return super.onPrepareOptionsMenu(menu);
    }

    private void showToolbarNormal(){
        isSearching = false;
        // Clearing the text fires afterTextChanged, which sends an empty query to the adapter's
        // filter.
        mEditSearch.setText("");
        // Hides the soft keyboard that showToolbarSearch opened.
        SparkApp.closeKeyboard(this);
        mToolbar.setVisibility(View.VISIBLE);
        mLayoutToolbarSearch.setVisibility(View.GONE);
        showItemsMenu();
    }

    private void showToolbarSearch(){
        isSearching = true;
        // Focus is requested before showSoftInput so the keyboard has a target field.
        // SHOW_IMPLICIT lets the system decline to show it.
        mEditSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditSearch, InputMethodManager.SHOW_IMPLICIT);
        mToolbar.setVisibility(View.GONE);
        mLayoutToolbarSearch.setVisibility(View.VISIBLE);
        // The search toolbar becomes the support action bar, so the menu and title calls now apply
        // to it.
        setSupportActionBar(mToolbarSearch);
        mToolbarSearch.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbarSearch.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolbarNormal();
            }
        });
        // The title is cleared on both the toolbar and the action bar so that only the search
        // field shows.
        mToolbarSearch.setTitle(null);
        getSupportActionBar().setTitle(null);
        hideItemsMenu();
    }

    private void hideItemsMenu() {
        isShowItems = false;
        // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which applies
        // the new flag.
        invalidateOptionsMenu();
    }

    private void showItemsMenu(){
        isShowItems = true;
        invalidateOptionsMenu();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The first back press while searching only closes search. A second press finishes the
        // activity.
        if(isSearching){
            showToolbarNormal();
        }else{
            finish();
        }
    }

    @OnClick(R.id.refresh)
    public void refresh(View view){
        // Asks the presenter to reload. Clicks arrive through the binder's debounced listener.
        mPresenter.getLanguages();
    }


    @Override
    public void setLanguages(ArrayList<Language> languages) {
        // A new adapter replaces any previous one on each call and receives the presenter so item
        // events can reach it.
        mAdapter = new LanguagesListAdapter(languages, getActivity(), mPresenter);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingMode() {
        // In each of these three modes exactly one of the refresh button, the progress bar and the
        // list is visible.
        mBtnRefresh.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadedMode() {
        mBtnRefresh.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRefreshableMode() {
        mBtnRefresh.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void notifyDataChange() {
        // Assumes setLanguages has already run; with mAdapter still null this call would throw.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public List<Language> getLanguagesSelected() {
        // Before any data has arrived this returns a new empty list rather than null.
        return mAdapter != null ? mAdapter.getLanguages() : new ArrayList<Language>();
    }

    @Override
    public LanguagesListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    /**
     * Left empty; this screen shows loading through showLoadingMode instead of a progress dialog.
     */
    @Override
    public void showProgress(String message) {
    }

    @Override
    public void hideProgress() {
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Typing before the list has loaded is ignored, because no adapter exists yet to filter.
        if(mAdapter != null && editable != null){
            mAdapter.getFilter().filter(editable.toString());
        }
    }
}
