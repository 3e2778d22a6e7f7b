/*
 * Builds the personal-center tab. It inflates frag_mine, binds its rows and switches, and uses
 * setupView and refreshSwitches to decide which optional rows appear and which switch icons show
 * open. Switch state lives outside the fragment: night mode is in AppSettings and card Chinese is
 * in CacheStore under key_is_card_showcn, so reads and toggles always go back to those stores.
 * onClick routes row taps to activities, dialogs, sharing, permission requests and the app store.
 * The store path retries with FLAG_ACTIVITY_NEW_TASK, then falls back to a toast.
 */
package com.tortator.initiation.ui.fragment;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.activity.userinfo.SEFanKuiActivity;
import com.tortator.initiation.activity.userinfo.SEGuanYuActivity;
import com.tortator.initiation.activity.userinfo.SEMianZeActivity;
import com.tortator.initiation.control.cache.CacheManager;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.teen.activity.TeenMsgAndSetActivity;
import com.tortator.initiation.model.enums.ShowType;
import com.tortator.initiation.recom.util.RecommendManager;
import com.tortator.initiation.ui.dialog.AppsDialogUtil;
import com.tortator.initiation.ui.dialog.CancelAccountDialog;
import com.tortator.initiation.ui.dialog.CustomDialogUtil;
import com.tortator.initiation.util.UsageUtils;
import com.tortator.initiation.util.AppExitUtil;
import com.tortator.initiation.util.ShareUtil;
import com.tortator.initiation.util.appstore.AppPermissionHelper;
import com.tortator.initiation.util.appstore.AppStoreUtil;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.ui.widget.CircleImageView;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;
import com.lanrivel.pub.util.phone.PermissionUtil;
import callback.DialogCallback;
import app.textstyle.AppSettings;

/***
 * 个人中心
 */
public class MineFragment extends BaseTabFragment implements View.OnClickListener {
    @BindView(R.id.iv_more_line)
    ImageView moreLine; /** 分割线 */

    /**
     * Made visible together with moreLine when the recommend check in setupView passes.
     */
    @BindView(R.id.rl_myitem_more)
    RelativeLayout moreItem;

    @BindView(R.id.iv_user_head)
    CircleImageView userHead;

    @BindView(R.id.iv_vip)
    ImageView vipIcon;

    @BindView(R.id.btn_login)
    TextView loginButton;

    @BindView(R.id.rl_user_login)
    RelativeLayout userLoginLayout;

    @BindView(R.id.tv_user_name)
    TextView userName;

    @BindView(R.id.rl_myitem_daynight)
    RelativeLayout dayNightLayout;

    @BindView(R.id.tv_state_daynight)
    TextView dayNightState;

    @BindView(R.id.tv_state_cardcn)
    TextView cardCnState;

    @BindView(R.id.rl_myitem_comment)//点赞
    RelativeLayout commentLayout;

    /**
     * Visible only while AppStoreUtil.isNewUserShowAd() is true; see updateLocationState.
     */
    @BindView(R.id.rl_myitem_location)
    RelativeLayout locationLayout;

    @BindView(R.id.tv_state_location)
    TextView locationState;
    View rootView;

    /**
     * Tells the user that clearing finished. Only confirm acts, by calling AppExitUtil.exitApp();
     * onCancel does nothing.
     */
    private void showClearDialog() {
        CustomDialogUtil.AlertConfig config = new CustomDialogUtil.AlertConfig("清空操作完成，需要退出软件重新打开", false, false, true, true, new DialogCallback() {
            @Override
            public void onCancel(DialogAction dialogAction) {

            }

            @Override
            public void onConfirm(DialogAction dialogAction) {
                AppExitUtil.exitApp();
            }
        });
        // Cleared after construction, which overrides whatever the AlertConfig constructor set for
        // negativeText.
        config.negativeText = null;
        CustomDialogUtil.showCustomDialog(activity, config);
    }

    /**
     * Reads both switch states from their stores on every call, so it can be called again to
     * resync the icons. Card Chinese defaults to Boolean.TRUE, so with nothing stored its icon
     * shows open.
     */
    public void refreshSwitches() {
        Logger.debug(tag + "  initView" + " activity=" + activity);
        dayNightState.setBackgroundResource(
                AppSettings.isNightMode(activity) ? R.drawable.my_icon_open
                        : R.drawable.my_icon_close);
        boolean showCardCn = CacheStore.get(activity, "key_is_card_showcn", Boolean.class, Boolean.TRUE);
        cardCnState.setBackgroundResource(
                showCardCn ? R.drawable.my_icon_open
                        : R.drawable.my_icon_close);
    }

    protected void setupView(View rootView) {
        Logger.debug(tag + "  initView" + " activity=" + activity);
        // This only ever makes the recommend row visible; if the check fails, the row keeps
        // whatever visibility frag_mine gives it.
        boolean isShowRecommend = RecommendManager.shouldShowRecommend(activity, ShowType.SETTING);
        if (isShowRecommend) {
            moreLine.setVisibility(View.VISIBLE);
            moreItem.setVisibility(View.VISIBLE);
        }
        updateLocationState();
        // The comment row needs both AdManager.isShowAdView() and
        // UsageUtils.isFirstUseOverMinutes(10) to be true; otherwise it is GONE and takes no
        // space.
        boolean isShowComment = AdManager.isShowAdView() && UsageUtils.isFirstUseOverMinutes(10);
        commentLayout.setVisibility(isShowComment ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.info(tag + " onAttach context " + "  activity=" + activity);
    }

    @OnClick({2131231233, 2131231235, 2131231231, 2131231238, 2131231239, 2131231043, 2131231044,
            2131230790, 2131231511, 2131231277, 2131231510, 2131231237, 2131231236, 2131231240})
    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view id; any id without a case falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.rl_myitem_comment:
                rateApp();
                break;
            case R.id.rl_myitem_about:  //关于
                startActivity(new Intent(getActivity(), SEGuanYuActivity.class));
                break;
            case R.id.rl_myitem_share:
                String downloadShareMsg = getResources().getString(R.string.share_def1);
                ShareUtil.shareAppName(activity, downloadShareMsg, true, null);
                break;
            case R.id.rl_myitem_teen:
                startActivity(new Intent(getActivity(), TeenMsgAndSetActivity.class));
                break;
            case R.id.rl_setitem_zhuxiao:
                // Confirming leads to showClearDialog whatever isDelete the dialog reports, and
                // that dialog's confirm exits the app.
                CancelAccountDialog.showDialog(activity, new CancelAccountDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean isDelete) {
                        showClearDialog();
                    }
                });
                break;
            case R.id.tv_state_daynight:
                // After the toggle, the icon is read back from AppSettings rather than inverted
                // locally. The cast requires the host activity to be an AppBaseActivity; any other
                // host throws ClassCastException.
                AppSettings.toggleNightMode(activity);
                dayNightState.setBackgroundResource(
                        AppSettings.isNightMode(activity) ? R.drawable.my_icon_open
                                : R.drawable.my_icon_close);
                ((AppBaseActivity) activity).updateBlockingView();
                break;
            case R.id.tv_state_cardcn:
                // Reads the stored value (default TRUE), stores its inverse, and sets the icon
                // from that inverse without reading again. For example, nothing stored reads as
                // true, so false is written and the closed icon is shown.
                boolean showCardCn = CacheStore.get(activity, "key_is_card_showcn", Boolean.class, Boolean.TRUE);
                CacheStore.put(activity, "key_is_card_showcn", !showCardCn);
                cardCnState.setBackgroundResource(
                        !showCardCn ? R.drawable.my_icon_open
                                : R.drawable.my_icon_close);
                break;
            case R.id.rl_myitem_feedback:
                startActivity(new Intent(getActivity(), SEFanKuiActivity.class));
                break;
            case R.id.rl_myitem_location:
                // Location counts as granted only when both coarse and fine permissions are held.
                // If either is missing, a toast is shown and AppPermissionHelper requests
                // location.
                boolean hasLocationCoarse = PermissionUtil.hasPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                boolean hasLocationFine = PermissionUtil.hasPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
                if (hasLocationCoarse && hasLocationFine) {
                    ToastUtil.showToast(activity, "已显示地址");
                } else {
                    ToastUtil.showToast(activity, "通知获取位置我们将安排最佳服务器给您提供最佳体验");
                    AppPermissionHelper.requestLocationPermission(activity, true);
                }
                // Reruns the row update so its text matches the permission state at this moment.
                updateLocationState();
                break;
            case R.id.rl_myitem_mianze:
                startActivity(new Intent(getActivity(), SEMianZeActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container,
                             @NonNull Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_mine, null, false);
        ButterKnife.bindTarget(this, rootView);
        setupView(rootView);
        refreshSwitches();

        return rootView;
    }

    /**
     * Opens the store page for the package of whichever app an AppsDialogUtil picker reports.
     */
    private AppsDialogUtil.AppSelectListener cityChangeListener = new AppsDialogUtil.AppSelectListener() {
        @Override
        public void onAppSelected(AppsDialogUtil.AppInfo app) {
            openAppMarket(app.getPackageName());
        }
    };

    private void openAppMarket(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The first attempt uses request code 101. If it throws, for example
        // ActivityNotFoundException when nothing handles the URI, an equal intent with
        // FLAG_ACTIVITY_NEW_TASK is tried. If that throws too, a long toast is shown. Exceptions
        // are printed and never rethrown.
        try {
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            // 没有安装市场
            e.printStackTrace();
            try {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent1, 101);
            } catch (Exception e2) {
                Toast.makeText(activity, "无法启动商城，请检查是否安装商城应用", Toast.LENGTH_LONG).show();
                e2.printStackTrace();
            }
        }
    }

    private void rateApp() {
        // Rates this app by opening the store page of the host's own package name.
        openAppMarket(activity.getPackageName());
    }

    private void updateLocationState() {
        // Row visibility and row text are set independently, so the text is filled even while the
        // row is GONE.
        locationLayout.setVisibility(AppStoreUtil.isNewUserShowAd() ? View.VISIBLE : View.GONE);
        boolean hasLocationCoarse = PermissionUtil.hasPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasLocationFine = PermissionUtil.hasPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationCoarse && hasLocationFine) {
            // With both permissions, the city from CacheManager is shown; an empty value or the
            // literal "[]" falls back to the unknown text.
            String city = CacheManager.getInstance().getLocationInfo().getCity();
            if (TextUtils.isEmpty(city) || city.equals("[]")) {
                locationState.setText("未知");
            } else {
                locationState.setText(city);
            }
        } else {
            // Without both permissions, the text reports that permission was not allowed,
            // regardless of any cached city.
            locationState.setText("未允许权限");
        }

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
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.info(tag + " onAttach context " + " activity=" + activity);
    }

}
