/*
 * Wraps a reflected Class with cached metadata: its names, interface and array flags, a superclass
 * chain, its fields as Xfield objects, its constructors and smart helpers from BeanSmartUtil.
 * Instances come from newIns, which keeps one per Class in a static cache. Field lists and smart
 * helpers are built lazily on first use under the instance lock. basicValOf turns a string into a
 * value of this class when isClassBasicType holds, mapping primitive names to wrappers through
 * classMap.
 */
package org.pellerio.xbean.xcls;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pellerio.ibacommon.logging.Log;
import org.pellerio.ibacommon.logging.LogFactory;
import org.pellerio.xbean.XbeanException;
import org.pellerio.xbean.beansmart.ArraySmart;
import org.pellerio.xbean.beansmart.BeanSmart;
import org.pellerio.xbean.beansmart.BeanSmartUtil;
import org.pellerio.xbean.beansmart.IArraySmart;
import org.pellerio.xbean.beansmart.IBeanSmart;

public class Xcls {
	private static Log log = LogFactory.getLog(Xcls.class);

	private Class cls;
	private String className;
	private String simpleClassName;
	private boolean isInterface;
	private boolean isArray;
	private String xclsTypeStr;
	private Xcls superCls;
	private Xfield[] hasGetterFields;
	private Xfield[] hasSetterFields;
	private volatile Xfield[] fields;
	private Map<String, Xfield> fieldMap;
	private Constructor strConstructor = null;
	private Constructor defaultConstructor = null;
	private IBeanSmart beansmart = null;
	private IArraySmart arraysmart = null;

	/**
	 * Shared by all threads and guarded only by the static lock of newIns.
	 */
	private static HashMap<Class, Xcls> xclsCash = new HashMap<Class, Xcls>();

	public static synchronized Xcls newIns(Class cls) {
		Xcls xcls = xclsCash.get(cls);
		if (xcls == null) {
			// Once the cache holds more than 2012 classes it is emptied wholesale before the new
			// one is added, so a later newIns for an evicted class builds a fresh Xcls.
			if (xclsCash.size() > 2012) {
				log.info("xclsCash cleared!");
				xclsCash.clear();
			}
			xcls = new Xcls(cls);
			log.info("xcls " + xcls.getSimpleClassName() + " created!");
			xclsCash.put(cls, xcls);
		}
		return xcls;
	}

	private Xcls(Class cls) {
		this.cls = cls;
		init();
	}

	private void init() {
		className = cls.getName();
		simpleClassName = cls.getSimpleName();
		isInterface = cls.isInterface();
		isArray = cls.isArray();
		Class superclass = cls.getSuperclass();
		if (superclass != null) {
			// The superclass chain is built with the private constructor rather than newIns, so it
			// is not cached and each Xcls holds its own chain. The chain stops where getSuperclass
			// returns null, at Object, interfaces and primitives.
			superCls = new Xcls(superclass);
		}
		if (isArray) {
			xclsTypeStr = "array";
		} else {
			xclsTypeStr = className;
		}
	}

	public Object newInstance() {
		try {
			return cls.newInstance();
		} catch (Exception e) {
			throw new XbeanException(
					"We need Default Constructor for Instance Class["
							+ getClassName() + "] But You didn't Give Us!", e);
		}
	}

	/**
	 * Triggers the full field scan on first use. Returns null for an unknown name; for a shadowed
	 * name it returns the field of the most derived class.
	 */
	public Xfield getField(String fieldName) {
		if (fieldMap == null) {
			getAllFields();
		}
		return fieldMap.get(fieldName);
	}

	public boolean isFieldGetterable(String fieldName) {
		Xfield field = getField(fieldName);
		return (field != null) && (field.getGetterMethod() != null);
	}

	public boolean isFieldSetterable(String fieldName) {
		Xfield field = getField(fieldName);
		return (field != null) && (field.getSetterMethod() != null);
	}

	public Xfield[] getAllFields() {
		if (fields == null)
			synchronized (this) {
				if (fields == null) {
					Map<String, Xfield> fieldMap = new HashMap<String, Xfield>();
					List<Xfield> fieldList = new ArrayList<Xfield>();
					List<Xfield> fieldHasGetterList = new ArrayList<Xfield>();
					List<Xfield> fieldHasSetterList = new ArrayList<Xfield>();
					Class cls = this.cls;
					// Walks from this class up to but excluding Object. Subclass fields are
					// visited first, so putIfAbsent keeps the subclass field when a name is
					// shadowed, while fieldList keeps both.
					while ((cls != null) && (!cls.equals(Object.class))) {
						Field[] fields = cls.getDeclaredFields();
						for (Field field : fields) {
							// Every field, inherited ones included, gets this Xcls as its
							// declaring Xcls.
							Xfield xfield = Xfield.newIns(field, this);
							fieldList.add(xfield);
							fieldMap.putIfAbsent(xfield.getName(), xfield);
							if (xfield.getGetterMethod() != null) {
								fieldHasGetterList.add(xfield);
							}
							if (xfield.getSetterMethod() != null) {
								fieldHasSetterList.add(xfield);
							}
						}
						cls = cls.getSuperclass();
					}
					// fields is assigned last, so a non-null fields on the unlocked check implies
					// the map and the getter and setter arrays are set.
					this.fieldMap = fieldMap;
					this.hasGetterFields = fieldHasGetterList
							.toArray(new Xfield[0]);
					this.hasSetterFields = fieldHasSetterList
							.toArray(new Xfield[0]);
					this.fields = fieldList.toArray(new Xfield[0]);
				}
			}
		return fields;
	}

	public Xfield[] getHasGetterFields() {
		if (hasGetterFields == null) {
			getAllFields();
		}
		return hasGetterFields;
	}

	public Xfield[] getHasSetterFields() {
		if (hasSetterFields == null) {
			getAllFields();
		}
		return hasSetterFields;
	}

	public Constructor getConstructor(Class... parameterTypes)
			throws SecurityException, NoSuchMethodException {
		return cls.getConstructor(parameterTypes);
	}

	public Constructor getStringConstructor() throws SecurityException,
			NoSuchMethodException {
		if (strConstructor == null) {
			strConstructor = cls.getConstructor(new Class[] { String.class });
		}
		return strConstructor;
	}

	public Constructor getDefaultConstructor() throws SecurityException,
			NoSuchMethodException {
		if (defaultConstructor == null) {
			// A null parameter array selects the public no-argument constructor.
			defaultConstructor = cls.getConstructor((Class[]) null);
		}
		return defaultConstructor;
	}

	public IBeanSmart getBeansmart() {
		if (beansmart == null)
			synchronized (this) {
				if (beansmart == null) {
					initBeanSmart();
				}
			}
		return beansmart;
	}

	public IArraySmart getArraysmart() {
		if (arraysmart == null)
			synchronized (this) {
				if (arraysmart == null) {
					initArraySmart();
				}
			}
		return arraysmart;
	}

	private void initBeanSmart() {
		// Basic and array types get a fixed BeanSmart rather than one derived by BeanSmartUtil.
		if ((isClassBasicType()) || (isArray)) {
			beansmart = new BeanSmart("null", "null");
		} else {
			beansmart = BeanSmartUtil.getBeanSmart(this);
		}
	}

	private void initArraySmart() {
		if (isArray) {
			arraysmart = BeanSmartUtil.getArraySmart(this);
		} else {
			arraysmart = new ArraySmart("none", "none", "none", "none");
		}
	}

	/**
	 * Returns null for a null string or a non-basic class; any reflective failure, including a
	 * missing String constructor, surfaces as XbeanException.
	 */
	public Object basicValOf(String val) {
		try {
			if (val == null) {
				return null;
			}
			if (!isClassBasicType()) {
				return null;
			}
			Xcls xcls = this;
			// Primitive names resolve to their wrapper: an Xcls for int has className "int",
			// classMap gives Integer, and "42" is passed to Integer's String constructor.
			if (classMap.containsKey(getClassName())) {
				xcls = new Xcls(classMap.get(getClassName()));
			}
			// Character has no String constructor, so it is built from a one-character string; any
			// other length throws, wrapped below as XbeanException.
			if (Character.class.equals(xcls.getCls())) {
				if (val != null) {
					if (val.length() == 1)
						return Character.valueOf(val.charAt(0));
					throw new RuntimeException("Cannot Cast!");
				}
				return Character.valueOf('\0');
			}
			if (xcls.getStringConstructor() == null) {
				return null;
			}
			return xcls.getStringConstructor().newInstance(new Object[] { val });
		} catch (Exception e) {
			throw new XbeanException("String[" + val + "] to " + getClassName()
					+ " Failed!", e);
		}
	}

	public boolean isClassBasicType() {
		if (isInterface()) {
			return false;
		}
		// A null superclass covers Object and primitives such as int, so both count as basic;
		// interfaces were already excluded above.
		if (getSuperCls() == null) {
			return true;
		}
		if (getClassName().startsWith("java.lang.")) {
			return true;
		}
		if (getClassName().equals("java.util.Date")) {
			return true;
		}
		return false;
	}

	public boolean classIs(Class cls) {
		return cls.equals(this.cls);
	}

	public Class getCls() {
		return cls;
	}

	public String getSimpleClassName() {
		return simpleClassName;
	}

	public boolean isInterface() {
		return isInterface;
	}

	public Xcls getSuperCls() {
		return superCls;
	}

	public String getClassName() {
		return className;
	}

	public boolean isArray() {
		return isArray;
	}

	public String getXclsTypeStr() {
		return xclsTypeStr;
	}

	/**
	 * Maps primitive type names to wrapper classes for basicValOf.
	 */
	static Map<String, Class> classMap = new HashMap<String, Class>();

	static {
		classMap.put("int", Integer.class);
		classMap.put("float", Float.class);
		classMap.put("double", Double.class);
		classMap.put("byte", Byte.class);
		classMap.put("short", Short.class);
		classMap.put("long", Long.class);
		classMap.put("boolean", Boolean.class);
		classMap.put("char", Character.class);
	}
}
