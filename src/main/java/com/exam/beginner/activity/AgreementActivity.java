/*
 * Shows an agreement text fetched from the server in a WebView. onCreate reads the agreement_type
 * extra, sets the title and asks the presenter for the matching text; the user-agreement success
 * callback hands the content to setWebDetail. That method decodes common HTML entities with
 * detectHtml, parses the result with Jsoup, stretches each img and video to full width and loads
 * the rebuilt HTML.
 */
package com.exam.beginner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.bean.AgreementBean;
import com.exam.beginner.utils.Tools;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 通过判断intent的类型，加载相应的网页
 */
public class AgreementActivity extends BaseImplActivity {

    private TextView tv_agreement_title;
    private WebView web_agreement_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        tv_agreement_title = findViewById(R.id.tv_agreement_title);
        web_agreement_detail = findViewById(R.id.web_agreement_detail);
        Intent intent = getIntent();
        // A missing extra gives 0; 0 loads the user agreement, 1 the privacy agreement, and any
        // other value leaves the title unset and requests nothing.
        int agrIdentity = intent.getIntExtra("agreement_type", 0);
        if (agrIdentity == 0) {
            //userAgreement
            tv_agreement_title.setText("用户协议");
            mPresenter.getUserAgreement(Tools.getInstance().getUserToken());
        } else if (agrIdentity == 1) {
            tv_agreement_title.setText("隐私协议");
            mPresenter.getPrivateAgreement(Tools.getInstance().getUserToken());
        }
    }

    @Override
    public void getUserAgreementSuccess(AgreementBean agreementBean) {
        super.getUserAgreementSuccess(agreementBean);
        // Null or empty content leaves the WebView blank.
        if (agreementBean != null && !TextUtils.isEmpty(agreementBean.getContent())) {
            setWebDetail(agreementBean.getContent());
        }
    }

    private void setWebDetail(String content) {
        String detectContent = detectHtml(content);
        Document document;
        // If an escaped "&lt;" is still present after detectHtml, Html.fromHtml decodes one more
        // level and its plain-text result is what Jsoup parses.
        int index = detectContent.indexOf("&lt;");

        if (index != -1) {
            String string = Html.fromHtml(detectContent).toString();
            document = Jsoup.parse(string);
        } else {
            document = Jsoup.parse(detectContent);
        }
        Elements imgs = document.getElementsByTag("img");
        Elements videos = document.getElementsByTag("video");
        if (imgs.size() != 0) {
            // Both the attributes and an inline style are set so the media scales to the WebView
            // width whichever one the renderer applies.
            for (Element imgElement : imgs) {
                imgElement.attr("width", "100%");
                imgElement.attr("height", "auto");
                imgElement.attr("style", "width:100%;height:auto");
            }
        }
        if (videos.size() != 0) {
            for (Element videoElement : videos) {
                videoElement.attr("width", "100%");
                videoElement.attr("height", "auto");
                videoElement.attr("style", "width:100%;height:auto");
            }
        }
        String contentStr = document.toString();
        // Jsoup's toString serialises the edited document, which is loaded as UTF-8 HTML with no
        // base URL.
        web_agreement_detail.loadDataWithBaseURL(null, contentStr, "text/html", "utf-8", null);
    }

    /**
     * Decodes a fixed set of entities by plain string replacement in the order shown; for example
     * "&amp;lt;p&amp;gt;" becomes "&lt;p&gt;" after the first step and "<p>" after the &lt; and
     * &gt; steps. Entities not listed are left for the parser.
     */
    private String detectHtml(String content) {
        // &amp; is replaced first, so a double-escaped "&amp;lt;" becomes "&lt;" and then "<" in
        // the next step.
        if (content.contains("&amp;")) {
            content = content.replace("&amp;", "&");
        }
        if (content.contains("&lt;")) {
            content = content.replace("&lt;", "<");
        }
        if (content.contains("&#39;")) {
            content = content.replace("&#39;", "'");
        }
        if (content.contains("&gt;")) {
            content = content.replace("&gt;", ">");
        }
        if (content.contains("&nbsp;")) {
            content = content.replace("&nbsp;", " ");
        }
        if (content.contains("&amp;nbsp;")) {
            content = content.replace("&amp;nbsp;", " ");
        }
        return content;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_agreement;
    }

}
