/*
 * Screen that asks the user to rate the app and offers "rate now" or "remind later". Either choice
 * logs an analytics event and closes the screen, and RateHelper carries out the rating itself.
 */
package xyz.lorbedex.pranksound;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;

import xyz.lorbedex.pranksound.util.RateHelper;

public class RateActivity extends Activity {

    @Override
    public void finish() {
        super.finish();
        // Placed in finish, so every way of closing, both buttons and the back key, leaves with a
        // fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);

        findViewById(R.id.rate_now_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("Rate_View_Rate_Button_Clicked");
                RateHelper.rate(RateActivity.this);
                finish();
            }
        });

        findViewById(R.id.remind_later_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("Rate_View_Remind_Later_Button_Clicked");
                finish();
            }
        });
    }
}
