/*
 * Element access, length and creation for one array type, implemented by generated ArraySmart
 * classes.
 */
package org.pellerio.xbean.beansmart;

public interface IArraySmart {
	public Object get(Object arr, int i);
	public void set(Object arr, int i, Object val);
	public int length(Object arr);
	public Object newInstance(int size);

}
