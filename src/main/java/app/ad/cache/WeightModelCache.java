/*
 * Two shared maps of weight models sorted by key; volatile covers only replacing a map, not
 * changes made inside it.
 */
package app.ad.cache;

import com.tortator.initiation.ad.model.WeightModel;

import java.util.Map;
import java.util.TreeMap;

public class WeightModelCache {

    public static volatile Map<String, WeightModel> models = new TreeMap<>();

    public static volatile Map<String, WeightModel> defaultModels = new TreeMap<>();

}
