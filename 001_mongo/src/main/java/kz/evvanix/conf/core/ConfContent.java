package kz.evvanix.conf.core;

/**
 * Configuration content; the caller's serializer turns it into text and back.
 */
public interface ConfContent {}
