/*
 * Holds one stored configuration: its path id, serialized text and last change time.
 */
package kz.evvanix.conf.mongo.model;

import java.util.Date;

public class ConfigMongoStoreDto {

  @SuppressWarnings("unused")
  public String id;

  public String text;

  /**
   * Дата последней модификации конфигурации этого пути
   */
  public Date lastModifiedAt;

  @Override
  public String toString() {
    return "ConfigMongoStoreDto(" +
      "id=" + id +
      ", text=" + text +
      ", lastModifiedAt=" + lastModifiedAt +
      ')';
  }

  /**
   * Name strings used in filters, projections and updates; they must match the field names above.
   */
  public static final class Fields {
    public static final String id = "id";
    public static final String text = "text";
    public static final String lastModifiedAt = "lastModifiedAt";

  }
}
