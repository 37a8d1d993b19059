package kz.evvanix.conf.hot;

/**
 * A source of configuration.
 */
public interface ConfigStorage {}
