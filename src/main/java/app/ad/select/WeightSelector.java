package app.ad.select;

import com.tortator.initiation.ad.model.WeightModel;

import java.util.Map;

/**
 * 根据提供的权重模型选择其中一个对象
 */
public interface WeightSelector {

    /**
     * 根据权重模型选择其中一项
     *
     * @param weightModelMap 各项权重模型
     * @return 选中的权重模型
     */
    WeightModel select(Map<String, WeightModel> weightModelMap);
}
