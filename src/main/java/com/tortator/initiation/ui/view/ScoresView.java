/*
 * Shows a score as three star images. The constructors inflate view_stars directly into this
 * layout and bind the three image views. setStars then shows the first N stars as full and the
 * rest as empty.
 */
package com.tortator.initiation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortator.initiation.R;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;

/**
 *  用于显示成绩等级（星星）的自定义控件
 */
public class ScoresView extends RelativeLayout {
    private static final String TAG = "ScoresView";

    private Context context;

    @BindView(R.id.iv_star1)
    ImageView star1View;
    @BindView(R.id.iv_star2)
    ImageView star2View;
    @BindView(R.id.iv_star3)
    ImageView star3View;


    public ScoresView(Context context) {
        super(context);
        init(context);
    }

    public ScoresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public ScoresView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Passing this as the parent with attach set to true makes the layout's children children
        // of this RelativeLayout; the stars are bound right after, so setStars can use them.
        View rootView =LayoutInflater.from(context).inflate(R.layout.view_stars,this,true);
        ButterKnife.bindTarget(this,rootView);
    }

    /**
     * Every star is redrawn on each call. Values of 0 or less show all empty stars, 3 or more show
     * all full, and 2 fills the first two.
     */
    public void setStars(int starNum){
        star1View.setImageResource(starNum>=1? R.drawable.ic_star_full:R.drawable.ic_star_empty);
        star2View.setImageResource(starNum>=2? R.drawable.ic_star_full:R.drawable.ic_star_empty);
        star3View.setImageResource(starNum>=3? R.drawable.ic_star_full:R.drawable.ic_star_empty);

    }
}
