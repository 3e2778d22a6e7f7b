/*
 * Shows card sub-categories as a three-column grid of fixed-size tiles. setData supplies the
 * hosting activity, the mode and the list, then refreshes the inner adapter. The adapter reads the
 * same shared fields to draw each tile. A tap starts either the test or the study activity with
 * the tapped sub-category under "key_subcategory". The activity stays null until setData runs, so
 * tiles are only inflated and clicked after that call.
 */
package com.tortator.initiation.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.engcard.SEEngCardStudyActivity;
import com.tortator.initiation.activity.engcard.SEEngCardTestActivity;
import com.tortator.initiation.model.card.CardSubCategory;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import image.DisplayOptions;
import screen.ScreenUtil;

public class CardListGridView extends GridView {
    private static final String TAG = "CardListGridView";
    private Context context;

    /**
     * Shared with the adapter and held as passed in, not copied; null means an empty grid.
     */
    List<CardSubCategory> subCategories;
    private Activity activity;
    private CardAdapter adapter;
    /**
     * Decides both which activity a tap opens and whether the star row is shown on each tile.
     */
    boolean testMode = false;
    private int screenWidth;
    private int screenHeight;


    public CardListGridView(Context context) {
        super(context);
        init(context);
    }

    public CardListGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardListGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context = context;

        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        // The gap between tiles is 3% of the screen width in both directions, for example 1080 * 3
        // / 100 = 32 px.
        int horizontalSpace = screenWidth*3/100;
        setHorizontalSpacing(horizontalSpace);
        setVerticalSpacing(horizontalSpace);
        setNumColumns(3);

        // The adapter is created after screenWidth is set because its tile size is computed from
        // screenWidth when the adapter is constructed; created earlier, tiles would be 0 wide.
        adapter =new  CardAdapter();
        setAdapter(adapter);

        this.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    /**
     * The position indexes subCategories directly, so the list shown must be the one set by
     * setData, and activity must already be non-null.
     */
    private  void onItemClick(AdapterView<?> parent, View view, int position, long id){
        if(testMode){
            Intent intent= new Intent(activity, SEEngCardTestActivity.class);
            intent.putExtra("key_subcategory",subCategories.get(position));
            activity.startActivity(intent);
        }else{
            Intent intent= new Intent(activity, SEEngCardStudyActivity.class);
            intent.putExtra("key_subcategory",subCategories.get(position));
            activity.startActivity(intent);
        }
    }

    /**
     * Stores the references and calls notifyDataSetChanged so the grid re-asks the adapter for
     * count and views under the new mode.
     */
    public void setData(Activity activity, boolean testMode,List<CardSubCategory> subCategories){
        this.subCategories = subCategories;
        this.activity = activity;
        this.testMode = testMode;
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid measure every row, so its full content height
        // is reported instead of a scroll-limited one.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    class CardAdapter extends BaseAdapter {
        /**
         * The tile is 26% of the screen width and 1.1 times as tall, for example 1080 → 280 × 308
         * px.
         */
        private int itemWidth = screenWidth*26/100;
        private int itemHeight = (int) (itemWidth * 1.1);

        @Override
        public int getCount() {
            // A null list reports zero items, so the grid renders empty before setData.
            return subCategories == null ? 0 : subCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return subCategories == null ? null : subCategories.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new tile is inflated only when there is no recycled view; its holder is kept in
            // the view tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.engitem_card_list_grid, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The size is forced on every bind, so the tile size does not come from the item
            // layout XML.
            ViewGroup.LayoutParams vlp = convertView.getLayoutParams();
            vlp.width = itemWidth;
            vlp.height = itemHeight;
            convertView.setLayoutParams(vlp);

            CardSubCategory subCategory =(CardSubCategory) getItem(position);
            // INVISIBLE rather than GONE keeps the star row's space, so tiles stay the same shape
            // in both modes.
            holder.starsView.setVisibility(testMode ? View.VISIBLE : View.INVISIBLE);
            if (testMode){
                int score = subCategory.testScore;
                // Maps the score to stars: 100 → 3, 60–99 → 2, 30–59 → 1, below 30 → 0. For
                // example, a score of 99 still gets only 2 stars.
                int starNum = score == 100 ? 3 : (score >= 60 ? 2 : (score >= 30 ? 1 : 0));
                holder.starsView.setStars(starNum);
            }
            holder.nameView.setText(subCategory.getName());

            // The studied marker is shown only when isStudy is set; otherwise it keeps its space.
            holder.stateView.setVisibility(subCategory.isStudy?View.VISIBLE:View.INVISIBLE);

            String imgUrl =subCategory.getImgUrl();
            // An empty or null name skips the image request entirely; otherwise the name is
            // appended to a fixed base address and loaded with rounded corners of radius 10.
            if(!TextUtils.isEmpty(imgUrl)){
                String  imgLoadUrl = "http://cdn.example/static/english/card/"+imgUrl;
                ImageLoader.getInstance().displayImage(imgLoadUrl,holder.iconView, DisplayOptions.build(10));
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
                holder.iconView.setImageDrawable(null);
            }
            return convertView;
        }

        class ViewHolder{
            @BindView(R.id.iv_icon)
            ImageView iconView;
            @BindView(R.id.iv_state)
            ImageView stateView;
            @BindView(R.id.stars_view)
            ScoresView starsView;
            @BindView(R.id.tv_name)
            TextView nameView;
            ViewHolder(View view) {
                ButterKnife.bindTarget(this, view);
            }
        }
    }


}
