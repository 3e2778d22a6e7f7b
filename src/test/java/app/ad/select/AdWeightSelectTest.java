package app.ad.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.tortator.initiation.ad.model.AdConfig;
import com.tortator.initiation.ad.model.WeightModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AdWeightSelectTest {

    private static AdConfig config(String advertiser, int weight) {
        return new Gson().fromJson("{\"advertiser\":\"" + advertiser + "\",\"weight\":" + weight + "}", AdConfig.class);
    }

    private static Map<String, WeightModel> models(int... weights) {
        Map<String, WeightModel> models = new TreeMap<>();
        for (int i = 0; i < weights.length; i++) {
            AdConfig config = config("A" + i, weights[i]);
            models.put(config.getAdvertiser(), new WeightModel<>(config, weights[i], weights[i]));
        }
        return models;
    }

    /** Over one round of (sum of weights) picks each model comes up exactly its weight times. */
    @Test
    public void roundRobinPicksEachModelByItsWeightPerRound() {
        Map<String, WeightModel> models = models(5, 1, 1);
        WeightedSelector selector = new WeightedSelector();
        for (int round = 0; round < 3; round++) {
            Map<String, Integer> counts = new HashMap<>();
            for (int i = 0; i < 7; i++) {
                WeightModel picked = selector.select(models);
                String name = ((AdConfig) picked.getT()).getAdvertiser();
                counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
            }
            assertEquals(Integer.valueOf(5), counts.get("A0"));
            assertEquals(Integer.valueOf(1), counts.get("A1"));
            assertEquals(Integer.valueOf(1), counts.get("A2"));
            for (WeightModel model : models.values()) {
                assertEquals(model.getOriginalWeight(), model.getCurrentWeight());
            }
        }
    }

    @Test
    public void allZeroWeightsPickNothing() {
        assertNull(new WeightedSelector().select(models(0, 0, 0)));
        assertNull(AdPicker.pickByWeight(Arrays.asList(config("CSJ", 0), config("GDT", 0))));
    }

    @Test
    public void pickerSkipsZeroWeight() {
        for (int i = 0; i < 20; i++) {
            assertEquals("CSJ", AdPicker.pickByWeight(Arrays.asList(config("GDT", 0), config("CSJ", 2))).getAdvertiser());
        }
    }
}
