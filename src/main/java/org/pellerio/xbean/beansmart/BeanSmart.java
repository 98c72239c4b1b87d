/*
 * A template for property access on one bean class. BeanSmartUtil rewrites getProperty and
 * setProperty with Javassist so that they branch on the field name to the bean's own getters and
 * setters, then constructs the generated class with the two body sources. Left unchanged, both
 * methods throw XbeanException. The generated getProperty passes each getter result through
 * changeBasicProperty, where the compile-time overload boxes primitives; for example, an int
 * getter returns an Integer. The getters expose the stored sources.
 */
package org.pellerio.xbean.beansmart;

import org.pellerio.xbean.XbeanException;

public class BeanSmart implements IBeanSmart {
	private String methodBodyOfGetProperty;
	private String methodBodyOfSetProperty;
	/**
	 * Only stores the generated source text; it is not compiled here.
	 */
	public BeanSmart(String methodBodyOfGetProperty,String methodBodyOfSetProperty)
	{
		this.methodBodyOfGetProperty = methodBodyOfGetProperty;
		this.methodBodyOfSetProperty = methodBodyOfSetProperty;
	}
	public Object getProperty(Object bean, String fieldName) {
		throw new XbeanException("Not supported!");
	}

	public void setProperty(Object bean, String fieldName, Object value) {
		throw new XbeanException("Not supported!");
	}

	private void setBasicProperty(Object o) 
	{
	}
	
	/**
	 * 将基本类型转化为对象类型
	 * 
	 * @param o
	 * @return
	 */
	private Object changeBasicProperty(Object o) {
		return o;
	}

	private Object changeBasicProperty(double d) {
		return Double.valueOf(d);
	}

	private Object changeBasicProperty(float d) {
		return Float.valueOf(d);
	}

	private Object changeBasicProperty(int d) {
		return Integer.valueOf(d);
	}

	private Object changeBasicProperty(long d) {
		return Long.valueOf(d);
	}

	private Object changeBasicProperty(byte d) {
		return Byte.valueOf(d);
	}

	private Object changeBasicProperty(short d) {
		return Short.valueOf(d);
	}

	private Object changeBasicProperty(boolean d) {
		return Boolean.valueOf(d);
	}

	private Object changeBasicProperty(char d) {
		return Character.valueOf(d);
	}
	public String getMethodBodyOfGetProperty() {
		return methodBodyOfGetProperty;
	}
	public String getMethodBodyOfSetProperty() {
		return methodBodyOfSetProperty;
	}
	public String toString()
	{
		return "methodBodyOfGetProperty:\r\n"+this.methodBodyOfGetProperty+"\r\n methodBodyOfSetProperty:\r\n"+this.methodBodyOfSetProperty;
	}
}
