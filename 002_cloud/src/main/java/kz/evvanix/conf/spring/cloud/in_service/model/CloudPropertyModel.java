/*
 * Public-field holder for a cloud config response: name, label, state, version, profiles and
 * property sources, printed by toString.
 */
package kz.evvanix.conf.spring.cloud.in_service.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Jackson skips JSON fields without a matching member instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudPropertyModel {

  public String name;
  public String label;
  public String state;
  public String version;
  /**
   * Both lists start empty, so they stay non-null when the JSON omits them.
   */
  public List<String> profiles = new ArrayList<>();
  public List<PropertySource> propertySources = new ArrayList<>();

  @Override
  public String toString() {
    return "CloudPropertyModel(" +
        "name=" + name +
        ", label=" + label +
        ", state=" + state +
        ", version=" + version +
        ", profiles=" + profiles +
        ", propertySources=" + propertySources +
        ")";
  }
}
