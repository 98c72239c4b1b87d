/*
 * A template for reading and writing one fixed property. BeanSmartUtil.getFieldSmart rewrites
 * getProperty only if the field has a getter, and setProperty only if it has a setter. A missing
 * accessor leaves that method throwing XbeanException. The generated getter body boxes its result
 * through the matching changeBasicProperty overload. The constructor keeps the two source strings
 * for toString and the getters.
 */
package org.pellerio.xbean.beansmart;

import org.pellerio.xbean.XbeanException;

public class FieldSmart implements IFieldSmart {
	private String methodBodyOfGetProperty;
	private String methodBodyOfSetProperty;
	/**
	 * Either argument is null when the field had no getter or no setter, and toString then prints
	 * null for that part.
	 */
	public FieldSmart(String methodBodyOfGetProperty,String methodBodyOfSetProperty)
	{
		this.methodBodyOfGetProperty = methodBodyOfGetProperty;
		this.methodBodyOfSetProperty = methodBodyOfSetProperty;
	}
	public Object getProperty(Object bean) {
		throw new XbeanException("Not supported!");
	}

	public void setProperty(Object bean, Object value) {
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
