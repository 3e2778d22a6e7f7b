/*
 * Composite button for the painting screen that inflates a layout with a background image, a name
 * label and a small secondary label. Each action type gets its own normal and pressed backgrounds.
 * setBtnType picks the type and sets the label text. After that, the touch listener swaps the
 * background on press and release without touching the text. Until a type is set, touches change
 * nothing.
 */
package com.tortator.initiation.other.learnpaint.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;

import app.textstyle.TextStyleUtil;

public class SELearnPaintButton extends RelativeLayout implements View.OnTouchListener {

    private final String tag = SELearnPaintButton.class.getSimpleName();

    /**
     * These three views are filled by ButterKnife.bind in init and stay null before it runs.
     */
    @BindView(R.id.tv_btn_second)
    TextView btnSecond;
    @BindView(R.id.tv_btn_name)
    TextView btnName;
    @BindView(R.id.iv_btn_bg)
    ImageView btnBackground;

    private BtnType btnType;
    private Context context;

    public enum BtnType {
        BACKUP, REDO, COLOR, SAVE, CLEAR, SHARE
    }

    public SELearnPaintButton(Context context) {

        super(context);
        init(context, null);
    }

    public SELearnPaintButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context, attrs);
    }

    public SELearnPaintButton(Context context, AttributeSet attrs,
                              int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        this.context = context;
        // Attaching to this layout makes v the button itself, so binding against it finds the
        // child views.
        View v = LayoutInflater.from(context).inflate(R.layout.btn_learn_paint_detail, this, true);
        ButterKnife.bindTarget(this, v);

        this.setClickable(true);
        this.setOnTouchListener(this);

        // Runs after binding because it needs the two text views.
        TextStyleUtil.resetTextViewTypefaces(btnName, btnSecond);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only down, up and cancel are handled; other actions leave the background as it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            updateAppearance(true, true);

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            updateAppearance(false, true);
        }

        // Returning false leaves the event unconsumed, so the view's own clickable handling still
        // delivers clicks.
        return false;
    }

    public void setBtnType(BtnType btnType) {

        this.btnType = btnType;
        // Passing false for isEvent makes this the only path that writes the button label.
        updateAppearance(false, false);
    }

    public void setSmallText(String text) {

        // Empty or null text hides the secondary label with GONE, so it takes no room in the
        // layout.
        if (TextUtils.isEmpty(text)) {
            btnSecond.setText("");
            btnSecond.setVisibility(GONE);
        } else {
            btnSecond.setText(text);
            btnSecond.setVisibility(VISIBLE);
        }
    }

    /**
     * 按按钮类型和按下状态切换背景；isEvent 为 true 时不改文字
     */
    private void updateAppearance(boolean pressed, boolean isEvent) {

        // Guards calls that arrive before setBtnType.
        if (btnType == null) {
            return;
        }

        switch (btnType) {
            case BACKUP:
                btnBackground.setBackgroundResource(pressed ? R.drawable.lp_btn_backup_press :
                        R.drawable.lp_btn_backup_normal);
                if (!isEvent) {
                    btnName.setText("撤回");
                }
                break;
            case REDO:
                btnBackground.setBackgroundResource(
                        pressed ? R.drawable.lp_btn_redo_pressed : R.drawable.lp_btn_redo_normal);
                if (!isEvent) {
                    btnName.setText("恢复");
                }
                break;
            // COLOR gets no background or label here, so it keeps whatever the layout shows.
            case COLOR:
                break;
            case SAVE:
                btnBackground.setBackgroundResource(pressed ? R.drawable.lp_btn_lpaint_save_pressed :
                        R.drawable.lp_btn_lpaint_save_normal);

                if (!isEvent) {
                    btnName.setText("保存");
                }
                break;
            case CLEAR:
                btnBackground.setBackgroundResource(pressed ? R.drawable.lp_btn_lpaint_clear_pressed
                        : R.drawable.lp_btn_lpaint_clear_normal);
                if (!isEvent) {
                    btnName.setText("清除");
                }
                break;
            case SHARE:
                btnBackground.setBackgroundResource(pressed ? R.drawable.lp_btn_lpaint_share_pressed :
                        R.drawable.lp_btn_lpaint_share_normal);
                if (!isEvent) {
                    btnName.setText("分享");
                }
                break;

            // Every enum constant is listed above, so no value reaches this branch.
            default:
                break;
        }
    }

}
