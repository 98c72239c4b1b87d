/*
 * Generates accessor classes at runtime with Javassist. Each factory loads a template class
 * (BeanSmart, FieldSmart or ArraySmart) from a fresh ClassPool on the system path and writes Java
 * source for its methods into a StringWriter. It installs that source with setBody, defines the
 * class in a new XbeanClassLoader, and constructs it with the generated sources. In generated
 * code, $1, $2 and $3 are the method's parameters. Values are boxed on the way out through
 * changeBasicProperty and unboxed on the way in through the templates in basicValChangMap. Any
 * failure is rethrown as XbeanException, carrying the class name and the source written so far.
 */
package org.pellerio.xbean.beansmart;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.pellerio.ibacommon.logging.Log;
import org.pellerio.ibacommon.logging.LogFactory;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import org.pellerio.xbean.XbeanClassLoader;
import org.pellerio.xbean.XbeanException;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;

public class BeanSmartUtil {
	private static Log logger = LogFactory.getLog(BeanSmartUtil.class);
	// 基本类型拆箱代码模板，#pv# 替换为参数引用
	private static Map<String, String> basicValChangMap = new HashMap<String, String>();
	/**
	 * Each template declares a local v holding the primitive default and unboxes only a non-null
	 * argument, so setting null on an int property stores 0. A different wrapper, such as an
	 * Integer passed for a long, fails the cast with ClassCastException.
	 */
	static 
	{
		basicValChangMap.put("int", "int v = 0;if(#pv# != null) v = ((Integer)#pv#).intValue();");
		basicValChangMap.put("long", "long v = 0;if(#pv# != null) v = ((Long)#pv#).longValue();");
		basicValChangMap.put("short", "short v = 0;if(#pv# != null) v = ((Short)#pv#).shortValue();");
		basicValChangMap.put("byte", "byte v = 0;if(#pv# != null) v = ((Byte)#pv#).byteValue();");
		basicValChangMap.put("char", "char v = '\\0';if(#pv# != null) v = ((Character)#pv#).charValue();");
		basicValChangMap.put("boolean", "boolean v = false;if(#pv# != null) v = ((Boolean)#pv#).booleanValue();");
		basicValChangMap.put("float", "float v = 0.0f;if(#pv# != null) v = ((Float)#pv#).floatValue();");
		basicValChangMap.put("double", "double v = 0.0;if(#pv# != null) v = ((Double)#pv#).doubleValue();");
	}
	public static IBeanSmart getBeanSmart(Xcls cls)
	{
		// getCanonicalName returns null for local and anonymous classes, which cannot be named in
		// generated source, so such classes are rejected before any code is written.
		String canonicalName = cls.getCls().getCanonicalName();
		StringWriter sw = new StringWriter();
		PrintWriter pr = new PrintWriter(sw);
		if(canonicalName == null)
			throw new XbeanException("Can not getCanonicalName!" );
		try
		{
			// The pool has no parent and searches only the system path. Because a new pool is made
			// on each call, every generated class starts from the template's class file rather
			// than from an earlier rewrite.
			ClassPool classpool = new ClassPool(null);
			classpool.appendSystemPath();
			classpool.importPackage(cls.getClassName());
			CtClass ctClass = classpool.get(BeanSmart.class.getName());
			String mname = "getProperty";
			CtMethod mold = ctClass.getDeclaredMethod(mname);
			//getProperty
			pr.println("{");
			// $1 is the bean argument. It is cast once to the concrete class so that each branch
			// can call the getters directly.
			pr.println("\t"+canonicalName+" ibean = ("+canonicalName+") $1;");
			pr.println("\t");
			
			Xfield[] allFields = cls.getAllFields();
			// Emits one if-branch per field that has a getter. For fields a and b the body tests
			// "a" and then "b" in getAllFields order, and the first match returns, so a repeated
			// name is served by its first branch.
			for(Xfield xfield:allFields)
			{
				Method getterMethod = xfield.getGetterMethod();
				if(getterMethod!=null)
				{
					String fieldName = xfield.getName();
					String getterName = getterMethod.getName();
					pr.println("\tif(\""+ fieldName + "\".equals($2))");
					pr.println("\t{");
					pr.println("\t\treturn changeBasicProperty(ibean."+getterName+"());");
					pr.println("\t}");
				}
			}
			// Reached in the generated code only when no branch matched the requested name.
			pr.println("throw new org.pellerio.xbean.beansmart.CannotGetPropertyException(\"Cannot Get "+cls.getClassName()+"."+"\"+$2);");
			pr.println("}");
			String methodBodyOfGetProperty = sw.toString();
			mold.setBody(methodBodyOfGetProperty);
			//setProperty
			mname = "setProperty";
			mold = ctClass.getDeclaredMethod(mname);
			// A fresh writer keeps the setter source apart from the getter source, and from here
			// on the catch block reports only setter text.
			sw = new StringWriter();
			pr = new PrintWriter(sw);
			pr.println("{");
			pr.println("\t"+canonicalName+" ibean = ("+canonicalName+") $1;");
			pr.println("\t");

			allFields = cls.getAllFields();
			for(Xfield xfield:allFields)
			{
				Method setterMethod = xfield.getSetterMethod();
				if(setterMethod != null)
				{
					String fieldName = xfield.getName();
					String setterName = setterMethod.getName();
					// The type string selects an unboxing template. For an int field the branch
					// becomes the int template with $3 as the value, followed by ibean.setX(v)
					// with that field's setter name.
					String typestr = xfield.getType().getXclsTypeStr();
					String typeCanonicalName = xfield.getType().getCls().getCanonicalName();
					if(typeCanonicalName == null)
						throw new XbeanException("Can not getCanonicalName!" + xfield.getField().toString());
					
					pr.println("\tif(\""+ fieldName + "\".equals($2))");
					pr.println("\t{");
					if(basicValChangMap.containsKey(typestr))
					{
						// In replaceAll a dollar sign in the replacement marks a group reference,
						// so the escaped form yields a literal $3.
						pr.println("\t\t"+basicValChangMap.get(typestr).replaceAll("#pv#", "\\$3"));
						pr.println("\t\tibean."+setterName+"(v);");
					}
					else
					{
						// Reference types are cast directly, so null passes through to the setter
						// and a value of the wrong type throws ClassCastException inside
						// setProperty.
						pr.println("\t\t"+typeCanonicalName+" v = ("+typeCanonicalName+")$3;");
						pr.println("\t\tibean."+setterName+"(v);");
					}
					pr.println("\t\treturn ;");
					pr.println("\t}");
				}
			}
			pr.println("throw new org.pellerio.xbean.beansmart.CannotSetPropertyException(\" Can Not Set "+cls.getClassName()+"."+"\"+$2);");
			pr.println("}");
			
			String methodBodyOfSetProperty = sw.toString();
			mold.setBody(methodBodyOfSetProperty);

			// Defines the rewritten template in a new XbeanClassLoader, so each call yields a
			// separate class. That loader's parent is the system class loader, because the
			// no-argument ClassLoader constructor is used.
			Class generatedClass = ctClass.toClass(new XbeanClassLoader(),null);
			// The generated class is created through its (String, String) constructor, which
			// stores both sources for toString and the getters.
			IBeanSmart beansmart = (IBeanSmart) generatedClass.getConstructor(String.class,String.class).newInstance(methodBodyOfGetProperty,methodBodyOfSetProperty);
			logger.info("beansmart created of class " + cls.getClassName());
			return beansmart;
		}
		catch(Throwable e)
		{
			// Throwable is caught, so compile errors from setBody and class-definition errors also
			// arrive as XbeanException, along with the source text written so far.
			throw new XbeanException(cls.getClassName()+" \r\n"+sw.toString(),e);
		}
		
	}
	/**
	 * The same scheme for one field, without branching on names. A method body is replaced only
	 * when the field has that accessor; otherwise the template's throwing body remains and that
	 * source argument stays null.
	 */
	public static IFieldSmart getFieldSmart(Xfield field)
	{
		
		Xcls cls = field.getDeclaringCls();
		String canonicalName = cls.getCls().getCanonicalName();
		String methodBodyOfGetProperty = null;
		String methodBodyOfSetProperty = null;
		StringWriter sw = new StringWriter();
		PrintWriter pr = new PrintWriter(sw);
		if(canonicalName == null)
			throw new XbeanException("Can not getCanonicalName!" );
		try
		{
			ClassPool classpool = new ClassPool(null);
			classpool.appendSystemPath();
			CtClass ctClass = classpool.get(FieldSmart.class.getName());
			//getProperty
			Method getterMethod = field.getGetterMethod();
			if(getterMethod!=null)
			{
				String mname = "getProperty";
				CtMethod mold = ctClass.getDeclaredMethod(mname);
				pr.println("{");
				pr.println("\t"+canonicalName+" ibean = ("+canonicalName+") $1;");
				pr.println("\t");
				String getterName = getterMethod.getName();
				// No name test is emitted; the whole body is one getter call whose result is
				// boxed.
				pr.println("\t\treturn changeBasicProperty(ibean."+getterName+"());");
				
				pr.println("}");
				methodBodyOfGetProperty = sw.toString();
				mold.setBody(methodBodyOfGetProperty);
			}

			//setProperty
			Method setterMethod = field.getSetterMethod();
			if(setterMethod != null)
			{
				String mname = "setProperty";
				CtMethod mold = ctClass.getDeclaredMethod(mname);
				sw = new StringWriter();
				pr = new PrintWriter(sw);
				pr.println("{");
				pr.println("\t"+canonicalName+" ibean = ("+canonicalName+") $1;");
				pr.println("\t");
	
	
				String setterName = setterMethod.getName();
				String typestr = field.getType().getXclsTypeStr();
				String typeCanonicalName = field.getType().getCls().getCanonicalName();
				if(typeCanonicalName == null)
					throw new XbeanException("Can not getCanonicalName!" + field.getField().toString());
				
				if(basicValChangMap.containsKey(typestr))
				{
					// The value is the second parameter here, so the placeholder becomes $2 rather
					// than $3.
					pr.println("\t\t"+basicValChangMap.get(typestr).replaceAll("#pv#", "\\$2"));
					pr.println("\t\tibean."+setterName+"(v);");
				}
				else
				{
					pr.println("\t\t"+typeCanonicalName+" v = ("+typeCanonicalName+")$2;");
					pr.println("\t\tibean."+setterName+"(v);");
				}
				pr.println("\t\treturn ;");
				pr.println("}");
				methodBodyOfSetProperty = sw.toString();
				mold.setBody(methodBodyOfSetProperty);
				
	
			}

			Class generatedClass = ctClass.toClass(new XbeanClassLoader(),null);
			IFieldSmart fieldsmart = (IFieldSmart) generatedClass.getConstructor(String.class,String.class).newInstance(methodBodyOfGetProperty,methodBodyOfSetProperty);
			logger.info("fieldsmart created of field " + field);
			return fieldsmart;
		}
		catch(Throwable e)
		{
			throw new XbeanException(cls.getClassName()+" \r\n"+sw.toString(),e);
		}
		
	}
	/**
	 * Builds an accessor for one array class. cls must be an array class: for any other class
	 * getComponentType returns null and the following getCanonicalName call throws
	 * NullPointerException before the try.
	 */
	public static IArraySmart getArraySmart(Xcls cls)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pr = new PrintWriter(sw);
		String canonicalName = cls.getCls().getCanonicalName();
		String typeCanonicalName = cls.getCls().getComponentType().getCanonicalName();
		if(canonicalName == null)
			throw new XbeanException("Can not getCanonicalName!" );
		try
		{
			ClassPool classpool = new ClassPool(null);
			classpool.appendSystemPath();
			classpool.importPackage(cls.getClassName());
			CtClass ctClass = classpool.get(ArraySmart.class.getName());
			String mname = "get";
			CtMethod mold = ctClass.getDeclaredMethod(mname);
			pr.println("{");
			// Each element passes through changeBasicProperty, so an int[] yields Integer values
			// and a reference array returns its elements as they are.
			pr.println("return changeBasicProperty((("+canonicalName+")$1)[$2]);");

			pr.println("}");
			String methodBodyOfGet = sw.toString();
			mold.setBody(methodBodyOfGet);
			mname = "length";
			mold = ctClass.getDeclaredMethod(mname);
			sw = new StringWriter();
			pr = new PrintWriter(sw);
			pr.println("{");
			pr.println("return (("+canonicalName+")$1).length;");
			pr.println("}");
			String methodBodyOfLength = sw.toString();
			mold.setBody(methodBodyOfLength);
			mname = "set";
			mold = ctClass.getDeclaredMethod(mname);
			sw = new StringWriter();
			pr = new PrintWriter(sw);
			pr.println("{");
			// The key is the component's canonical name. For int[] it is "int", which selects the
			// unboxing template. For int[][] it is "int[]", which is not a key, so the cast branch
			// is used.
			if(basicValChangMap.containsKey(typeCanonicalName))
			{
				pr.println("\t\t"+basicValChangMap.get(typeCanonicalName).replaceAll("#pv#", "\\$3"));
			}
			else
			{
				pr.println("\t\t"+typeCanonicalName+" v = ("+typeCanonicalName+")$3;");
			}
			// Both branches declare v, so this one store serves either case, with $2 as the index.
			pr.println(" (("+canonicalName+")$1)[$2] = v;");
			pr.println("}");
			String methodBodyOfSet = sw.toString();
			mold.setBody(methodBodyOfSet);
			mname = "newInstance";
			mold = ctClass.getDeclaredMethod(mname);
			sw = new StringWriter();
			pr = new PrintWriter(sw);
			pr.println("{");
			// Produces a one-level array; for multidimensional types inner arrays stay null, so the
			// size goes into the array type's first brackets, e.g. new int[$1][].
			pr.println(" return new "+canonicalName.replaceFirst("\\[\\]", "[\\$1]")+";");
			pr.println("}");
			String methodBodyOfNewInstance = sw.toString();
			mold.setBody(methodBodyOfNewInstance);

			Class generatedClass = ctClass.toClass(new XbeanClassLoader(),null);
			// The four sources are passed in the order that the ArraySmart constructor expects.
			IArraySmart arraysmart = (IArraySmart) generatedClass.getConstructor(String.class,String.class,String.class,String.class).newInstance(methodBodyOfGet,methodBodyOfLength,methodBodyOfNewInstance,methodBodyOfSet);
			logger.info("arraysmart created of array " + canonicalName);
			return arraysmart;
		}
		catch(Throwable e)
		{
			// Reported under the array's canonical name, which the check above has already shown
			// is not null.
			throw new XbeanException(canonicalName+" \r\n"+sw.toString(),e);
		}
		
	}
	public static void main(String args[]) throws Exception
	{
	}
}
