/*
 * Requests the author list once, when the screen is created. It parses the "data" member of the
 * answer into Author rows and only then builds the adapter and attaches it to the list. A tap
 * takes the author at the tapped position and starts the poem list screen with that author's name
 * in the "zuozhe" extra.
 */
package com.alreren.tsscyq.ui.activity;

import app.common.core.network.JsonResponseCallback;
import app.net.ApiManager;
import app.net.ApiObserver;
import app.ui.adapter.AuthorAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.model.Author;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the authors, sorted by pinyin under letter headers; a tap lists that author's poems.
 */
public class AuthorActivity extends BaseActivity {
    public ListView listView;
    /**
     * Filled once by the request below; the click listener reads it by position, so its order must
     * match the rows the adapter was built from.
     */
    public List<Author> authors = new ArrayList<>();
    public AuthorAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.authors);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AuthorActivity.this, PoetryListActivity.class);
                intent.putExtra("zuozhe", authors.get(position).getName());
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request runs off the main thread and its callbacks arrive on the main thread, so the
        // views can be touched directly in them.
        ApiManager.getInstance().subscribe(ApiManager.getInstance().service.getAuthors(), new ApiObserver(new JsonResponseCallback() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(String jsonData) {
                Log.i("info", jsonData);
                try {
                    String data = new JSONObject(jsonData).getString("data");
                    // The TypeToken keeps the List<Author> element type that a plain class literal
                    // would lose, so Gson builds Author objects rather than maps.
                    authors.addAll(new Gson().<List<Author>>fromJson(data, new TypeToken<List<Author>>(){}.getType()));
                    // The adapter finds its letter headers when it is made, so it comes after the data.
                    adapter = new AuthorAdapter(AuthorActivity.this, authors);
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    // A body that is not a JSON object, or one without "data", only prints the
                    // trace, and the list stays without an adapter.
                    e.printStackTrace();
                }
            }

            // A failed request leaves the screen with an empty list and no message.
            @Override
            public void onError(String message) {

            }
        }));
    }
}
