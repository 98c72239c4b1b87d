/*
 * Holds key-value pairs, with writes going to a Hashtable and reads served from a LinkedHashMap
 * copy while no write has happened since the last copy. A write marks the copy stale, so reads
 * fall back to the table. After enough stale reads, get rebuilds the copy and switches reads back
 * to it.
 */
package org.pellerio.xbean.xcash;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Xcash<K, V> {

	private  Map<K, V> map;

	private  Map<K, V> table;

	private boolean mapEqualsTable;

	private int tableGetCount;

	public Xcash() {
		super();
		map = new LinkedHashMap<K, V>();
		table = new Hashtable<K, V>();
		mapEqualsTable = true;
		tableGetCount = 0;
	}

	public boolean containsKey(Object key) {
		return mapEqualsTable ? map.containsKey(key) : table.containsKey(key);
	}

	public boolean isEmpty() {
		return mapEqualsTable ? map.isEmpty() : table.isEmpty();
	}

	public Set keySet() {
		return mapEqualsTable ? map.keySet() : table.keySet();
	}

	public Set entrySet() {
		return mapEqualsTable ? map.entrySet() : table.entrySet();
	}

	public synchronized V put(K key, V value) {
		mapEqualsTable = false;
		return table.put(key, value);

	}

	public synchronized void putAll(Map m) {
		mapEqualsTable = false;
		table.putAll(m);
	}

	public Object get(Object key) {
		if (mapEqualsTable) {
			return map.get(key);
		} else {
			tableGetCount++;
			// Writes do not reset the count, so the 21st table read since the last rebuild
			// triggers the copy. The second check inside the lock keeps two threads from both
			// copying.
			if (tableGetCount > 20) {
				synchronized (this) {
					if (tableGetCount > 20) {
						Map<K, V> tmpMap = new LinkedHashMap<K, V>();
						tmpMap.putAll(table);
						map = tmpMap;
						tableGetCount = 0;
						mapEqualsTable = true;

						return tmpMap.get(key);
					}
				}

			}
			return table.get(key);
		}
	}

	public Object remove(Object key) {
		map.remove(key);
		return table.remove(key);
	}

	public int size() {
		return mapEqualsTable ? map.size() : table.size();
	}

	public void clear() {
		table.clear();
		map.clear();
		mapEqualsTable = true;
	}

}
