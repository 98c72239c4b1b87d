/*
 * Reads and writes a bean property by field name, implemented by generated BeanSmart classes.
 */
package org.pellerio.xbean.beansmart;

public interface IBeanSmart {
	public Object getProperty(Object bean,String fieldName);
	public void setProperty(Object bean, String fieldName, Object value);
}
