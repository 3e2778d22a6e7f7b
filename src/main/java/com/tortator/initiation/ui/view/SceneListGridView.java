/*
 * Shows scene entries as a three-column grid of fixed-size cover tiles. setData supplies the
 * hosting activity and the list, then refreshes the inner adapter, which reads the same list to
 * draw each cover. A tap starts SECjDetailActivity with the tapped item under the "SceneItem"
 * extra. The activity stays null until setData runs, so tiles are only inflated and clicked after
 * that call.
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

import com.tortator.initiation.R;
import com.tortator.initiation.activity.changjin.SECjDetailActivity;
import com.tortator.initiation.model.scene.SceneItem;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.util.java.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import image.DisplayOptions;
import screen.ScreenUtil;

public class SceneListGridView extends GridView {
    private static final String TAG = "SceneListGridView";
    private Context context;

    /**
     * Shared with the adapter and held as passed in; null means an empty grid.
     */
    List<SceneItem> sceneItems;
    private Activity activity;
    private SceneAdapter adapter;
    private int screenWidth;
    private int screenHeight;


    public SceneListGridView(Context context) {
        super(context);
        init(context);
    }

    public SceneListGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SceneListGridView(Context context, AttributeSet attrs, int defStyle) {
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

        // Created after screenWidth is set, because the adapter computes its tile size from
        // screenWidth when it is constructed.
        adapter =new  SceneAdapter();
        setAdapter(adapter);

        this.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    /**
     * The position indexes sceneItems directly and relies on the activity set by setData.
     */
    private  void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Intent intent= new Intent(activity, SECjDetailActivity.class);
        intent.putExtra("SceneItem",sceneItems.get(position));
        activity.startActivity(intent);
    }

    /**
     * Stores the references and calls notifyDataSetChanged so the grid rebuilds its tiles from the
     * new list.
     */
    public void setData(Activity activity, List<SceneItem> sceneItems){
        this.sceneItems = sceneItems;
        this.activity = activity;
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid measure every row and report its full content
        // height instead of a scroll-limited one.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    class SceneAdapter extends BaseAdapter {
        /**
         * The tile is 29% of the screen width and 70% as tall, for example 1080 → 313 × 219 px,
         * with integer division at each step.
         */
        private int itemWidth = screenWidth*29/100;
        private int itemHeight = itemWidth*70/100;

        @Override
        public int getCount() {
            // A null list reports zero items, so nothing is drawn before setData.
            return sceneItems == null ? 0 : sceneItems.size();
        }

        @Override
        public Object getItem(int position) {
            return sceneItems == null ? null : sceneItems.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.engitem_scene_list_grid, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The size is forced on every bind, overriding whatever the item layout declares.
            ViewGroup.LayoutParams vlp = convertView.getLayoutParams();
            vlp.width = itemWidth;
            vlp.height = itemHeight;
            convertView.setLayoutParams(vlp);

            SceneItem bookCoverItem =(SceneItem) getItem(position);
            // Only the flat cover image is shown. An empty name skips the request; otherwise the
            // name is prefixed with the scene base address and the resulting address is logged.
            String imgUrl =bookCoverItem.getCoverImageUrlFlat();
            if(!TextUtils.isEmpty(imgUrl)){
                String  imgLoadUrl = "http://cdn.example/static/english/scene/"+imgUrl;
                DisplayImageOptions optionsImg = DisplayOptions.buildOptions(true,
                        true, R.drawable.ic_lode_fail, R.drawable.ic_loading);
                ImageLoader.getInstance().displayImage(imgLoadUrl,holder.iconView, optionsImg);
                Logger.log(SceneListGridView.TAG + "  imgLoadUrl="+imgLoadUrl);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
                holder.iconView.setImageDrawable(null);
            }
            return convertView;
        }

        /**
         * Kept in the tile's tag so recycled tiles skip the view lookup.
         */
        class ViewHolder{
            @BindView(R.id.iv_icon)
            ImageView iconView;
            ViewHolder(View view) {
                ButterKnife.bindTarget(this, view);
            }
        }
    }


}
