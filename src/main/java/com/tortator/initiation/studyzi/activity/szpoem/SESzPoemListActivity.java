/*
 * Lists poems in a grid, offers keyword search, and opens SESzPoemLearnActivity with the id of the
 * tapped poem. On open, every poem is loaded with an empty keyword. Typing only updates
 * searchKeyword and the visibility of the clear button. The list is queried again only when the
 * search or clear button is pressed. The poems field and the adapter always hold the same list
 * reference, so the click handler's bounds check matches what the grid shows.
 */
package com.tortator.initiation.studyzi.activity.szpoem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.dao.PoemDao;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.studyzi.model.RenZipoem.SERenZiPoemDetail;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import screen.ScreenUtil;

import java.util.List;

public class SESzPoemListActivity extends AppBaseActivity {
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.edit_search_input)
    EditText searchInput;
    @BindView(R.id.button_divider)
    ImageView dividerImage;
    @BindView(R.id.button_clear_input)
    ImageView clearButton;
    /**
     * This is the same list the adapter holds. Every reload assigns both, so positions from the
     * grid index into it directly.
     */
    private List<SERenZiPoemDetail> poems;
    /**
     * Holds the cleaned text from the search box. It stays null until the text first changes.
     */
    private String searchKeyword;
    private PoemListAdapter adapter;

    private void hideKeyboard() {
        InputMethodManager systemService = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        systemService.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    private void setupList() {
        // An empty keyword is used here to fetch the full list on first display.
        poems = PoemDao.getInstance(MyApplication.getAppContext()).searchPoems("");
        adapter = new PoemListAdapter(activity, poems);
        gridView.setAdapter(adapter);
        searchInput.addTextChangedListener(searchWatcher);
        // The position is checked against poems before reading, so a click that arrives after the
        // list has shrunk does nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (poems == null || poems.size() <= position) {
                    return;
                }
                SERenZiPoemDetail detail = poems.get(position);
                Intent intent = new Intent(activity, SESzPoemLearnActivity.class);
                intent.putExtra(SESzPoemLearnActivity.EXTRA_POEM_ID, detail.getId());
                startActivity(intent);
            }
        });
    }

    private void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_poem_list;
    }

    @OnClick({R.id.button_do_search, R.id.button_clear_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_do_search:
                hideKeyboard();
                // The search runs with whatever keyword the watcher last stored, not the raw text
                // in the box.
                poems = PoemDao.getInstance(MyApplication.getAppContext()).searchPoems(searchKeyword);
                adapter.setPoems(poems);
                break;
            case R.id.button_clear_input:
                // Clearing the text fires the watcher, which hides the clear button and divider.
                // Then the full list is reloaded.
                searchInput.setText("");
                hideKeyboard();
                poems = PoemDao.getInstance(MyApplication.getAppContext()).searchPoems("");
                adapter.setPoems(poems);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setupList();
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            searchKeyword = editable.toString();
            // The clear button and divider are shown only while there is a usable keyword.
            if (TextUtils.isEmpty(searchKeyword)) {
                clearButton.setVisibility(View.INVISIBLE);
                dividerImage.setVisibility(View.INVISIBLE);
            } else {
                // Every "%" is removed and the rest is trimmed. For example, " 5% " becomes "5".
                if (searchKeyword != null && searchKeyword.contains("%")) {
                    searchKeyword = searchKeyword.replaceAll("%", "");
                }
                searchKeyword = searchKeyword.trim();
                // If nothing is left after cleaning, the box is emptied. That fires this watcher
                // again with empty text, which hides the buttons.
                if (TextUtils.isEmpty(searchKeyword)) {
                    searchInput.setText("");
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    dividerImage.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public class PoemListAdapter extends BaseAdapter {
        private Context context;
        private List<SERenZiPoemDetail> poems;
        private int itemWidth;
        private int itemHeight;

        public PoemListAdapter(Context context, List<SERenZiPoemDetail> poems) {
            this.context = context;
            this.poems = poems;
            // Each cell is 27% of the screen width wide and 1.14 times that high. For example, a
            // 1080-pixel screen gives 291 by 331 pixels.
            this.itemWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.27);
            this.itemHeight = (int) (itemWidth * 1.14);
        }


        /**
         * The click handler reads the activity's poems field, so callers must pass that same list
         * here.
         */
        public void setPoems(List<SERenZiPoemDetail> poems) {
            this.poems = poems;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports no cells while the list is null.
            if (poems == null) {
                return 0;
            }
            return poems.size();
        }

        @Override
        public Object getItem(int position) {
            if (poems == null) {
                return null;
            }
            return poems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PoemViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.renziitem_poem_list, parent, false);
                // The fixed cell size is set only on newly inflated views. Recycled views keep it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));

                viewHolder = new PoemViewHolder();
                viewHolder.nameView = convertView.findViewById(R.id.tv_poem_name);
                viewHolder.authorView = convertView.findViewById(R.id.tv_poem_author);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PoemViewHolder) convertView.getTag();
            }

            // Name and author are rebound on every call, so recycled cells show the current poem.
            SERenZiPoemDetail item = poems.get(position);
            viewHolder.nameView.setText(item.getName());
            viewHolder.authorView.setText(item.getAuthor());

            return convertView;
        }

        class PoemViewHolder {
            public TextView nameView;
            public TextView authorView;
        }
    }
}
