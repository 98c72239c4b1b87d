/*
 * Reads and writes one fixed property of a bean, implemented by generated FieldSmart classes.
 */
package org.pellerio.xbean.beansmart;

public interface IFieldSmart {
	public Object getProperty(Object bean);
	public void setProperty(Object bean, Object value);
}
