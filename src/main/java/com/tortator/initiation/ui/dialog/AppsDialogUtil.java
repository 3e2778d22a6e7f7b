/*
 * Shows a dialog that lists apps in a grid. Each cell shows an app's icon and name, and gets a
 * cover overlay when that app's package is already installed. showAppsDialog inflates the layout,
 * sends each item click to the caller's AppSelectListener with the AppInfo at the clicked
 * position, and fills the grid through AppInfoAdapter. The adapter asks PhoneUtil once, in its
 * constructor, which of the listed packages are installed, and getView checks that list for every
 * cell. AppInfo is the plain record carried through the adapter and handed back to the listener.
 */
package com.tortator.initiation.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.ui.view.widget.ExpandGridView;
import com.lanrivel.pub.util.phone.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class AppsDialogUtil {

    /**
     * Receives the AppInfo under a tapped grid cell. The dialog stays open after this call, so the
     * listener must close it if it should close.
     */
    public interface AppSelectListener {
        public void onAppSelected(AppInfo appInfo);
    }

    /**
     * Builds, shows and returns the dialog in one call, and the returned Dialog lets the caller
     * dismiss it later. Only the OK button (labeled with okStr) or a back press closes it, since
     * the dialog is cancelable.
     */
    public static Dialog showAppsDialog(final Context context, final String okStr, final List<AppInfo> apps, final AppSelectListener listener) {
        final Dialog dialog = new Dialog(context, R.style.commondialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dia_recomapp, null);

        ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.dialog_ketangbang_gridview);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick( AdapterView<?> parent,  View view, int pos,  long id) {
                if (listener != null) {
                    // The click position indexes the same list the adapter was given, so the
                    // list's order must not change while the dialog is open.
                    final AppInfo appInfo = apps.get(pos);
                    listener.onAppSelected(appInfo);
                }
            }
        });

        gridView.setAdapter(new AppInfoAdapter(context, apps));

        Button ok = (Button) view.findViewById(R.id.commondialog_ok);
        ok.setText(okStr);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);

        dialog.setCancelable(true);
        dialog.show();

        return dialog;
    }

    /**
     * Holds the three child views of one grid cell, so a recycled cell skips the findViewById
     * lookups.
     */
    public static class AppViewHolder {
        ImageView iconView;
        ImageView coverView;
        TextView titleView;
    }

    /**
     * Adapts the AppInfo list to the grid. The installed-package list is fixed when the adapter is
     * built, so an app installed while the dialog is open keeps its uncovered look.
     */
    public static class AppInfoAdapter extends BaseAdapter{

        private Context context;
        private List<AppInfo> apps;
        private List<String> installedPackages;

        public AppInfoAdapter(Context context, List<AppInfo> apps) {
            this.context = context;
            this.apps = apps;

            //检测哪些应用已安装
            List<String> packageNames = new ArrayList<>();
            for (AppInfo appInfo: apps) {
                packageNames.add(appInfo.getPackageName());
            }
            // One lookup for all packages, rather than one per getView call, which the grid makes
            // repeatedly while laying out and scrolling.
            installedPackages = PhoneUtil.getInstalledPackages(context, packageNames);
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            return apps == null? 0 : apps.size();
        }

        @Override
        public Object getItem(int i) {
            return apps == null? null : apps.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, since AppInfo carries no id of its own.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            AppViewHolder holder;
            // A null convertView means the grid has no cell to recycle, so one is inflated and its
            // holder stored as the tag. Otherwise the tag stored here earlier is read back.
            if(convertView==null){
                holder = new AppViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_app_view, parent, false);
                holder.iconView = (ImageView) convertView.findViewById(R.id.item_ketangbang_iv);
                holder.coverView = (ImageView) convertView.findViewById(R.id.item_ketangbang_cover);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_ketangbang_tv);
                convertView.setTag(holder);
            }else{
                holder = (AppViewHolder) convertView.getTag();
            }

            AppInfo app = apps.get(i);

            holder.iconView.setImageResource(AppInfo.resIdOf(app));
            holder.titleView.setText(AppInfo.appNameOf(app));

            //已安装的应用，添加遮罩
            if (installedPackages.contains(AppInfo.packageNameOf(app))) {
                // Matching is by package name: an AppInfo whose package appears in the list
                // returned by PhoneUtil gets its cover shown.
                holder.coverView.setVisibility(View.VISIBLE);
            } else {
                holder.coverView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }


    /**
     * 应用信息
     */
    public static class AppInfo {
        private String appName;
        private String packageName;
        private int resId;

        public AppInfo(String appName, String packageName, int resId) {
            this.appName = appName;
            this.packageName = packageName;
            this.resId = resId;
        }

        /**
         * Package-private static readers used by the adapter. They read the fields directly and
         * throw on a null argument.
         */
        static String appNameOf(AppInfo appInfo) { return appInfo.appName;}

        static String packageNameOf(AppInfo appInfo) { return appInfo.packageName;}

        static int resIdOf(AppInfo appInfo) { return appInfo.resId;}

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getResId() {
            return resId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        @Override
        public String toString() {
            return "AppInfo{" +
                    "appName='" + appName + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", resId=" + resId +
                    '}';
        }
    }
}
