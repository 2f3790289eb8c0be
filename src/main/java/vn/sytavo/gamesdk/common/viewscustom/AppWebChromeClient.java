/*
 * Mirrors WebView loading progress into a ProgressBar, showing the bar while a page loads and
 * hiding it once progress reaches 100.
 */
package vn.sytavo.gamesdk.common.viewscustom;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class AppWebChromeClient extends WebChromeClient {

    private ProgressBar Pbar;

    public AppWebChromeClient( ProgressBar Pbar){
       this.Pbar = Pbar;
    }



    @Override
    public void onProgressChanged(WebView view, int progress){
    	
        // The bar only reappears for progress under 100, so a final report of 100 never makes it
        // flash on.
        if(Pbar.getVisibility() == View.GONE && progress < 100) {
            Pbar.setVisibility(View.VISIBLE);
        }
        Pbar.setProgress(progress);
        if(progress == 100) {
            Pbar.setVisibility(View.GONE);
        }

    }
}
