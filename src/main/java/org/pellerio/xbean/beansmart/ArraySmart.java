/*
 * A template for array accessors. BeanSmartUtil loads its bytecode with Javassist, replaces the
 * bodies of get, length, set and newInstance with code for one concrete array type, and
 * instantiates the result, passing the generated sources to the constructor. Left unmodified, each
 * of the four interface methods throws XbeanException. The private changeBasicProperty overloads
 * serve the generated get body, which wraps an array element in a changeBasicProperty call so that
 * overload resolution boxes a primitive element into its wrapper. toString returns the stored
 * sources.
 */
package org.pellerio.xbean.beansmart;

import org.pellerio.xbean.XbeanException;

public class ArraySmart implements IArraySmart {
	private String methodBodyOfGet;
	private String methodBodyOfNewInstance;
	private String methodBodyOfSet;
	private String methodBodyOfLength;
	/**
	 * The arguments come in the order get, length, newInstance, set, which matches the reflective
	 * constructor call in BeanSmartUtil.getArraySmart.
	 */
	public ArraySmart(String methodBodyOfGet,String methodBodyOfLength,String methodBodyOfNewInstance,String methodBodyOfSet)
	{
		this.methodBodyOfGet = methodBodyOfGet;
		this.methodBodyOfLength = methodBodyOfLength;
		this.methodBodyOfNewInstance = methodBodyOfNewInstance;
		this.methodBodyOfSet = methodBodyOfSet;
	}
	
	public Object newInstance(int size) {
		throw new XbeanException("Not Supported!");
	}

	public Object get(Object arr, int i) {
		throw new XbeanException("Not Supported!");
	}
	public int length(Object arr)
	{
		throw new XbeanException("Not Supported!");
	}
	public void set(Object arr, int i, Object val) {
		throw new XbeanException("Not Supported!");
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
	
	public String toString()
	{
		return "methodBodyOfGet:"+this.methodBodyOfGet+"methodBodyOfSet:"+this.methodBodyOfSet+
		"methodBodyOfLength:"+this.methodBodyOfLength 
		+ "methodBodyOfNewInstance:"+this.methodBodyOfNewInstance;
	}
}
