package com.tortator.initiation.activity.userinfo;

import android.os.Bundle;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.lanrivel.pub.butterknife.BindView;

import privacy.CryptoConfig;

public class SEMianZeActivity extends AppBaseActivity {
    @BindView(R.id.tv_mianze)
    TextView disclaimerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mianze;
    }

    private String getDisclaimerText() {
        return "　　本应用出于学习目的，向使用者提供非营利性播放及下载，内容主要涉及儿歌故事等作品，且我们并不提供收费观看和收费下载服务。\u00a0\n\n" +
                "　　我们高度尊重作品版权，坚决反对任何违反版权法律的行为。本应用的部分内容源自网友的分享和上传，其版权状况未知或我方无法明晰；如权利人发现有关资源涉及侵犯知识产权或者投诉建议，可通过以下方式联系我们。\n\n" +
                "　　权利人投诉或建议，应提供证明权属的资料。如果情况属实，我们会在5个工作日之内处理，并移除任何侵权或高度疑似侵权的作品。\n\n" +
                "　　联系邮箱：" + CryptoConfig.EMAIL + "\n　　联系QQ：" + CryptoConfig.SERVICE_QQ;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        showDisclaimer();
    }

    protected void initData() {
    }

    protected void showDisclaimer() {
        disclaimerView.setText(getDisclaimerText());
    }

}
