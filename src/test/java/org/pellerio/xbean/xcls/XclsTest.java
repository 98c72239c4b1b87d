/*
 * Tests Xcls, the per-class wrapper: its IBeanSmart reads and writes properties by name, its
 * IFieldSmart works on one field and its IArraySmart on arrays. Other tests check field discovery
 * across a superclass, getter and setter detection, component types of arrays and generic lists,
 * and which classes count as basic types with values parsed from text.
 */
package org.pellerio.xbean.xcls;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.pellerio.xbean.XbeanException;
import org.pellerio.xbean.beansmart.CannotGetPropertyException;
import org.pellerio.xbean.beansmart.CannotSetPropertyException;
import org.pellerio.xbean.beansmart.IArraySmart;
import org.pellerio.xbean.beansmart.IBeanSmart;
import org.pellerio.xbean.beansmart.IFieldSmart;

public class XclsTest {
	public static class Parent {
		private long id;
		public long getId() { return id; }
		public void setId(long id) { this.id = id; }
	}

	/**
	 * wrapped pairs a Boolean field with isWrapped, which is not taken as its getter; readOnly has
	 * a getter and no setter.
	 */
	public static class Child extends Parent {
		private boolean active;
		private Boolean wrapped;
		private String[] names;
		private List<Date> dates;
		private int readOnly;
		public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
		public Boolean isWrapped() { return wrapped; }
		public void setWrapped(Boolean wrapped) { this.wrapped = wrapped; }
		public String[] getNames() { return names; }
		public void setNames(String[] names) { this.names = names; }
		public List<Date> getDates() { return dates; }
		public void setDates(List<Date> dates) { this.dates = dates; }
		public int getReadOnly() { return readOnly; }
	}

	public static class Base {
		private String name;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	/**
	 * Its int name hides Base's String name; the int field is the one found, and it is not counted
	 * as setterable.
	 */
	public static class Sub extends Base {
		private int name;
		private List<List<String>> rows;
		private List<? extends Number> numbers;
	}

	@Test
	public void beansmartReadsAndWritesPropertiesByName() {
		IBeanSmart smart = Xcls.newIns(Child.class).getBeansmart();
		Child c = new Child();
		smart.setProperty(c, "id", 5L);
		smart.setProperty(c, "active", true);
		assertEquals(5L, c.getId());
		assertEquals(Boolean.TRUE, smart.getProperty(c, "active"));
		// Setting null on the primitive long property leaves it at 0 rather than failing.
		smart.setProperty(c, "id", null);
		assertEquals(0L, smart.getProperty(c, "id"));
		try {
			// An unknown property throws CannotGetPropertyException; setting a getter-only one
			// throws CannotSetPropertyException.
			smart.getProperty(c, "missing");
			fail();
		} catch (CannotGetPropertyException e) {
		}
		try {
			smart.setProperty(c, "readOnly", 1);
			fail();
		} catch (CannotSetPropertyException e) {
		}
	}

	@Test
	public void fieldSmartAndArraysmartAreGenerated() {
		Child c = new Child();
		IFieldSmart fieldSmart = Xcls.newIns(Child.class).getField("id").getFieldSmart();
		fieldSmart.setProperty(c, 9L);
		assertEquals(9L, fieldSmart.getProperty(c));

		// Primitive arrays are reached through boxed values: set takes an Integer and get returns
		// one.
		IArraySmart ints = Xcls.newIns(int[].class).getArraysmart();
		Object arr = ints.newInstance(3);
		ints.set(arr, 1, 4);
		assertEquals(3, ints.length(arr));
		assertEquals(4, ints.get(arr, 1));
		IArraySmart strings = Xcls.newIns(String[].class).getArraysmart();
		Object names = strings.newInstance(1);
		strings.set(names, 0, "a");
		assertArrayEquals(new String[] { "a" }, (String[]) names);
		// For a two-level array, newInstance sets only the outer length.
		assertEquals(2, ((int[][]) Xcls.newIns(int[][].class).getArraysmart().newInstance(2)).length);
	}

	@Test
	public void fieldsAccessorsAndComponentTypesAreFound() {
		Xcls cls = Xcls.newIns(Child.class);
		// Six fields: id inherited from Parent plus the five declared in Child.
		assertEquals(6, cls.getAllFields().length);
		assertEquals("getId", cls.getField("id").getGetterMethod().getName());
		assertEquals("isActive", cls.getField("active").getGetterMethod().getName());
		assertNull(cls.getField("wrapped").getGetterMethod());
		assertTrue(cls.isFieldGetterable("readOnly"));
		assertFalse(cls.isFieldSetterable("readOnly"));
		// Arrays give their element type and List<Date> its type argument; List<List<String>>
		// gives the raw List and List<? extends Number> its upper bound Number.
		assertEquals(String.class, cls.getField("names").getComponentTypes()[0].getCls());
		assertEquals(Date.class, cls.getField("dates").getComponentTypes()[0].getCls());
		assertEquals("array", cls.getField("names").getType().getXclsTypeStr());
		Xcls sub = Xcls.newIns(Sub.class);
		assertEquals(int.class, sub.getField("name").getField().getType());
		assertFalse(sub.isFieldSetterable("name"));
		assertEquals(List.class, sub.getField("rows").getComponentTypes()[0].getCls());
		assertEquals(Number.class, sub.getField("numbers").getComponentTypes()[0].getCls());
	}

	@Test
	public void basicTypesAndTheirValuesFromText() {
		// Primitives, their wrappers and Date count as basic; a collection interface and a bean do
		// not.
		for (Class basic : new Class[] { int.class, Integer.class, Date.class })
			assertTrue(basic.getName(), Xcls.newIns(basic).isClassBasicType());
		for (Class other : new Class[] { List.class, Child.class })
			assertFalse(other.getName(), Xcls.newIns(other).isClassBasicType());
		assertEquals(42, Xcls.newIns(int.class).basicValOf("42"));
		assertEquals('c', Xcls.newIns(Character.class).basicValOf("c"));
		// A non-basic class yields null, while text that fails to convert, such as two characters
		// for char or "x" for int, throws XbeanException.
		assertNull(Xcls.newIns(Child.class).basicValOf("c"));
		try {
			Xcls.newIns(char.class).basicValOf("cd");
			fail();
		} catch (XbeanException e) {
		}
		try {
			Xcls.newIns(int.class).basicValOf("x");
			fail();
		} catch (XbeanException e) {
		}
	}
}
