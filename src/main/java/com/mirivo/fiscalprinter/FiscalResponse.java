package com.mirivo.fiscalprinter;

/**
 * The class represents a preprocessed response from the printer.
 * The constructor gets count of the parameters of the response.
 * The response is presented by collection of pairs of keys and
 * values.
 */
public class FiscalResponse {
	public String keys[];
	public String values[];
	/**
	 * Counts filled pairs. The array length set in the constructor is the limit.
	 */
	public int capacity = 0;
	
	public FiscalResponse(int capacity) {
		keys = new String[capacity];
		values = new String[capacity];
	}
	
	/**
	 * Check if the response contains a key.
	 * @param key - the specified key to check for.
	 * @return true if the response contains the key.
	 */
	public boolean contains(String key) {
		return get(key) != null;
	}
	
	/**
	 * Get the count of the pairs in the response.
	 * @return the count of the pairs in the response.
	 */
	public int count() {
		return capacity;
	}
	
	/**
	 * Get the value associated with the specified key.
	 * @param key - the specified key whose associated value is to be returned.
	 * @return the value to which the specified key is mapped.
	 */
	public String get(String key) {
		// Scans only filled slots. A null key never matches.
		for (int i=0; i<capacity; ++i) {
			if (keys[i].equals(key)) {
				return values[i];
			}
		}
		return null;
	}

	/**
	 * Get all the keys in the response.
	 * @return an array holding all the keys in the response.
	 */
	public String[] getKeys() {
		// Returns null, not an empty array, when nothing has been put.
		if (capacity > 0) {
			String ret[] = new String[capacity]; 
			System.arraycopy(keys, 0, ret, 0, capacity);
			return ret;
		}
		return null;
	}
	
	/**
	 * Get all values in the response.
	 * @return an array holding all the values in the response.
	 */
	public String[] getValues() {
		if (capacity > 0) {
			String ret[] = new String[capacity]; 
			System.arraycopy(values, 0, ret, 0, capacity);
			return ret;
		}
		return null;
	}
	
	/**
	 * Insert pair key-value into the response.
	 * @param key - the key of inserted pair.
	 * @param value - the value of inserted pair.
	 */
	public boolean put(String key, String value) {
		// Once all slots are filled, returns false without looking at the key.
		if (capacity == keys.length) {
			return false;
		}
		for (int i=0; i<capacity; ++i) {
			// An existing key keeps its slot and only its value changes, so first-insertion order
			// is preserved.
			if (keys[i].equals(key)) {
				keys[i] = key;
				values[i] = value;
				return true;
			}
		}
		keys[capacity] = key;
		values[capacity] = value;
		capacity ++;
		return true;
	}
}
