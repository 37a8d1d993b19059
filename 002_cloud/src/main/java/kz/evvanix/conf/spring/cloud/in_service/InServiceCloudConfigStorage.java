/*
 * Fetches the service's JSON response and flattens its property sources into one map of keys to
 * values.
 */
package kz.evvanix.conf.spring.cloud.in_service;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import kz.evvanix.conf.spring.cloud.hot.CloudConfigStorage;
import kz.evvanix.conf.spring.cloud.in_service.model.CloudPropertyModel;
import kz.evvanix.conf.spring.cloud.in_service.model.PropertySource;

/**
 * Reads a Spring Cloud Config service at the URL of its {application}/{profile} endpoint, read on
 * each call. The service lists the most specific source first, so the first source of a key wins.
 */
public class InServiceCloudConfigStorage implements CloudConfigStorage {

  /**
   * The URL is read on every load, so the target can change between calls.
   */
  private final Supplier<String> url;

  public InServiceCloudConfigStorage(Supplier<String> url) {
    this.url = url;
  }

  @Override
  public Map<String, Object> loadCloudConfigContent() throws Exception {
    // A network or parse failure propagates as an exception, and nothing is cached.
    CloudPropertyModel model = new ObjectMapper().readValue(new URL(url.get()), CloudPropertyModel.class);
    Map<String, Object> ret = new HashMap<>();
    for (PropertySource propertySource : model.propertySources) {
      // putIfAbsent keeps the earlier value, so if one source gives shared=dev and a later one
      // gives shared=base, the result holds dev.
      propertySource.source.forEach(ret::putIfAbsent);
    }
    return ret;
  }
}
