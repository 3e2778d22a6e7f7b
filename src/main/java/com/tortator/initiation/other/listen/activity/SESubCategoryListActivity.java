/*
 * Lists the subcategories of the category passed in the intent, and opens the track list for the
 * one tapped. onCreate reads the category under KEY_CATEGORY; only when it is present does it
 * build the adapter and then start the server request. The list therefore has an adapter whose
 * count is 0 until onSuccess swaps in the data. A failed request shows the error code and closes
 * the screen. The same subCategories field backs both the adapter and the click handler, so they
 * always index the same list.
 */
package com.tortator.initiation.other.listen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.other.model.OtherCategory;
import com.tortator.initiation.other.model.OtherSubCategory;
import com.tortator.initiation.server.server.ServerUtil;
import com.tortator.initiation.util.glide.RoundedCornersTransform;
import com.lanrivel.pub.butterknife.BindView;

import callback.RequestCallback;

import java.util.List;

public class SESubCategoryListActivity extends AppBaseActivity {
    public static final String KEY_CATEGORY = "key_category";

    @BindView(R.id.tv_title)
    TextView titleView;

    @BindView(R.id.list_view)
    ListView listView;

    private OtherCategory category;
    /**
     * Stays null until the request succeeds. The adapter treats null as an empty list.
     */
    private List<OtherSubCategory> subCategories;
    private ListAdapter listAdapter;

    private void loadSubCategories() {
        titleView.setText(category.getName());

        // The category id is sent to the server as a string.
        ServerUtil.getSubCategoryList("" + category.getId(), new RequestCallback<List<OtherSubCategory>>() {

            @Override
            public void onFailure(String ret, String msg) {
                showLongToast("获取失败，错误码：" + ret);
                // Closing the screen on failure means an empty list is never left on screen.
                finish();
            }

            @Override
            public void onSuccess(List<OtherSubCategory> subCategoryList) {
                // The field and the adapter end up holding the same list reference.
                subCategories = subCategoryList;
                listAdapter.updateData(subCategories);
            }
        });

    }

    private void initListView() {
        listAdapter = new ListAdapter(subCategories);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes subCategories, the list the adapter was last given. The chosen
                // item travels as a Serializable extra under "key_subcategory" to
                // SEListenListActivity.
                OtherSubCategory subCategory = subCategories.get(position);
                Intent intent = new Intent(activity, SEListenListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_subcategory", subCategory);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listen_act_subcategory_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = (OtherCategory) getIntent().getSerializableExtra(KEY_CATEGORY);
        // Without a category, the screen closes before any view setup or network request.
        if (category == null) {
            showShortToast("参数传递异常");
            finish();
        } else {
            initListView();
            loadSubCategories();
        }
    }

    /**
     * Shows each subcategory's poster, name and watch count. The view holder pattern avoids
     * repeated view lookups on recycled rows.
     */
    public class ListAdapter extends BaseAdapter {
        private List<OtherSubCategory> data;

        RequestOptions glideOptions;

        public ListAdapter(List<OtherSubCategory> data) {
            this.data = data;
            // The request options, built once per adapter with a RoundedCornersTransform of 6, are
            // reused for every poster load.
            RequestOptions o = new RequestOptions().centerCrop();
            glideOptions = o.transform(new RoundedCornersTransform(6));
        }

        /**
         * Replaces the list reference without copying it, then asks the ListView to redraw.
         */
        public void updateData(List<OtherSubCategory> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives 0 rows, so the ListView shows nothing before data arrives.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public View getView(int position, View the, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view. Recycled rows reuse the
            // holder stored in their tag.
            if (the == null) {
                the = LayoutInflater.from(context).inflate(R.layout.item_subcategory, parent, false);
                holder = new ViewHolder();
                holder.iconView = (ImageView) the.findViewById(R.id.iv_icon);
                holder.nameView = (TextView) the.findViewById(R.id.tv_name);
                holder.listenNumView = (TextView) the.findViewById(R.id.tv_listen_num);

                the.setTag(holder);
            } else {
                holder = (ViewHolder) the.getTag();
            }

            OtherSubCategory subCategory = data.get(position);
            // Glide loads the poster with the shared options into the reused icon view.
            Glide.with(activity)
                    .load(subCategory.getPosterUrl()) // URL
                    .apply(glideOptions)
                    .into(holder.iconView);
            holder.nameView.setText(subCategory.getName());
            // The watch number is converted to text by concatenating it with an empty string.
            holder.listenNumView.setText("" + subCategory.getWatchNumber());

            return the;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        class ViewHolder {
            public ImageView iconView;     //封面图片
            public TextView nameView;     //名称
            public TextView listenNumView;         //收听人数
        }
    }
}
