package j$.compat;

import java.util.Collection;
import java.util.function.IntFunction;

public abstract class CollectionArrays {
	// Fills an array obtained from the generator for size zero with the collection's elements.
	public static Object[] toArray(final Collection collection, final IntFunction function) {	
		// A zero-length array lets toArray allocate a full array of the generator's type.
		return collection.toArray((Object[])function.apply(0));		
	}
}
