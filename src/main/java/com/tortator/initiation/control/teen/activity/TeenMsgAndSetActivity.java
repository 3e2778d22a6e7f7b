/*
 * Screen for viewing and changing teen-mode settings. It reads whether the mode is active from
 * TeenModeHelper, keeps that in teenOpened, and shows either the off state or the end time, daily
 * limit and minutes left today. Each change goes through a dialog from the teen view package.
 * Closing the mode, changing the daily limit and changing the password each need the
 * password-check dialog first. The callbacks for opening, closing and changing the limit call
 * syncState so the flag and views refresh, and the end-time row can't be edited, only showing a
 * toast.
 */
package com.tortator.initiation.control.teen.activity;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.teen.util.TeenModeHelper;
import com.tortator.initiation.control.teen.view.TeenOpenDialogs;
import com.tortator.initiation.control.teen.view.TeenUpdateDayTimeDialogs;
import com.tortator.initiation.control.teen.view.TeenUpdatePwdDialogs;
import com.tortator.initiation.control.teen.view.TeenValidatePwdDialogs;
import com.tortator.initiation.util.UsageUtils;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.ToastUtil;
import model.TeenModel;

public class TeenMsgAndSetActivity extends AppBaseActivity {
    /**
     * Snapshot of TeenModeHelper.isTeenModeActive() written by syncState. Click handling reads
     * this field, so it has to be refreshed after any change to the mode, or the buttons act on
     * the old state.
     */
    public boolean teenOpened = false;
    @BindView(R.id.tv_state_endtime)
    TextView stateEndTimeText;
    @BindView(R.id.tv_state_daytime)
    TextView stateDaytimeText;
    @BindView(R.id.tv_open_close_tip)
    TextView openCloseTipText;
    @BindView(R.id.rl_item_endtime)
    RelativeLayout endTimeItem;
    @BindView(R.id.rl_item_password)
    RelativeLayout passwordItem;
    @BindView(R.id.rl_item_daytime)
    RelativeLayout daytimeItem;
    @BindView(R.id.btn_open_close)
    Button openCloseButton;
    @BindView(R.id.tv_state_daytime_left)
    TextView stateDaytimeLeftText;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_teen_msg_set;
    }

    protected void setupViews() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // State is read and drawn only after the base class's onCreate and setupViews have run,
        // because updateViews writes to the bound views.
        syncState();
    }

    protected void syncState() {
        teenOpened = TeenModeHelper.isTeenModeActive();
        updateViews();
    }

    protected void updateViews() {
        // When the mode is off, the password and daily-limit rows are hidden, since the handlers
        // for them would only show a toast.
        if (!teenOpened) {
            openCloseButton.setText("开启青少年模式");
            passwordItem.setVisibility(View.GONE);
            daytimeItem.setVisibility(View.GONE);
            stateDaytimeText.setText("全天");
            stateEndTimeText.setText("未开启");
            stateDaytimeLeftText.setVisibility(View.GONE);
        } else {
            openCloseButton.setText("关闭青少年模式");
            passwordItem.setVisibility(View.VISIBLE);
            daytimeItem.setVisibility(View.VISIBLE);
            TeenModel teenModel = TeenModeHelper.getTeenModel();
            // The end time is the epoch-millisecond value that TeenModeHelper.openTeenMode stores,
            // formatted by DateUtil.formatMinute.
            stateEndTimeText.setText(DateUtil.formatMinute(teenModel.getEndTime()));
            stateDaytimeText.setText(TeenModeHelper.formatMinutes(teenModel.getDailyLimit()));

            // The limit is in minutes and today's use time is divided by 60, so it is taken as
            // seconds. For example, a 90-minute limit with 4000 s used gives 90 - 66 = 24. A limit
            // of 0 (shown as all day) always goes to zero or below, so it clamps to 0 left.
            long timeLeft = teenModel.getDailyLimit() - (UsageUtils.getTodayUseTime()/60);
            if (timeLeft <= 0) {
                timeLeft = 0;
            }
            // Minutes are split into hours and minutes: 24 shows as 0时24分 and 125 as 2时5分.
            stateDaytimeLeftText.setText("今日余：" + timeLeft / 60 + "时" + timeLeft % 60 + "分");
            stateDaytimeLeftText.setVisibility(View.VISIBLE);
        }

        // The tip text is the same in both states, so it is set outside the branch.
        openCloseTipText.setText("1、该模式到期后自动解除，有需要延期的家长请注意自己设置的到期时间\n2、不支持找回密码，请牢记密码，若忘记密码须等到模式到期后重设。");
    }

    @OnClick({R.id.btn_open_close, R.id.rl_item_password, R.id.rl_item_daytime, R.id.rl_item_endtime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_open_close:
                // Chooses from the cached flag, so the button acts on the state as last synced.
                if (teenOpened) {
                    closeTeenMode();
                } else {
                    openTeenMode();
                }
                break;
            case R.id.rl_item_password:
                changePassword();
                break;
            case R.id.rl_item_daytime:
                changeDailyLimit();
                break;
            case R.id.rl_item_endtime:
                // The end-time row never opens a dialog; it only explains in a toast why it can't
                // be changed.
                if (!teenOpened) {
                    ToastUtil.showToast(activity, "当前未开启青少年模式");
                } else {
                    ToastUtil.showToast(activity, "截止日期不支持修改，您可以通过关闭重新开启方式来修改");
                }
                break;
        }
    }

    private void closeTeenMode() {
        TeenValidatePwdDialogs.showValidatePwdDialog(activity,
                new TeenValidatePwdDialogs.ValidatePwdCallback() {
                    @Override
                    public void onResult(TeenModel teenModel) {
                        // resetUsedTime sets the stored end time to 0, which makes
                        // isTeenModeActive return false on the following syncState; the other
                        // stored fields stay.
                        TeenModeHelper.resetUsedTime();
                        ToastUtil.showToast(activity, "青少年模式已关闭");
                        syncState();
                    }
                });
    }

    private void openTeenMode() {
        TeenOpenDialogs.showOpenDialog(activity, new TeenOpenDialogs.OpenCallback() {
            @Override
            public void onResult(TeenModel teenModel) {
                ToastUtil.showToast(context, "青少年模式已开启");
                syncState();
            }
        });

    }

    private void changeDailyLimit() {
        // The daily limit can only be changed while the mode is active; otherwise only a toast is
        // shown.
        if (!teenOpened) {
            ToastUtil.showToast(activity, "当前未开启青少年模式");
        } else {
            TeenValidatePwdDialogs.showValidatePwdDialog(activity, new TeenValidatePwdDialogs.ValidatePwdCallback() {
                @Override
                public void onResult(TeenModel teenModel) {
                    // The update dialog opens only from the password-check callback, and its own
                    // callback re-syncs so the new limit and time left are shown.
                    TeenUpdateDayTimeDialogs.showUpdateDayTimeDialog(activity, new TeenUpdateDayTimeDialogs.UpdateDayTimeCallback() {
                        @Override
                        public void onResult(TeenModel teenModel) {
                            syncState();
                            ToastUtil.showToast(activity, "每日使用时长已修改");
                        }
                    });
                }
            });
        }
    }

    private void changePassword() {
        // Same guard as the daily limit, but it returns early instead of using an else branch.
        if (!teenOpened) {
            ToastUtil.showToast(activity, "当前未开启青少年模式");
            return;
        }
        TeenValidatePwdDialogs.showValidatePwdDialog(activity, new TeenValidatePwdDialogs.ValidatePwdCallback() {
            @Override
            public void onResult(TeenModel teenModel) {
                TeenUpdatePwdDialogs.showUpdatePwdDialog(activity, new TeenUpdatePwdDialogs.UpdatePwdCallback() {
                    @Override
                    public void onResult(TeenModel teenModel) {
                        // No syncState here, because the password is not shown on this screen.
                        ToastUtil.showToast(activity, "修改成功");
                    }
                });
            }
        });
    }
}
