/*
 * Builds the home tab. It inflates frag_home, binds the header and the five tiles, gives each tile
 * a background through EncryptedBitmapUtil, attaches a shared press-animation touch listener, and
 * sends clicks to the matching activities. onCreateView fixes the order: views are bound first,
 * because setupViews dereferences every bound field. On small screens the tiles get a shared
 * percent value, applied once in setupViews and again on every onResume.
 */
package com.tortator.initiation.ui.fragment;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.MineActivity;
import com.tortator.initiation.activity.YBFragmentActivity;
import com.tortator.initiation.activity.changjin.SECjListActivity;
import com.tortator.initiation.activity.engcard.SEEngCardListActivity;
import com.tortator.initiation.activity.huiben.SEHuiBenLevelActivity;
import com.tortator.initiation.util.sign.EncryptedBitmapUtil;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.ui.widget.CircleImageView;
import com.lanrivel.pub.ui.widget.SimpleMarqueeTextView;
import com.lanrivel.pub.util.java.Logger;
import com.github.florent37.viewanimator.ViewAnimator;
import screen.ScreenUtil;

public class HomeFragment extends BaseTabFragment {

    @BindView(R.id.iv_user_head)
    CircleImageView userHead;

    @BindView(R.id.tv_name)
    SimpleMarqueeTextView userName;

    @BindView(R.id.tv_gold)
    SimpleMarqueeTextView goldText;


    @BindView(R.id.rl_user_msg)
    RelativeLayout userMsgLayout;

    @BindView(R.id.btn_set)
    Button settingButton;

    @BindView(R.id.btn_vip)
    Button vipButton;

    @BindView(R.id.rl_card)
    RelativeLayout cardLayout;

    @BindView(R.id.rl_test)
    RelativeLayout testLayout;

    @BindView(R.id.rl_picture_book)
    RelativeLayout pictureBookLayout;

    @BindView(R.id.rl_sence)
    RelativeLayout sceneLayout;

    @BindView(R.id.rl_yinbiao)
    RelativeLayout yinbiaoLayout;
    /**
     * Inflated root from onCreateView, kept for the fragment's lifetime.
     */
    View rootView;

    /**
     * 适配小屏幕
     */
    private void applyPercentLayout() {
        // Does nothing unless ScreenUtil reports a small screen, so on other screens the tiles
        // keep the values from the layout XML.
        if (!ScreenUtil.isSmallScreen(activity)) {
            return;
        }
        // The null check keeps this harmless if it runs while the tiles are not bound.
        if (cardLayout != null && testLayout != null && pictureBookLayout != null
                && sceneLayout != null && yinbiaoLayout != null) {
            // Each cast requires the tile's parent in frag_home to be a PercentRelativeLayout; any
            // other parent throws ClassCastException. All five tiles get the same 0.234f in their
            // percent info, and requestLayout makes each change take effect on the next layout
            // pass.
            PercentRelativeLayout.LayoutParams params1 = (PercentRelativeLayout.LayoutParams) cardLayout
                    .getLayoutParams();
            params1.getPercentLayoutInfo().widthPercent = 0.234f;
            params1.getPercentLayoutInfo().leftMarginPercent = params1.getPercentLayoutInfo().leftMarginPercent;
            cardLayout.requestLayout();

            PercentRelativeLayout.LayoutParams params2 = (PercentRelativeLayout.LayoutParams) testLayout
                    .getLayoutParams();
            params2.getPercentLayoutInfo().widthPercent = 0.234f;
            testLayout.requestLayout();

            PercentRelativeLayout.LayoutParams params3 = (PercentRelativeLayout.LayoutParams) pictureBookLayout
                    .getLayoutParams();
            params3.getPercentLayoutInfo().widthPercent = 0.234f;
            pictureBookLayout.requestLayout();

            PercentRelativeLayout.LayoutParams params4 = (PercentRelativeLayout.LayoutParams) sceneLayout
                    .getLayoutParams();
            params4.getPercentLayoutInfo().widthPercent = 0.234f;
            sceneLayout.requestLayout();

            PercentRelativeLayout.LayoutParams params5 = (PercentRelativeLayout.LayoutParams) yinbiaoLayout
                    .getLayoutParams();
            params5.getPercentLayoutInfo().widthPercent = 0.234f;
            yinbiaoLayout.requestLayout();
        }
    }

    /**
     * Only logs; the real setup happens in setupViews, which onCreateView calls first.
     */
    public void initView() {
        Logger.verbose(tag + "  initView" + " activity=" + activity);

    }

    protected void setupViews(View rootView) {
        Logger.verbose(tag + "  initView" + " activity=" + activity);
        // Each tile passes the same drawable in both resource arguments; touch feedback comes from
        // scaleTouchListener instead.
        EncryptedBitmapUtil.setStateBackgroundFromResources(cardLayout, R.drawable.home_card,
                R.drawable.home_card);
        EncryptedBitmapUtil.setStateBackgroundFromResources(pictureBookLayout,
                R.drawable.home_huiben, R.drawable.home_huiben);
        EncryptedBitmapUtil.setStateBackgroundFromResources(sceneLayout, R.drawable.home_scene,
                R.drawable.home_scene);
        EncryptedBitmapUtil.setStateBackgroundFromResources(testLayout, R.drawable.home_test,
                R.drawable.home_test);
        EncryptedBitmapUtil.setStateBackgroundFromResources(yinbiaoLayout,
                R.drawable.home_yinbiao, R.drawable.home_yinbiao);
        // One shared listener instance serves the header, both buttons and all five tiles.
        userMsgLayout.setOnTouchListener(scaleTouchListener);
        settingButton.setOnTouchListener(scaleTouchListener);
        vipButton.setOnTouchListener(scaleTouchListener);
        cardLayout.setOnTouchListener(scaleTouchListener);
        testLayout.setOnTouchListener(scaleTouchListener);
        pictureBookLayout.setOnTouchListener(scaleTouchListener);
        sceneLayout.setOnTouchListener(scaleTouchListener);
        yinbiaoLayout.setOnTouchListener(scaleTouchListener);
        // Applies the small-screen adjustment once the tiles are bound and have their backgrounds.
        applyPercentLayout();
    }

    /**
     * ACTION_DOWN starts a ViewAnimator chain with 1.1f, and ACTION_UP, ACTION_CANCEL and
     * ACTION_MOVE start one with 1f, all with 300. Other actions start nothing.
     */
    View.OnTouchListener scaleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ViewAnimator.animate(view).duration(300).scale(1.1f).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_MOVE:
                    ViewAnimator.animate(view).duration(300).scale(1f).start();
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's click handling still
            // receives the tap.
            return false;
        }
    };

    @OnClick({2131231290, 2131230809, 2131230816, 2131231189, 2131231279, 2131231248, 2131231269,
            2131231301})
    public void onItemClick(View view) {
        // Dispatches by view id; any id without a case falls to default and does nothing.
        switch (view.getId()) {
            case R.id.rl_picture_book:
                startActivity(new Intent(getActivity(), SEHuiBenLevelActivity.class));
                break;
            case R.id.rl_card:
                startActivity(new Intent(getActivity(), SEEngCardListActivity.class));
                break;
            case R.id.rl_sence:
                startActivity(new Intent(getActivity(), SECjListActivity.class));
                break;
            case R.id.rl_test:
                // The test tile opens the same card list activity as the card tile; the only
                // difference is the boolean extra key_istest set to true.
                Intent testIntent = new Intent(getActivity(), SEEngCardListActivity.class);
                testIntent.putExtra("key_istest", true);
                startActivity(testIntent);
                break;
            case R.id.rl_yinbiao:
                startActivity(new Intent(getActivity(), YBFragmentActivity.class));
                break;
            case R.id.btn_set:
                startActivity(new Intent(getActivity(), MineActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // tag already holds the concrete class name here, because super.onAttach set it.
        Logger.info(tag + " onAttach context " + "  activity=" + activity);
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container,
                             @NonNull Bundle savedInstanceState) {
        // Inflates with a null root and attachToRoot false, so container is not used; the fragment
        // machinery adds the returned view.
        rootView = inflater.inflate(R.layout.frag_home, null, false);
        ButterKnife.bindTarget(this, rootView);
        setupViews(rootView);
        initView();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the small-screen percent values each time the tab resumes, once the bound
        // views exist.
        applyPercentLayout();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.info(tag + " onAttach context " + " activity=" + activity);
    }

}
