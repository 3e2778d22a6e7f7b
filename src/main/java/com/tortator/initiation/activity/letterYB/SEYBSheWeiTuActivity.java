/*
 * Shows a tongue-position chart screen with a titled top bar whose left icon closes the screen,
 * and sets the status bar color on each resume.
 */
package com.tortator.initiation.activity.letterYB;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;

public class SEYBSheWeiTuActivity extends AppBaseActivity {
    @BindView(R.id.topbar_text)
    TextView titleText;

    private void initTitle() {
        titleText.setText("舌位图");
    }

    private void setupViews() {
    }

    /**
     * Only the left top-bar icon is wired here, and tapping it finishes the screen.
     */
    @OnClick({R.id.topbar_left_iv})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.topbar_left_iv) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.seyyybact_sheweitu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitle writes to the bound title view, so it runs after super.onCreate.
        initTitle();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        qiu.niorgai.StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.color_titlebg));
    }

}
