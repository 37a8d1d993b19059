/*
 * Starts a real config server under the native profile, serving files from classpath:/config/. It
 * then checks that the storage returns the merged map and fails on a URL the server does not
 * serve.
 */
package kz.evvanix.conf.spring.cloud.in_service;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.config.server.EnableConfigServer;
import org.springframework.context.ConfigurableApplicationContext;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class InServiceCloudConfigStorageTest {

  @SpringBootApplication
  @EnableConfigServer
  static class ConfigServer {}

  @Test
  void loadsMergedMap_andThrowsOnUnservedUrl() throws Exception {
    // try-with-resources shuts the server context down once the assertions finish, even if one
    // fails.
    try (ConfigurableApplicationContext server = new SpringApplicationBuilder(ConfigServer.class)
      .profiles("native")
      .run("--server.port=0", "--spring.cloud.config.server.native.search-locations=classpath:/config/")) {
      String base = "http://localhost:" + server.getEnvironment().getProperty("local.server.port");
      // Each key appears once, and shared takes its value from the first source that lists it.
      assertEquals(Map.of("shared", "dev", "base", "base"),
        new InServiceCloudConfigStorage(() -> base + "/app/dev").loadCloudConfigContent());
      // The exception from the failed read reaches the caller unchanged.
      assertThrows(Exception.class,
        () -> new InServiceCloudConfigStorage(() -> base + "/none").loadCloudConfigContent());
    }
  }
}
