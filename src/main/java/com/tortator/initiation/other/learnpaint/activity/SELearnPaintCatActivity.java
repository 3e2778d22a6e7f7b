/*
 * Lists the drawing categories bundled in the app's assets and opens a sub-category screen for the
 * one tapped. onCreate first builds the list adapter with no data, then parses
 * paint/categories.xml through PaintLoader. The result goes to both the categories field and the
 * adapter, so click positions index the list on screen. Each row shows an icon decoded from the
 * assets and a play button that hands the category's bundled sound to MusicBroadcaster.
 */
package com.tortator.initiation.other.learnpaint.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.other.learnpaint.model.SELearnPaintCategory;
import com.lanrivel.pub.butterknife.BindView;

import java.io.InputStream;
import java.util.List;

import app.asset.AssetUtils;
import app.asset.BitmapScaler;
import app.asset.PaintLoader;
import screen.ScreenUtil;
import app.bgmusic.MusicBroadcaster;

/**
 * 绘画分类
 */
public class SELearnPaintCatActivity extends AppBaseActivity {

    //列表
    @BindView(R.id.list_view)
    ListView listView;

    private PaintListAdapter adapter;         //绘画列表适配器

    /**
     * Null until loadCategories runs; the item click listener reads it and relies on it matching
     * the adapter's list.
     */
    List<SELearnPaintCategory> categories;		//绘画分类

    @Override
    protected int getLayoutResId() {
        return R.layout.act_learn_paint_category;
    }

    //列表适配器
    public class PaintListAdapter extends BaseAdapter {

        private Context context;
        private List<SELearnPaintCategory> paintCategories;
        private int itemHeight;
        private int reserved;

        /**
         * Row height comes from screen width: itemHeight = width / 12, so a 1080 px wide screen
         * gives 90 px rows. A null list is allowed and shows no rows.
         */
        public PaintListAdapter(Context context, List<SELearnPaintCategory> paintCategories) {
            this.context = context;
            this.paintCategories = paintCategories;
            //获得手机的宽度和高度
            int width = ScreenUtil.getScreenWidth(context);
            ScreenUtil.getScreenHeight(context);
            itemHeight = width / 12;
        }

        public void setPaintCategories(List<SELearnPaintCategory> paintCategories) {
            this.paintCategories = paintCategories;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return paintCategories == null ? 0 : paintCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return paintCategories == null ? null : paintCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row with its PaintViewHolder from the tag. Everything
         * category-specific is reset on each bind, because a recycled row still shows its previous
         * category.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            PaintViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_learn_paint_category, viewGroup, false);

                // Fixes the row at full width and itemHeight, replacing the height from the
                // inflated layout.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, itemHeight);

                convertView.setLayoutParams(lp);

                holder = new PaintViewHolder();
                holder.icon = convertView.findViewById(R.id.iv_icon);
                holder.name = convertView.findViewById(R.id.tv_name);
                holder.indicator = convertView.findViewById(R.id.iv_indicator);
                holder.playButton = convertView.findViewById(R.id.btn_play);

                convertView.setTag(holder);

            } else {
                holder = (PaintViewHolder) convertView.getTag();
            }

            // Background and arrow are set on every bind, not only at inflation, so recycled rows
            // get them too.
            convertView.setBackgroundResource(R.drawable.lp_selector_learnpaint_item);
            holder.indicator.setImageResource(R.drawable.lp_icon_story_list_arrowright);

            final SELearnPaintCategory category = paintCategories.get(position);
            holder.name.setText(category.getName());

            //获取小图标
            String filePath = "paint/" + category.getIcon();
            // The icon is opened from the assets under paint/ and decoded by BitmapScaler with a
            // 150 by 150 target on every bind; no bitmap is kept between binds.
            InputStream istr = AssetUtils.openStream(context, filePath);
            int newWidth=150,newHeight=150;
            Bitmap bitmap = BitmapScaler.decodeScaled(istr, newWidth, newHeight);
            holder.icon.setImageBitmap(bitmap);

            //播放按钮
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                // A new listener is attached on each bind, so a recycled row plays the sound of
                // the category it now shows.
                @Override
                public void onClick(View v) {
                    String soundPath = "file:///android_asset/" + category.getSoundPath();
                    MusicBroadcaster.playUrl(context, soundPath, true);
                }
            });
            return convertView;
        }

        class PaintViewHolder {
            public ImageView icon, indicator;
            public TextView name, playButton;
        }
    }

    private void loadCategories() {
        categories = PaintLoader.loadCategories(activity, "paint/categories.xml");
        adapter.setPaintCategories(categories);
    }

    private void initListView(){
        adapter = new PaintListAdapter(activity, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Passes the tapped category as a Serializable extra under key_paintingcategory to
            // SELearnPaintSubCatListActivity.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent=new Intent(activity, SELearnPaintSubCatListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("key_paintingcategory", categories.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListView must run first, because loadCategories calls adapter.setPaintCategories and
        // the adapter would otherwise still be null.
        initListView();
        loadCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
