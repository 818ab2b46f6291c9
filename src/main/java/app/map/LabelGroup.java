package app.map;

import java.util.HashMap;
import java.util.List;

/**
 * Bundles a level number with a feature map and a list of items, which is stored with static type
 * Object.
 */
public final class LabelGroup {
  public final int level;

  public final HashMap featureMap;

  public final Object items;

  public LabelGroup(int level, HashMap featureMap, List items) {
    this.level = level;
    this.featureMap = featureMap;
    this.items = items;
  }
}
