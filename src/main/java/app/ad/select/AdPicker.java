/*
 * Picks one ad configuration at random, with a chance proportional to its weight, by adding each
 * config to a pool once per unit of weight.
 */
package app.ad.select;

import com.tortator.initiation.ad.model.AdConfig;
import com.lanrivel.pub.util.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdPicker {
    private static Random random = new Random();

    public static AdConfig pickByWeight(List<AdConfig> configs) {
        AdConfig result = null;
        if (!CollectionUtil.isEmpty(configs)) {
            // 根据权重生成list
            List<AdConfig> weightAdConfigs = new ArrayList<>();
            for (AdConfig adConfig : configs) {
                // 按照权重生成广告集合
                for (int i = 0; i < adConfig.getWeight(); i++) {
                    weightAdConfigs.add(adConfig);
                }
            }
            // 随机获取一条数据（权重都不大于0时没有可选的）
            if (weightAdConfigs.isEmpty()) {
                return null;
            }
            int index = random.nextInt(weightAdConfigs.size());
            result = weightAdConfigs.get(index);
        }
        return result;
    }

}
