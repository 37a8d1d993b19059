/*
 * One named group of settings: keys map to raw values; source starts empty.
 */
package kz.evvanix.conf.spring.cloud.in_service.model;

import java.util.HashMap;
import java.util.Map;

public class PropertySource {
  public String name;
  public Map<String, Object> source = new HashMap<>();

  @Override
  public String toString() {
    return "PropertySource(name=" + name + ", source=" + source + ")";
  }
}
