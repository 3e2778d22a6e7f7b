/*
 * Collects a feedback text and an optional contact entry, checks them on the device, and sends
 * them to the server through ServerUtil.postFeedBack. It also offers two buttons that open QQ chat
 * or a QQ group instead. onCreate calls initViews, which finds the views and registers this
 * activity as their click listener. onClick sends the submit button to postData, which runs its
 * checks in order and stops at the first one that fails. Only input that passes every check
 * reaches postFeedback, whose callback decides between finishing the page and showing a failure
 * toast.
 */
package com.tortator.initiation.activity.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.server.server.ServerUtil;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.StringUtil;
import com.lanrivel.pub.util.java.ToastUtil;
import com.lanrivel.pub.util.phone.PhoneUtil;

import callback.RequestCallback;
import network.NetworkUtil;
import privacy.CryptoConfig;
import app.textstyle.TextStyleUtil;

/**
 * 设置-反馈、建议
 */
public class SEFanKuiActivity extends AppBaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private EditText etDetail; //意见内容
    private EditText etOtherType;//其他类型
    private Button btnService;//联系客服
    private Button btnQQGroup;//联系QQ群聊
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_contact_qq)
    TextView tvContactQq;
    @BindView(R.id.tv_contact_qqqun)
    TextView tvContactQqqun;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_fankui;
    }

    private void postData() {
        // Connectivity is checked first, so nothing is validated or sent while offline; the toast
        // gives the service QQ as a fallback.
        if (!(NetworkUtil.isConnected(activity))) {
            ToastUtil.show(activity, "网络未连接无法提交，可直接联系客服QQ" + CryptoConfig.SERVICE_QQ);
            return;
        }
        // The text is trimmed, so input made only of spaces is treated as empty and later length
        // checks ignore leading and trailing blanks.
        String detail = etDetail.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.description_is_not_null));
            return;
        }
        // Length counts UTF-16 chars after trimming, so "好的谢谢" (4) is rejected and any five
        // characters pass this step.
        if (detail.length() < 5) {
            ToastUtil.show(activity, "意见内容不低于5个字");
            return;
        }
        int totalCount = detail.length();
        int chineseCount = StringUtil.countChinese(detail);
        Logger.d(TAG + " checkFeedBackContent totalCount=" + totalCount + "  chineseCount=" + chineseCount);

        // At least 60% of the characters must be Chinese, compared as a double. For example, 10
        // characters with 5 Chinese fails (5 < 6.0), while 6 Chinese passes.
        if (chineseCount < totalCount * 0.6) {
            ToastUtil.show(activity, "请用中文正确描述您的问题，请勿输入其他无关字符");
            return;
        }
        String otherType = "";
        if (!TextUtils.isEmpty(otherType)) {
            detail = detail + "；#系统调研#：";
        }

        // The contact field may be empty and is forwarded unchanged as the second argument of
        // postFeedback.
        String phoneNum = etOtherType.getText().toString().trim();

        if (!TextUtils.isEmpty(phoneNum)) {
            postFeedback(detail, phoneNum);
        } else {
            postFeedback(detail, phoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                postData();
                break;
            case R.id.btn_openqq:
                PhoneUtil.openQq(activity);
                break;
            case R.id.btn_joinqqgroup:
                PhoneUtil.joinQqGroup(activity);
                break;
            default:
                break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }


    private void initData() {

    }

    private void initViews() {
        etDetail = (EditText) findView(R.id.et_description);
        etOtherType = (EditText) findView(R.id.et_contact);

        btnSubmit.setOnClickListener(this);
        btnService = (Button) findView(R.id.btn_openqq);
        btnQQGroup = (Button) findView(R.id.btn_joinqqgroup);

        btnService.setOnClickListener(this);
        btnQQGroup.setOnClickListener(this);
        TextStyleUtil.applyToTextViews(tvContactQq, tvContactQqqun,tvTitle);
        TextStyleUtil.applyToTextViews(etOtherType, etDetail);
    }

    private void postFeedback(String detail, String other) {
        // The contact value goes before the detail text in this call, which is the reverse of
        // postFeedback's own parameter order.
        ServerUtil.postFeedBack(activity, other, detail, new RequestCallback<Boolean>() {
            @Override
            public void onFailure(String errCode, String errDesc) {
                showShortToast("提交失败，您可以尝试下面直接联系客服反馈");
            }

            @Override
            public void onSuccess(Boolean result) {
                // A false result is handled like onFailure: the fields keep their text so the user
                // can retry.
                if (result) {
                    etDetail.setText("");
                    etOtherType.setText("");
                    showShortToast("提交成功");
                    // The fields are cleared before the page closes, and the success toast is
                    // shown first so it stays visible after finish.
                    finish();
                } else {
                    showShortToast("提交失败，您可以尝试下面直接联系客服反馈");
                }
            }

        });
    }
}
