/*
 * Shows one poem fetched by the "id" extra of the launching intent. onCreate binds the views,
 * shows the progress dialog and subscribes a detail request whose observer wraps a
 * PoetryDetailCallback built on this activity. bindPoetry and the three tab buttons both read
 * poetryDetail, so it must be set before bindPoetry is called, and the tabs do nothing until it
 * is. bindPoetry fills the title, the dynasty and writer line and the cleaned poem body, and
 * preloads the tip area with the translation field rendered as HTML.
 */
package com.alreren.tsscyq.ui.activity;

import app.net.ApiManager;
import app.net.ApiObserver;
import app.ui.dialog.ToastDialog;
import app.ui.listener.PoetryDetailCallback;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.model.PoetryDetail;
import com.alreren.tsscyq.widgets.PoetryTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoetryDetailActivity extends BaseActivity {

    public ToastDialog progressDialog;
    public String poetryId;
    public ImageView backButton;
    public TextView titleView;
    public TextView authorView;
    public PoetryTextView poetryText;
    public TextView yiButton;
    public TextView shiButton;
    public TextView shangButton;
    public TextView tipLabel;
    public TextView tipContent;
    /**
     * Null until loaded; tabClickListener checks for that, but bindPoetry dereferences it
     * directly.
     */
    public PoetryDetail poetryDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry_detail);
        progressDialog = new ToastDialog(this);
        poetryId = getIntent().getStringExtra("id");
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        authorView = findViewById(R.id.tv_author);
        poetryText = findViewById(R.id.tv_text);
        yiButton = findViewById(R.id.tv_yi);
        shiButton = findViewById(R.id.tv_shi);
        shangButton = findViewById(R.id.tv_shang);
        tipLabel = findViewById(R.id.tv_tip);
        tipContent = findViewById(R.id.tv_tip_content);
        // Lets the poem body and the tip text scroll inside their own bounds when they are longer
        // than the view.
        poetryText.setMovementMethod(ScrollingMovementMethod.getInstance());
        tipContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // tabClickListener is an instance field initializer, so it already exists when onCreate
        // runs and these three calls never register null.
        yiButton.setOnClickListener(tabClickListener);
        shiButton.setOnClickListener(tabClickListener);
        shangButton.setOnClickListener(tabClickListener);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown before the request is subscribed, so it is already visible when the load begins.
        progressDialog.show();
        // 调用接口数据
        ApiObserver apiObserver = new ApiObserver(new PoetryDetailCallback(this));
        Observable observable = ApiManager.getInstance().service.getPoetryDetail(poetryId);
        ApiManager.getInstance().subscribe(observable, apiObserver);
    }

    /**
     * Shared by all three tabs. The view id picks the field; until poetryDetail is loaded a tap
     * does nothing.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (poetryDetail == null)
                return;
            // All three go back to black first, so only the tapped tab ends up red.
            yiButton.setBackgroundResource(R.drawable.bg_circle_black);
            shiButton.setBackgroundResource(R.drawable.bg_circle_black);
            shangButton.setBackgroundResource(R.drawable.bg_circle_black);
            // Resets the scroll position so new text does not open at the offset left by the
            // previous tab.
            tipContent.scrollTo(0, 0);
            switch (v.getId()) {
                case R.id.tv_yi:
                    yiButton.setBackgroundResource(R.drawable.bg_circle_red);
                    tipLabel.setText("译文:");
                    tipContent.setText(Html.fromHtml(poetryDetail.getYiwen()));
                    break;
                case R.id.tv_shi:
                    shiButton.setBackgroundResource(R.drawable.bg_circle_red);
                    tipLabel.setText("注释:");
                    tipContent.setText(Html.fromHtml(poetryDetail.getZhushi()));
                    break;
                case R.id.tv_shang:
                    shangButton.setBackgroundResource(R.drawable.bg_circle_red);
                    tipLabel.setText("赏析:");
                    tipContent.setText(Html.fromHtml(poetryDetail.getShangxi()));
                    break;
            }
        }
    };

    // 绑定诗词
    public static void bindPoetry(PoetryDetailActivity poetryDetailActivity) {
        // Reads poetryDetail without a null check, so the caller must set it first.
        poetryDetailActivity.titleView.setText(poetryDetailActivity.poetryDetail.getDtitle());
        // Removes every occurrence of that character from the dynasty string before it is joined
        // to the writer with a single space.
        String nchaodai = poetryDetailActivity.poetryDetail.getNchaodai().replace("代", "");
        poetryDetailActivity.authorView.setText(nchaodai + " " + poetryDetailActivity.poetryDetail.getWriter());
        String text = poetryDetailActivity.poetryDetail.getNewstext();
        // \s* strips every whitespace character, line breaks included, so afterwards only <br/>
        // tags produce line breaks; it also turns "<br />" into "<br/>", so that form is caught
        // too.
        String regEx = "\\s*|\t|\r";
        Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        text = m.replaceAll("");
        // Case sensitive, unlike the patterns, so "<BR/>" does not become a newline and is then
        // removed by the tag pattern below.
        text = text.replace("<br/>", "\n");
        regEx = "<[^>]+>";
        p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
        m = p.matcher(text);
        // Example: "a <br/>\n b</p>" becomes "a<br/>b</p>" after the whitespace pass, then
        // "a\nb</p>", then "a\nb".
        text = m.replaceAll("");
        poetryDetailActivity.poetryText.setText(text);
        // Shows the translation field first without touching the tab backgrounds or tipLabel, so
        // the label keeps whatever text the layout gave it.
        poetryDetailActivity.tipContent.setText(Html.fromHtml(poetryDetailActivity.poetryDetail.getYiwen()));
    }
}
