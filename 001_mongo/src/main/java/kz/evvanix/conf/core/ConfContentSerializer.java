/*
 * Loaded content should equal what was written, so deserialize must undo serialize.
 */
package kz.evvanix.conf.core;

/**
 * Turns content into stored text and back; deserialize gets null for a path with no text.
 */
public interface ConfContentSerializer {
  String serialize(ConfContent confContent);

  ConfContent deserialize(String text);
}
