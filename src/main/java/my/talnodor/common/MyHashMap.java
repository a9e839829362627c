/*
 * Raw HashMap whose getOrCreate returns the stored value, or stores and returns the default when
 * the lookup yields null.
 */
package my.talnodor.common;

import java.util.HashMap;

public class MyHashMap extends HashMap {

	private static final long serialVersionUID = -2948464789666137048L;
	public Object getOrCreate(Object key, Object defaultValue){
		Object obj = get(key);
		if(obj == null){
			put(key, defaultValue);
		} else {
			defaultValue = obj;
		}
		return defaultValue;
		
	}
	
}
