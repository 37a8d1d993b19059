/*
 * Config storage that can also load cloud configuration as a key-value map, possibly throwing.
 */
package kz.evvanix.conf.spring.cloud.hot;

import java.util.Map;

import kz.evvanix.conf.hot.ConfigStorage;

public interface CloudConfigStorage extends ConfigStorage {
  Map<String, Object> loadCloudConfigContent() throws Exception;
}
