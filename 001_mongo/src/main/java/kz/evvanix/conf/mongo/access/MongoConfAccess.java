/*
 * Stores one configuration text per path in a MongoDB collection, with the path as the document
 * `_id`. write serializes the content and upserts it with a timestamp, or deletes the document
 * when there is nothing to store. load reads the text back and deserializes it, and lastModifiedAt
 * reads the stored time. Collection, serializer, path and clock come from suppliers on every call.
 */
package kz.evvanix.conf.mongo.access;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.UpdateOptions;

import java.util.Date;
import java.util.function.Supplier;

import kz.evvanix.conf.core.ConfAccess;
import kz.evvanix.conf.core.ConfContent;
import kz.evvanix.conf.core.ConfContentSerializer;
import kz.evvanix.conf.mongo.model.ConfigMongoStoreDto;
import kz.evvanix.conf.mongo.model.ConfigMongoStoreDto.Fields;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.mongodb.client.model.Filters.eq;
import static com.mongodb.client.model.Projections.include;
import static com.mongodb.client.model.Updates.combine;
import static com.mongodb.client.model.Updates.set;

public class MongoConfAccess implements ConfAccess {

  private final Supplier<String> path;
  private final Supplier<MongoCollection<ConfigMongoStoreDto>> table;
  private final Supplier<ConfContentSerializer> confContentSerializer;
  private final Supplier<Date> now;

  public MongoConfAccess(
    Supplier<MongoCollection<ConfigMongoStoreDto>> table,
    Supplier<ConfContentSerializer> confContentSerializer,
    Supplier<String> path,
    Supplier<Date> now
  ) {
    this.table = table;
    this.confContentSerializer = confContentSerializer;
    this.path = path;
    this.now = now;
  }

  private String id() {
    return path.get();
  }

  private MongoCollection<ConfigMongoStoreDto> table() {
    return table.get();
  }

  @Override
  public void write(ConfContent confContent) {

    // A null content and a serializer that yields null both lead to deletion.
    String text = confContent == null ? null : confContentSerializer.get().serialize(confContent);

    if (text == null) {
      table().deleteOne(eq("_id", id()));
      return;
    }

    // Upsert creates the document on the first write and otherwise changes only these two fields.
    table().updateOne(
      eq("_id", id()),
      combine(
        set(Fields.text, text),
        set(Fields.lastModifiedAt, now.get())
      ),
      new UpdateOptions().upsert(true)
    );
  }

  private static final Logger log = LoggerFactory.getLogger(MongoConfAccess.class);

  @Override
  public Date lastModifiedAt() {

    long start = System.currentTimeMillis();
    try {
      Date ret = table()
        .find(eq("_id", id()))
        .projection(include(Fields.lastModifiedAt))
        .map(dto -> dto.lastModifiedAt)
        .first();

      // Both a missing document and a document without the field give null here.
      if (ret != null) return ret;

      ret = now.get();
      // Without upsert, only an existing document gets the time; the fresh time is returned either
      // way.
      table().updateOne(eq("_id", id()), set(Fields.lastModifiedAt, ret));
      return ret;
    } finally {
      // Runs after a return or an exception, and times the whole lookup including any back-fill.
      if (log.isDebugEnabled()) {
        log.debug("6L668IIYiN :: Called lastModifiedAt over " + path.get() + " for "
          + (System.currentTimeMillis() - start) + " ms");
      }
    }
  }

  @Override
  public ConfContent load() {
    // When the path has no document, first() returns null and that null is passed to deserialize.
    String text = table().find(eq("_id", id()))
      .map(dto -> dto.text)
      .first();

    return confContentSerializer.get().deserialize(text);
  }
}
