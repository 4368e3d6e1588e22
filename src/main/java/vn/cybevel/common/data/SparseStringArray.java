package vn.cybevel.common.data;

import android.util.SparseArray;

/**
 * SparseArray of String values whose value lookup ignores case; a value that is not a String makes
 * the casts throw ClassCastException.
 */
public class SparseStringArray extends SparseArray
{
    /**
     * Returns the index of the first value equal to the given string, ignoring case.
     */
    @Override
    public int indexOfValue(Object value)
    {
        return indexOfValueIgnoreCase((String)value);
    }
 
    public int indexOfValueIgnoreCase(String value)
    {
        for (int i = 0; i < size() ; i++)
        {
            // Returns the position i, not the key, so callers pass it to keyAt or valueAt.
            if (((String) get(keyAt(i))).equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }
}
