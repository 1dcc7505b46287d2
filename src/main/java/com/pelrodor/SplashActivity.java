/*
 * Startup screen that either sends the user to the guide or counts down about three seconds and
 * opens MainActivity. Without auto-login, a stored token is cleared first. The countdown, the
 * skip, login and register taps, and the back button share mTimer and the finished flag. A back
 * press stops the automatic launch, and a tap cancels the timer after launching.
 */
package com.pelrodor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelrodor.storage.PreferenceCache;

public class SplashActivity extends Activity implements View.OnClickListener {

    private TextView tv_login, tv_regist;
    private TextView mTv_skip_flash;
    /**
     * Set by a back press so that the countdown's onFinish does not open MainActivity.
     */
    private boolean finished = false;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        mTv_skip_flash = (TextView) findViewById(R.id.tv_skip_flash);
        mTv_skip_flash.setOnClickListener(this);

        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        if (!PreferenceCache.isAutoLogin()) {
            if (!PreferenceCache.getToken().equals("")) {
                PreferenceCache.putToken("");
            }
        }
        // While the guide flag is false, the guide opens instead and this screen finishes without
        // starting a timer.
        if (!PreferenceCache.getGuidePage()) {

            startActivity(new Intent(this, ActivityGuide.class));
            finish();

        } else {
            PreferenceCache.putGuidePage(true);
            // Ticks every 1000 ms. The label shows rounded seconds: 3100 ms left shows 3, about
            // 2100 shows 2 and about 1100 shows 1.
            mTimer = new CountDownTimer(3100, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTv_skip_flash.setText((Math.round((float) millisUntilFinished / 1000) + "秒跳过"));
                }

                @Override
                public void onFinish() {
                    if (!finished) {
                        gesturePwd();
                    }
                }
            }.start();
        }
    }

    /**
     * Opens MainActivity and finishes the splash, so back does not return here.
     */
    private void gesturePwd() {

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    public void onBackPressed() {


        finished = true;

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip_flash:
            case R.id.tv_login:
            case R.id.tv_regist:
                // Cancelling after the launch stops onFinish from opening MainActivity a second
                // time.
                gesturePwd();
                mTimer.cancel();
                break;
            default:
                break;
        }
    }
}
