package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The app's web page screen: shows the page at the address its extras name ("Uri"), such as a service's purchase
 * page. Router is the module entry of the "tuyaweb" route.
 */
public class HybridWebActivity extends BaseActivity {
    public static final String ROUTE = "tuyaweb";
    public static final String EXTRA_URI = "Uri";

    public static class Router extends BaseRouter {
        @Override
        public void route(Context context, String uri, Bundle extras, int requestCode) {
            Intent intent = new Intent(context, HybridWebActivity.class).putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected String getPageName() {
        return "HybridWebActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setDisplayHomeAsUpEnabled();
        String url = getIntent().getStringExtra(EXTRA_URI);
        setTitle(url);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
