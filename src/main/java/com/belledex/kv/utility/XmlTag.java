package com.belledex.kv.utility;

/**
 * Marker interface for XML tag types.
 */
public interface XmlTag { }
