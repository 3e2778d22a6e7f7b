/*
 * Keeps the listening tracks whose audio has been downloaded, with their download records, as
 * JSON in the store (CacheStore) under key_listen_downloaded, so the track lists can mark them
 * and the player can play the local file.
 */
package store;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.other.listen.model.SEListenInfo;

import java.util.ArrayList;
import java.util.List;

public class ListenInfoStore {
    private static final String KEY_DOWNLOADED = "key_listen_downloaded";
    private static ListenInfoStore instance;

    public static synchronized ListenInfoStore getInstance() {
        if (instance == null) {
            instance = new ListenInfoStore();
        }
        return instance;
    }

    public synchronized List<SEListenInfo> getDownloadedList() {
        String json = CacheStore.getString(KEY_DOWNLOADED, "");
        List<SEListenInfo> list = json.isEmpty() ? null
                : new Gson().<List<SEListenInfo>>fromJson(json, new TypeToken<List<SEListenInfo>>() {
        }.getType());
        return list == null ? new ArrayList<SEListenInfo>() : list;
    }

    /**
     * 保存（或更新）一条已下载的音频
     */
    public synchronized void save(SEListenInfo info) {
        List<SEListenInfo> list = getDownloadedList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIdString().equals(info.getIdString())) {
                list.remove(i);
                break;
            }
        }
        list.add(info);
        CacheStore.putString(KEY_DOWNLOADED, new Gson().toJson(list));
    }

    public synchronized void removeById(String id) {
        List<SEListenInfo> list = getDownloadedList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIdString().equals(id)) {
                list.remove(i);
                CacheStore.putString(KEY_DOWNLOADED, new Gson().toJson(list));
                return;
            }
        }
    }
}
