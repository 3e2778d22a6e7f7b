/*
 * Shows the "about" screen: the app version, the customer-service contacts, and underlined labels
 * for the privacy and user-agreement texts. onCreate first loads the version name into
 * app_version, then underlines and styles the labels, then writes the contact and version text.
 * showContactInfo reads app_version, so it must run after loadVersionName. Clicks bound through
 * @OnClick either open QQ or open one of several dialogs. One dialog clears privacy consent and
 * exits the app; another only lists complaint channels.
 */
package com.tortator.initiation.activity.userinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.secret.PrivacyContentDialog;
import com.tortator.initiation.control.secret.PrivacyUtil;
import com.tortator.initiation.ui.dialog.CustomDialogUtil;
import com.tortator.initiation.util.AppExitUtil;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.util.phone.PhoneUtil;

import callback.DialogCallback;
import privacy.CryptoConfig;
import screen.ScreenUtil;
import app.textstyle.TextStyleUtil;

/**
 * 设置-关于
 */
public class SEGuanYuActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * This count is static, so it is shared by every instance of this screen and lasts as long as
     * the process; only increaseClickCount changes it.
     */
    public static int clickCount = 0;
    @BindView(R.id.tv_contact_qqqun)
    protected TextView tvContactQQGroup;
    @BindView(R.id.tv_contact_server)
    protected TextView tvServer;
    @BindView(R.id.tv_contact_qq_go)
    protected TextView tvContactQQGo;
    @BindView(R.id.tv_contact_qqqun_go)
    protected TextView tvContactQQGroupGo;
    @BindView(R.id.tv_yinsizhengce)
    protected TextView tvYinsizhengce;
    @BindView(R.id.name_yinsizhengce_child)
    TextView tvYinsizhengceAdult;
    @BindView(R.id.tv_yonghuxieyi)
    protected TextView tv_yonghuxieyi;
    @BindView(R.id.tv_disagree_privacy)
    TextView tvDisagreePrivacy;
    @BindView(R.id.tv_privacy_report)
    TextView tvPrivacyReport;
    /**
     * Set by loadVersionName and read by showContactInfo. It stays null if the package lookup
     * fails.
     */
    private String app_version;
    @BindView(R.id.tv_version)
    protected TextView tvVersion;

    @BindView(R.id.tv_contact_qq)
    protected TextView tvContactQQ;

    @BindView(R.id.tv_contact_wx)
    protected TextView tvContactWX;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_guanyu;
    }

    @Override
    @OnClick({R.id.tv_yinsizhengce, R.id.name_yinsizhengce_child, R.id.tv_yonghuxieyi, R.id.tv_privacy_report, R.id.rl_contact_qqgroup, R.id.rl_contact_qq, R.id.tv_disagree_privacy,
            R.id.tv_zhuxiao})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_contact_qq:
                PhoneUtil.openQq(activity);
                break;
            case R.id.rl_contact_qqgroup:
                PhoneUtil.joinQqGroup(activity);
                break;
            case R.id.tv_yinsizhengce:
                PrivacyContentDialog.showContentDialog(activity, PrivacyContentDialog.TYPE_PRIVACY);
                break;
            case R.id.name_yinsizhengce_child:
                PrivacyContentDialog.showContentDialog(activity, PrivacyContentDialog.TYPE_MINOR);
                break;
            case R.id.tv_yonghuxieyi:
                PrivacyContentDialog.showContentDialog(activity, PrivacyContentDialog.TYPE_USER_AGREEMENT);
                break;
            case R.id.tv_disagree_privacy:
                showRevokeConsentDialog();
                break;
            case R.id.tv_privacy_report:
                showPrivacyReportDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 展示撤回同意隐私政策对话框
     */
    private void showRevokeConsentDialog() {
        String revokeContent = "    撤回同意收集个人信息后，为保护您的隐私，APP需要退出软件彻底关闭进程和SDK访问数据，\n    然后您可以手动打开APP，下次打开软件会重新弹出隐私权限对话框。\n您确定要撤回吗？";

        // The callback does all its work in onConfirm; onCancel is empty, so cancelling only
        // closes the dialog.
        CustomDialogUtil.AlertConfig config = new CustomDialogUtil.AlertConfig(  revokeContent, true, true, new DialogCallback() {
            @Override
            public void onConfirm(DialogAction dialogAction) {
                // 确认撤回：重置隐私弹窗标记并退出应用
                CacheStore.put(activity, "is_privacy_dialog_showed", false);
                // Both the cached dialog flag and PrivacyUtil's consent are cleared before finish
                // and exitApp. This order records the reset before the page closes and the app
                // exits.
                PrivacyUtil.setAgreePrivacy(false);

                finish();  // 关闭当前页面
                AppExitUtil.exitApp();
            }

            @Override
            public void onCancel(DialogAction dialogAction) {

            }
        });
        // Left gravity keeps the indented, multi-line message aligned as written rather than
        // centred.
        config.gravity = Gravity.LEFT;
        config.dismissOnClick = true;
        config.keepOpen = true;
        CustomDialogUtil.showCustomDialog(activity, config);
    }

    /**
     * 增加点击计数
     */
    private void increaseClickCount() {
        clickCount++;
    }

    /**
     * 展示隐私政策关联方投诉或举报渠道页面
     */
    private void showPrivacyReportDialog() {
        String reportContent = "    我们非常重视用户的隐私，个人信息、隐私协议方面投诉举报联系方式渠道：\n\na. QQ邮箱：privacy@mail.example\nb. 联系电话: 13000000000";
        // Both callbacks are empty, so this dialog only shows information and its buttons take no
        // action.
        CustomDialogUtil.AlertConfig config = new CustomDialogUtil.AlertConfig(reportContent, true, true, true, true, new DialogCallback() {
            @Override
            public void onConfirm(DialogAction dialogAction) {

            }

            @Override
            public void onCancel(DialogAction dialogAction) {

            }
        });
        // The positive text is cleared and the negative one is labelled "返回", which leaves "返回" as
        // the only labelled action.
        config.positiveText = null;
        config.negativeText = "返回";
        config.gravity = Gravity.LEFT;
        // The dialog is 85% of the screen width. Multiplying first keeps integer precision: 1080 *
        // 85 / 100 = 918, while 85 / 100 alone would truncate to 0.
        config.width = ScreenUtil.getScreenWidth(activity) * 85 / 100;
        CustomDialogUtil.showCustomDialog(activity, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: showContactInfo prints app_version, which loadVersionName must have
        // filled in first.
        loadVersionName();
        underlineLinks();
        showContactInfo();
    }

    /**
     * 加载应用版本号
     */
    protected void loadVersionName() {
        // getPackageInfo can throw NameNotFoundException. Any exception is only printed, so
        // app_version stays null and the screen still opens.
        try {
            PackageManager manager = context.getPackageManager();
            // Flag 0 asks for no extra package details; versionName is filled in regardless.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            app_version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给必要的文字加上下划线
     */
    protected void underlineLinks() {
        // setFlags replaces all of the paint's flags with the underline flag alone, so each label
        // turns antialiasing back on right after.
        tvYinsizhengce.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvYinsizhengce.getPaint().setAntiAlias(true);
        tvYinsizhengceAdult.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvYinsizhengceAdult.getPaint().setAntiAlias(true);
        tv_yonghuxieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_yonghuxieyi.getPaint().setAntiAlias(true);
        tvDisagreePrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvDisagreePrivacy.getPaint().setAntiAlias(true);
        tvPrivacyReport.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyReport.getPaint().setAntiAlias(true);

        tvContactQQGo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvContactQQGo.getPaint().setAntiAlias(true);

        tvContactQQGroupGo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvContactQQGroupGo.getPaint().setAntiAlias(true);
        TextStyleUtil.applyCurrentStyle(tvContactQQ);
        TextStyleUtil.applyCurrentStyle(tvContactWX);
        TextStyleUtil.applyCurrentStyle(tvContactQQGroup);
        TextStyleUtil.applyCurrentStyle(tvServer);
    }

    protected void showContactInfo() {
        // If loading the version failed, string concatenation prints "版本：null" here.
        tvVersion.setText("版本：" + app_version);
        tvContactQQ.setText("客服QQ：  " + CryptoConfig.SERVICE_QQ);
        tvContactQQGroup.setText("QQ群聊：  " + CryptoConfig.QQ_GROUP);
        tvContactWX.setText("微信客服：  " + CryptoConfig.WECHAT_SERVICE);

    }

}
