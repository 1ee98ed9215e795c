/*
 * Handles WebView events for one WebFragment. Load errors and page finishes control the fragment's
 * no-network layout through the shared loadFailed flag. Every link the page follows is
 * intercepted; if its decoded address matches a known pattern, it becomes an Intent for a native
 * activity. shouldOverrideUrlLoading returns true for every URL, so the WebView itself never
 * navigates, and links that match nothing do nothing. An error sets loadFailed before the page's
 * finish event, and that event then clears the flag instead of hiding the error view.
 */
package app.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.core.util.AppUtils;

import com.alreren.tsscyq.ui.activity.AuthorActivity;
import com.alreren.tsscyq.ui.activity.BaseWebActivity;
import com.alreren.tsscyq.ui.activity.PoetryDetailActivity;
import com.alreren.tsscyq.ui.activity.PoetryListActivity;
import com.alreren.tsscyq.ui.activity.StoryDetailActivity;
import com.alreren.tsscyq.ui.activity.StoryListActivity;
import com.alreren.tsscyq.ui.activity.StoryListActivity2;

import java.util.Arrays;

public class WebNavigationClient extends WebViewClient {
    public final WebFragment owner;

    public WebNavigationClient(WebFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        System.out.println("web load end");
        // Example sequence: an error sets the flag and shows the layout; the finish event resets
        // the flag and leaves the layout up; a later refresh that succeeds then finishes with the
        // flag clear and hides the layout.
        if (!owner.loadFailed)
            owner.noNetLayout.setVisibility(View.GONE);
        else
            owner.loadFailed = false;

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        System.out.println("web error");
        owner.loadFailed = true;
        owner.noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("info", url);
        // Decoding first lets the Chinese query text compared below match even when the page sends
        // it percent-encoded.
        url = Uri.decode(url);

        // The exact matches must come before the generic tag prefix further down, because the
        // category and author addresses also start with that prefix. Moved after it, they would
        // open PoetryListActivity with the tags "分类" or "作者".
        if (url.equals("http://content.example/qqshici.html?分类")) { // 诗词 - 分类
            Intent intent = new Intent(owner.getActivity(), BaseWebActivity.class);
            intent.putExtra("title", "分类");
            intent.putExtra("url", "http://content.example/shiciinfo.html");
            owner.startActivity(intent);
        } else if (url.equals("http://content.example/qqshici.html?作者")) { // 诗词 - 作者
            Intent intent = new Intent(owner.getActivity(), AuthorActivity.class);
            owner.startActivity(intent);
        } else if (url.equals("http://content.example/kqqshici.html?课本")) { // 课本
            Intent intent = new Intent(owner.getActivity(), PoetryListActivity.class);
            intent.putExtra("biaoqian", "课本");
            owner.startActivity(intent);
        } else if (url.equals("http://content.example/remen.html?热门")) { // 热门
            Intent intent = new Intent(owner.getActivity(), PoetryListActivity.class);
            owner.startActivity(intent);
        } else if (url.equals("http://content.example/e/public/ClickAd?adid=5")) {
            Intent intent = new Intent(owner.getActivity(), PoetryListActivity.class);
            intent.putExtra("biaoqian", "春天");
            owner.startActivity(intent);
        } else if (url.startsWith("http://content.example/qqshici")) { // 具体的标签
            // An address ending in "qqshici.html?送别" gives the tag "送别". An address with the
            // prefix but another page name has nothing replaced and is passed whole.
            Intent intent = new Intent(owner.getActivity(), PoetryListActivity.class);
            // The tag is whatever follows the tag page's address and "?".
            intent.putExtra("biaoqian", url.replace("http://content.example/qqshici.html?", ""));
            owner.startActivity(intent);
        } else if (url.startsWith("http://content.example/e/action/ShowInfo.php")) {
            // Only a classid of "30" opens poetry detail, which gets just the id; any other
            // classid opens story detail and forwards classid with the id.
            if ("30".equals(AppUtils.getQueryParameter(url, "classid"))) { // 诗词详情
                Intent intent = new Intent(owner.getActivity(), PoetryDetailActivity.class);
                intent.putExtra("id", AppUtils.getQueryParameter(url, "id"));
                owner.startActivity(intent);
            } else { // 故事详情
                Intent intent = new Intent(owner.getActivity(), StoryDetailActivity.class);
                intent.putExtra("id", AppUtils.getQueryParameter(url, "id"));
                intent.putExtra("classid", AppUtils.getQueryParameter(url, "classid"));
                owner.startActivity(intent);
            }
        } else if (url.startsWith("http://content.example/more.html")) {  // 故事列表
            // The four listed classid values open StoryListActivity and any other opens
            // StoryListActivity2; both get the name parameter as title, plus the classid.
            if (Arrays.asList("11", "26", "38", "27").contains(AppUtils.getQueryParameter(url, "classid"))) {
                Intent intent = new Intent(owner.getActivity(), StoryListActivity.class);
                intent.putExtra("title", AppUtils.getQueryParameter(url, "name"));
                intent.putExtra("classid", AppUtils.getQueryParameter(url, "classid"));
                owner.startActivity(intent);
            } else {
                Intent intent = new Intent(owner.getActivity(), StoryListActivity2.class);
                intent.putExtra("title", AppUtils.getQueryParameter(url, "name"));
                intent.putExtra("classid", AppUtils.getQueryParameter(url, "classid"));
                owner.startActivity(intent);
            }
        }

        return true;
    }
}
