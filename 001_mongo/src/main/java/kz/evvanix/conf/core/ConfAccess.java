/*
 * Lets callers store, read back and date the configuration of one path.
 */
package kz.evvanix.conf.core;

import java.util.Date;

/**
 * Writes, loads and dates the configuration content of one path.
 */
public interface ConfAccess {
  void write(ConfContent confContent);

  Date lastModifiedAt();

  ConfContent load();
}
