/*
 * Collects a search query and opens either the results page or, when offline, the error page with
 * the query attached. Each text change copies the field into searchQuery and redraws the compound
 * icons; the keyboard's search action and startSearch read that copy rather than the view.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.module.History;
import com.jalrevex.math.widget.Toasts;
import com.zyt.common.util.StringUtils;

import me.bwst.d1009.edu.R;

/**
 * The search input. The search icon sits on the left of the field; the clear icon shows on the
 * right while there is text.
 */
public class InputActivity extends SwipableActivity implements TextWatcher, TextView.OnEditorActionListener {

    EditText inputView;
    /**
     * Starts empty, so a search before any typing is refused by startSearch.
     */
    String searchQuery = "";

    private Drawable searchIcon;
    private Drawable cleanIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        super.afterContentViewSet();

        // setCompoundDrawables draws each icon with the bounds it already has, so both get their
        // minimum size here; with empty bounds they would not show.
        searchIcon = getResources().getDrawable(R.drawable.search_icon);
        searchIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumHeight());
        cleanIcon = getResources().getDrawable(R.drawable.push_cleaninput);
        cleanIcon.setBounds(0, 0, cleanIcon.getMinimumWidth(), cleanIcon.getMinimumHeight());

        inputView = (EditText) findViewById(R.id.input);
        inputView.setCompoundDrawables(searchIcon, null, null, null);
        inputView.setOnTouchListener(new SearchTouchListener(this, inputView));
        inputView.addTextChangedListener(this);
        inputView.setOnEditorActionListener(this);
    }

    /**
     * Empty queries are refused. Offline, the error page opens with the query so that it can retry.
     */
    void startSearch(String query) {
        if (StringUtils.isEmpty(query)) {
            Toasts.fromResource(this, R.string.please_input_query, Toast.LENGTH_SHORT).show();
            return;
        }
        History history = new History();
        history.searchKey = query;
        Intent intent;
        // Checked at search time: offline, no results request is tried and the error page gets the
        // History holding the query.
        if (!JalrevexApplication.getInstance().isNetworkAvailable()) {
            intent = new Intent(this, ErrorActivity.class);
            intent.putExtra("error_code", "no_network");
            intent.putExtra("HistoryEntity", history);
        } else {
            // The query travels in search_key, which ResultActivity shows; the other extras are
            // passed as they stand.
            intent = new Intent(this, ResultActivity.class);
            intent.putExtra("search_key", query);
            intent.putExtra("ocr_result", true);
            intent.putExtra("search_data_type", 3);
            intent.putExtra("subjectID", 0);
            intent.setAction(Intent.ACTION_SEND);
        }
        startActivity(intent);
        // Both branches slide the new page in from the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch(searchQuery);
            // Returning true consumes the search action; other actions go back to the default
            // handling.
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchQuery = s.toString();
        // Only the right slot changes: the clear icon appears once the text is non-empty, for
        // example after typing x, and goes away with the last character.
        inputView.setCompoundDrawables(searchIcon, null, searchQuery.isEmpty() ? null : cleanIcon, null);
    }
}
