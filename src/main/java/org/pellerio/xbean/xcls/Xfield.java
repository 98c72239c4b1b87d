/*
 * Describes one reflected field: its type as an Xcls, the public getter and setter found by
 * bean-style naming on the field's declaring class, and the element types taken from generic
 * arguments or an array component. Everything except the field smart helper is computed once in
 * the constructor via init. The helper comes lazily from BeanSmartUtil under the instance lock.
 * Xcls.getAllFields creates these through newIns.
 */
package org.pellerio.xbean.xcls;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;

import org.pellerio.ibacommon.logging.Log;
import org.pellerio.ibacommon.logging.LogFactory;
import org.pellerio.xbean.XbeanException;
import org.pellerio.xbean.beansmart.BeanSmartUtil;
import org.pellerio.xbean.beansmart.IFieldSmart;

public class Xfield {
	private static Log log = LogFactory.getLog(Xfield.class);
	private Xcls type;
	private Field field;
	private Xcls declaringCls;
	private Method getterMethod;
	private Method setterMethod;
	private String name;
	private List<Xcls> componentTypeList;
	private Xcls[] componentTypes;
	private volatile IFieldSmart fieldSmart;

	public static Xfield newIns(Field field, Xcls declaringCls) {
		Xfield xfield = new Xfield(field, declaringCls);
		log.info("xfield " + xfield + " created!");
		return xfield;
	}

	private Xfield(Field field, Xcls declaringCls) {
		this.field = field;
		this.declaringCls = declaringCls;
		init();
	}

	/**
	 * Looks up a public no-argument method, inherited ones included, and returns null instead of
	 * throwing when it is missing or access is denied.
	 */
	private Method getMethod(String methodName) {
		Method m = null;
		try {
			m = field.getDeclaringClass().getMethod(methodName, new Class[0]);
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		}
		return m;
	}

	private Method getMethod(String methodName, Class arg) {
		Method m = null;
		try {
			m = field.getDeclaringClass().getMethod(methodName,
					new Class[] { arg });
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		}
		return m;
	}

	private void init() {
		name = field.getName();
		type = Xcls.newIns(field.getType());
		// Upper-cases only the first letter, so field "name" looks for getName and setName.
		String geterName = name.substring(0, 1).toUpperCase();
		if (name.length() > 1) {
			geterName = geterName + name.substring(1);
		}
		getterMethod = getMethod("get" + geterName);
		// Only primitive boolean fields fall back to is-prefixed getters: "active" tries isActive,
		// and "isOpen" tries getIsOpen, then isIsOpen, then isOpen itself.
		if ((getterMethod == null)
				&& ("boolean".equals(this.type.getClassName()))) {
			getterMethod = getMethod("is" + geterName);
			if ((getterMethod == null) && (name.startsWith("is")))
				getterMethod = getMethod(name);
		}
		// The setter must take exactly the field's declared type; a setter with a wider or boxed
		// parameter is not found.
		setterMethod = getMethod("set" + geterName, field.getType());
		List<Xcls> componentTypeList = new ArrayList<Xcls>();
		if ((field.getGenericType() != null)
				&& ((field.getGenericType() instanceof ParameterizedType))) {
			ParameterizedType t = (ParameterizedType) field.getGenericType();
			Type[] actualTypeArguments = t.getActualTypeArguments();
			if (actualTypeArguments != null) {
				for (Type type : actualTypeArguments) {
					// Nested generics, wildcards and type variables are taken as their raw class or
					// first upper bound, e.g. List<List<String>> gives List.
					while (!(type instanceof Class)) {
						if (type instanceof ParameterizedType)
							type = ((ParameterizedType) type).getRawType();
						else if (type instanceof WildcardType)
							type = ((WildcardType) type).getUpperBounds()[0];
						else if (type instanceof TypeVariable)
							type = ((TypeVariable) type).getBounds()[0];
						else
							type = Object.class;
					}
					componentTypeList.add(Xcls.newIns((Class) type));
				}
			}
		}
		// Array component types are appended after any generic arguments: Map<String, Integer>
		// yields String and Integer, and String[] yields String.
		if (field.getType().getComponentType() != null) {
			componentTypeList.add(Xcls.newIns(field.getType()
					.getComponentType()));
		}
		this.componentTypeList = componentTypeList;
		checkeType();
	}

	public void initFieldSmart() {
		try {
			fieldSmart = BeanSmartUtil.getFieldSmart(this);
		} catch (Exception e) {
			throw new XbeanException(e);
		}
	}

	public boolean isGetterable() {
		return this.getterMethod != null;
	}

	public boolean isSetterable() {
		return this.setterMethod != null;
	}

	public Xcls[] getComponentTypes() {
		// Copies the list into an array on the first call and returns that same array afterwards.
		if (componentTypes == null)
			componentTypes = this.componentTypeList.toArray(new Xcls[0]);
		return componentTypes;
	}

	public Xcls getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public Field getField() {
		return field;
	}

	public Xcls getDeclaringCls() {
		return declaringCls;
	}

	public IFieldSmart getFieldSmart() {
		// fieldSmart is volatile, so the unlocked check sees a fully published helper; the lock
		// makes concurrent first callers build it once.
		if (fieldSmart == null)
			synchronized (this) {
				if (fieldSmart == null) {
					initFieldSmart();
				}
			}

		return fieldSmart;
	}

	public Method getGetterMethod() {
		return getterMethod;
	}

	public Method getSetterMethod() {
		return setterMethod;
	}

	public void setSetterMethod(Method setterMethod) {
		this.setterMethod = setterMethod;
	}

	public void setGetterMethod(Method getterMethod) {
		this.getterMethod = getterMethod;
	}

	private void checkeType() {
	}

	@Override
	public String toString() {
		// The declaring Xcls is the class being scanned when this was created, so an inherited
		// field is named after the subclass.
		return getDeclaringCls().getSimpleClassName() + "." + getName();
	}
}
