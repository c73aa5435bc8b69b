/*
 * Shows the pay layout under a title bar whose back button closes the screen. onCreate runs
 * initViews and then initData.
 */
package com.quamerex.backflow.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.androidquery.AQuery;
import com.quamerex.backflow.R;

import unnamed.LogTags;
import unnamed.TitleBar;

public class PayActivity extends Activity {
    private static final String TAG = LogTags.forClass(PayActivity.class);
    private AQuery viewFinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay);
        viewFinder = new AQuery(this);
        initViews(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews(Bundle savedInstanceState) {
        // The title bar is built on the AQuery wrapper that onCreate creates, so initViews must
        // run after viewFinder is assigned.
        new TitleBar(viewFinder, "嗨支付").setLeftButton(R.drawable.header_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }
}
