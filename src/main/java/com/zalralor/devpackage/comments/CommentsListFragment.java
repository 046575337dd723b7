/*
 * Lists and posts comments for the item of the hosting activity, which must be a
 * BaseDetailActivity because detail() casts to it. onCreateView builds the views and loads at
 * once. getComments replaces the list with the server's answer and reports the count back;
 * postComment sends the input and tells the activity on success. Answers are dropped once the
 * fragment is no longer added.
 */
package com.zalralor.devpackage.comments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalralor.app_61347.R;
import com.zalralor.framework.BaseDetailActivity;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comments on the item of a detail screen, and a field to post one.
 */
public class CommentsListFragment extends Fragment {

    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        emptyView = (TextView) view.findViewById(R.id.empty);
        list.setEmptyView(emptyView);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        input = (EditText) view.findViewById(R.id.comment_input);
        view.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });
        // The first load shows the loading text in the empty view until the answer replaces it.
        getComments(false, true);
        return view;
    }

    private BaseDetailActivity detail() {
        return (BaseDetailActivity) getActivity();
    }

    /**
     * Loads the comments and shows their count on the detail screen. refresh empties the list at
     * once; showLoading says so while it loads.
     */
    public void getComments(boolean refresh, boolean showLoading) {
        if (refresh) {
            // Without refresh the old rows stay visible until the answer arrives, because the
            // callback clears the list before refilling it.
            adapter.clear();
        }
        if (showLoading) {
            emptyView.setText(R.string.loading);
        }
        HttpClient.get().request("GET", "/comments", new HttpClient.Callback() {
            @Override
            public void onResult(Object json) {
                if (!isAdded()) {
                    return;
                }
                // Set on every answer, so a failed load also reads as no comments.
                emptyView.setText(R.string.no_comments);
                // Only a JSON array gets past here, so a failure leaves the previous rows and the
                // count unchanged.
                if (json instanceof JSONArray) {
                    JSONArray rows = (JSONArray) json;
                    adapter.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        adapter.add(new DataRow(rows.optJSONObject(i)).getValue(R.string.K_BODY));
                    }
                    detail().updateCommentsCount(rows.length());
                }
            }
        }, "controller", detail().getController(), "guid", detail().getGuid(), "type", detail().getCommentType());
    }

    private void postComment() {
        final String body = input.getText().toString().trim();
        // The input is trimmed first, so whitespace-only text sends nothing.
        if (Utils.isEmpty(body)) {
            return;
        }
        HttpClient.get().request("POST", "/comments", new HttpClient.Callback() {
            @Override
            public void onResult(Object json) {
                // Only an object answer counts as posted; otherwise the input is kept so the text
                // can be sent again.
                if (json instanceof JSONObject && isAdded()) {
                    input.setText("");
                    detail().onCommentPostedSuccessfully(body);
                }
            }
        }, "controller", detail().getController(), "guid", detail().getGuid(), "type", detail().getCommentType(),
                "device", PreferenceManager.get().getDeviceId(), "body", body);
    }

    /**
     * Needs the views from onCreateView; the field takes focus first so the keyboard opens for it.
     */
    public void showKeyboard() {
        input.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
