/*
 * Runs MongoConfAccess against an in-memory MongoDB server and checks four things: each path keeps
 * its own document keyed by _id, a rewrite replaces both text and date, null content or null text
 * deletes the document, and lastModifiedAt stamps a date only once. The test class also acts as
 * the serializer. A mutable clock field lets a test move time between calls. All tests share one
 * static collection, so each test uses its own paths.
 */
package kz.evvanix.conf.mongo.access;

import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.bson.codecs.pojo.PojoCodecProvider;
import org.junit.jupiter.api.Test;

import java.util.Date;

import kz.evvanix.conf.core.ConfContent;
import kz.evvanix.conf.core.ConfContentSerializer;
import kz.evvanix.conf.mongo.model.ConfigMongoStoreDto;

import static com.mongodb.MongoClientSettings.getDefaultCodecRegistry;
import static com.mongodb.client.model.Filters.eq;
import static org.bson.codecs.configuration.CodecRegistries.fromProviders;
import static org.bson.codecs.configuration.CodecRegistries.fromRegistries;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class MongoConfAccessTest implements ConfContentSerializer {

  record Text(String text) implements ConfContent {}

  public String serialize(ConfContent confContent) {
    return ((Text) confContent).text;
  }

  public ConfContent deserialize(String text) {
    // Null text becomes null content, because the serializer contract hands null over for a path
    // that has no stored text.
    return text == null ? null : new Text(text);
  }

  /**
   * The automatic POJO codec lets the collection read and write ConfigMongoStoreDto directly.
   */
  static final MongoCollection<ConfigMongoStoreDto> table = MongoClients
    .create(new MongoServer(new MemoryBackend()).bindAndGetConnectionString())
    .getDatabase("test")
    .withCodecRegistry(fromRegistries(getDefaultCodecRegistry(),
      fromProviders(PojoCodecProvider.builder().automatic(true).build())))
    .getCollection("conf", ConfigMongoStoreDto.class);

  Date now = new Date(1000);

  MongoConfAccess access(String path) {
    // Each lambda reads its value only when called, so reassigning now later changes the date this
    // access records.
    return new MongoConfAccess(() -> table, () -> this, () -> path, () -> now);
  }

  ConfigMongoStoreDto stored(String path) {
    return table.find(eq("_id", path)).first();
  }

  @Test
  void writeThenLoad_eachPathItsOwnDocument() {
    access("a").write(new Text("A"));
    access("b").write(new Text("B"));
    assertEquals(new Text("A"), access("a").load());
    assertEquals(new Text("B"), access("b").load());
  }

  @Test
  void rewrite_replacesTextAndDate() {
    access("r").write(new Text("1"));
    now = new Date(2000);
    access("r").write(new Text("2"));
    assertEquals("2", stored("r").text);
    assertEquals(now, stored("r").lastModifiedAt);
  }

  @Test
  void nullContentOrNullText_deletes() {
    access("d").write(new Text("x"));
    access("d").write(null);
    assertNull(stored("d"));
    access("d").write(new Text("x"));
    // A Text holding null serializes to null, which write treats the same way as null content.
    access("d").write(new Text(null));
    assertNull(stored("d"));
    assertNull(access("d").load());
  }

  @Test
  void lastModifiedAt_stampsOnce_andCreatesNothing() {
    // The document is inserted without a date, so the first lastModifiedAt call has to supply one.
    ConfigMongoStoreDto dto = new ConfigMongoStoreDto();
    dto.id = "s";
    dto.text = "t";
    table.insertOne(dto);
    assertEquals(now, access("s").lastModifiedAt());
    Date stamped = now;
    now = new Date(5000);
    // The date stamped at 1000 stays in place even though the clock has moved to 5000.
    assertEquals(stamped, access("s").lastModifiedAt());
    // A path with no document reports the current clock and inserts nothing.
    assertEquals(now, access("none").lastModifiedAt());
    assertNull(stored("none"));
  }
}
