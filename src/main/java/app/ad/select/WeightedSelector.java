/*
 * Chooses one weight model per call from a pool in which each model with a positive current weight
 * fills that many slots. It then shifts the current weights so that a model just picked becomes
 * less likely next time. The selector keeps only its Random; the state carried between calls is
 * the models' current weights, which are changed in place.
 */
package app.ad.select;

import com.tortator.initiation.ad.model.WeightModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class WeightedSelector implements WeightSelector {

    private Random random;

    public WeightedSelector() {
        super();
        random = new Random();
    }

    /**
     * 根据权重在所有广告配置里取一条
     */
    @Override
    public WeightModel select(Map<String, WeightModel> models) {
        WeightModel result = null;
        if (models != null && !models.isEmpty()) {
            Map<String, WeightModel> weightModels = new TreeMap<>(models);

            // 根据权重产生广告池
            List<WeightModel> candidates = new ArrayList<>();
            // Sum of every model's original weight, including models kept out of the pool.
            Integer originalWeight = 0;
            for (WeightModel weightModel : (Collection<WeightModel>) weightModels.values()) {
                originalWeight += weightModel.getOriginalWeight();
                // 当前权重大于0才可以进入广告池
                if (weightModel.getCurrentWeight() > 0) {
                    for (int i = 0; i < weightModel.getCurrentWeight(); i++) {
                        candidates.add(weightModel);
                    }
                }
            }
            // 广告池里随机选取一条广告（当前权重都不大于0时没有可选的）
            if (candidates.isEmpty()) {
                return null;
            }
            result = candidates.get(random.nextInt(candidates.size()));
            // 被选中的项, 当前权重减去权重基数
            result.setCurrentWeight(result.getCurrentWeight() - originalWeight);
            // 重新分配各项权重
            for (WeightModel weightModel : (Collection<WeightModel>) weightModels.values()) {
                weightModel.setCurrentWeight(weightModel.getCurrentWeight() + weightModel.getOriginalWeight());
            }
        }
        return result;
    }
}
