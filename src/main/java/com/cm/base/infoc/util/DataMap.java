package com.cm.base.infoc.util;

import java.util.HashMap;

/**
 * The table formats of kfmt.dat by table name.
 */
public class DataMap<K, V> extends HashMap<K, V> {
}
