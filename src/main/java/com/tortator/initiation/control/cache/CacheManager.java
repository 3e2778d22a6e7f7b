package com.tortator.initiation.control.cache;

import com.tortator.initiation.model.response.appconfig.ExtraProperty;
import com.tortator.initiation.model.response.appconfig.StartResult;
import com.tortator.initiation.other.listen.model.SEListenInfo;

import java.util.ArrayList;
import java.util.List;

/** In-memory holder of the start-up result and of the play list handed to the listening screen. */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private StartResult startResult = new StartResult();
    private List<SEListenInfo> listenInfoList = new ArrayList<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void saveStartResult(StartResult result) {
        if (result != null) startResult = result;
    }

    public StartResult getConfig() {
        return startResult;
    }

    public StartResult getAppConfig() {
        return startResult;
    }

    public StartResult getLocationInfo() {
        return startResult;
    }

    public ExtraProperty getSafeConfig() {
        ExtraProperty p = startResult.getExtraProperty();
        return p != null ? p : new ExtraProperty();
    }

    public void setAudioList(List<SEListenInfo> list) {
        listenInfoList = list;
    }

    public List<SEListenInfo> getListenInfoList() {
        return listenInfoList;
    }
}
