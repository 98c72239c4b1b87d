/*
 * Tests XbeanUtil's conversion between beans and XML text: bean2xml writes a bean's readable
 * properties as nested elements, xml2Bean builds a bean back from such text, and beanClass2xml
 * writes a placeholder skeleton from the class alone. The nested fixture classes cover primitives,
 * dates, collections, arrays, maps, nested beans, an interface-typed property, self-reference, a
 * class without a no-argument constructor, and a bean that supplies its own formatters and parser.
 * Several tests collapse whitespace between tags before matching fragments, so the assertions do
 * not depend on indentation.
 */
package org.pellerio.xbean;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom2.Element;
import org.junit.Test;
import org.pellerio.xbean.elem.beanparse.DefaultElemBeanParser;
import org.pellerio.xbean.elem.propertyparse.ifs.ElemPropertyParser;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xmlformat.beanformat.DefaultBeanXmlFormatter;
import org.pellerio.xbean.xmlformat.clsformat.DefaultClsXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.ifs.FieldXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.ifs.PropertyXmlFormatter;

public class XbeanUtilTest {
	/**
	 * Nested bean used to check that a bean-typed property is written with a class attribute
	 * naming its type.
	 */
	public static class Address {
		private String city;
		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
	}

	public static class Person {
		private String name;
		/**
		 * Starts at 7 rather than 0 so the blank-text test can tell an untouched default from a
		 * parsed value.
		 */
		private int age = 7;
		private boolean married;
		private Date birthday;
		private List<String> tags;
		private Set<Integer> codes;
		private int[] scores;
		private Map<String, Integer> props;
		private Address address;
		/**
		 * Interface-typed property: written as an empty element when null, and read back as null
		 * even when the element has child content.
		 */
		private Runnable task;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public boolean isMarried() { return married; }
		public void setMarried(boolean married) { this.married = married; }
		public Date getBirthday() { return birthday; }
		public void setBirthday(Date birthday) { this.birthday = birthday; }
		public List<String> getTags() { return tags; }
		public void setTags(List<String> tags) { this.tags = tags; }
		public Set<Integer> getCodes() { return codes; }
		public void setCodes(Set<Integer> codes) { this.codes = codes; }
		public int[] getScores() { return scores; }
		public void setScores(int[] scores) { this.scores = scores; }
		public Map<String, Integer> getProps() { return props; }
		public void setProps(Map<String, Integer> props) { this.props = props; }
		public Address getAddress() { return address; }
		public void setAddress(Address address) { this.address = address; }
		public Runnable getTask() { return task; }
		public void setTask(Runnable task) { this.task = task; }
	}

	/**
	 * Self-referencing bean; the recursion test builds a chain of 13 of these to reach the
	 * writer's depth cut-off.
	 */
	public static class Node {
		private Node child;
		public Node getChild() { return child; }
		public void setChild(Node child) { this.child = child; }
	}

	/**
	 * Its only constructor takes an argument, so xml2Bean must fail with a message naming the
	 * missing default constructor.
	 */
	public static class NoDefault {
		private String name;
		public NoDefault(String name) { this.name = name; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	/**
	 * Each hook returns a lambda only for the property "code" and null for any other name, so only
	 * that property uses the bean's own behaviour.
	 */
	public static class Secret implements XbeanFormatOrParsable {
		private String code;
		public String getCode() { return code; }
		public void setCode(String code) { this.code = code; }
		public PropertyXmlFormatter getPropertyXmlFormatter(String name) {
			return "code".equals(name) ? (f, v, n, d, b, buf) -> buf.append("<code>hidden</code>") : null;
		}
		public FieldXmlFormatter getFieldXmlFormatter(String name) {
			return "code".equals(name) ? (f, n, d, c) -> "<code>sample</code>" : null;
		}
		public ElemPropertyParser getElemPropertyParser(String name) {
			// Receives the bean's own element, so getChildText("code") on "<s><code>x</code></s>"
			// gives "x" and the result is "x!".
			return "code".equals(name) ? (e, f, p) -> e.getChildText("code") + "!" : null;
		}
	}

	/**
	 * Uses the same pattern dates are written in, in the local time zone, so expected values match
	 * what is written and read back.
	 */
	static Date date(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
	}

	/**
	 * Fills every property except task; codes is a LinkedHashSet so 1 is written before 2.
	 */
	static Person person() throws Exception {
		Person p = new Person();
		p.setName("Ann");
		p.setAge(30);
		p.setMarried(true);
		p.setBirthday(date("1990-05-06 07:08:09"));
		p.setTags(Arrays.asList("a", "b"));
		p.setCodes(new LinkedHashSet<Integer>(Arrays.asList(1, 2)));
		p.setScores(new int[] { 3, 4 });
		p.setProps(Collections.singletonMap("k", 5));
		p.setAddress(new Address());
		p.getAddress().setCity("Rome");
		return p;
	}

	/**
	 * Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts matches even
	 * at the end: "a<x>b<x>" splits into "a", "b", "" for 2. The part is read as a regular
	 * expression.
	 */
	static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	@Test
	public void bean2xmlWritesEveryReadableProperty() throws Exception {
		// Removes whitespace between tags so fragments match regardless of line breaks and
		// indentation.
		String xml = XbeanUtil.bean2xml(person(), "person").replaceAll(">\\s+<", "><");
		assertTrue(xml.startsWith("<person class=\"" + Person.class.getName() + "\">"));
		// Collections and arrays appear as one repeated element per item, a map as
		// entry/key/value, and the nested bean carries its class attribute.
		for (String part : new String[] { "<name>Ann</name>", "<age>30</age>", "<married>true</married>",
				"<birthday>1990-05-06 07:08:09</birthday>", "<tags>a</tags>", "<tags>b</tags>",
				"<codes>1</codes>", "<codes>2</codes>", "<scores>3</scores>", "<scores>4</scores>",
				"<props><entry><key>k</key><value>5</value></entry></props>",
				"<address class=\"" + Address.class.getName() + "\"><city>Rome</city></address>",
				"<task></task>" })
			assertTrue(part, xml.contains(part));
	}

	@Test
	public void xml2BeanReadsBackWhatBean2xmlWrites() throws Exception {
		Person in = person();
		// Contains & and < so the round trip proves markup characters are escaped on write and
		// restored on read.
		in.setName("Tom & Jerry <3>");
		Person p = (Person) XbeanUtil.xml2Bean(Person.class, XbeanUtil.bean2xml(in, "person"));
		assertEquals("Tom & Jerry <3>", p.getName());
		assertEquals(30, p.getAge());
		assertTrue(p.isMarried());
		assertEquals(date("1990-05-06 07:08:09"), p.getBirthday());
		assertEquals(Arrays.asList("a", "b"), p.getTags());
		assertEquals(new LinkedHashSet<Integer>(Arrays.asList(1, 2)), p.getCodes());
		assertArrayEquals(new int[] { 3, 4 }, p.getScores());
		assertEquals(Collections.singletonMap("k", 5), p.getProps());
		assertEquals("Rome", p.getAddress().getCity());
		assertNull(p.getTask());
	}

	@Test
	public void beanClass2xmlWritesASkeletonOfTheClass() {
		String xml = XbeanUtil.beanClass2xml(Person.class, "person").replaceAll(">\\s+<", "><");
		// The skeleton writes each collection and array element twice with "0" placeholders, and a
		// date as "2011-1-1".
		assertEquals(2, count(xml, "<tags>0</tags>"));
		assertEquals(2, count(xml, "<codes>0</codes>"));
		assertEquals(2, count(xml, "<scores>0</scores>"));
		for (String part : new String[] { "<name>0</name>", "<age>0</age>", "<birthday>2011-1-1</birthday>",
				"<props><entry><key>0</key><value>0</value></entry></props>",
				"<address class=\"" + Address.class.getName() + "\"><city>0</city></address>" })
			assertTrue(part, xml.contains(part));
	}

	@Test
	public void aBeanSuppliesItsOwnFormattersAndParser() {
		Secret s = new Secret();
		s.setCode("x");
		assertTrue(XbeanUtil.bean2xml(s, "s").contains("<code>hidden</code>"));
		assertTrue(XbeanUtil.beanClass2xml(Secret.class, "s").contains("<code>sample</code>"));
		assertEquals("x!", ((Secret) XbeanUtil.xml2Bean(Secret.class, "<s><code>x</code></s>")).getCode());
	}

	@Test
	public void registeredFormattersAndParserServeTheirTypeKey() {
		// Formatters and parsers are registered under a type's class name; Address.city is a
		// String, so the registered lambdas handle it.
		String key = String.class.getName();
		Address a = new Address();
		a.setCity("Rome");
		DefaultBeanXmlFormatter beanFormatter = new DefaultBeanXmlFormatter();
		beanFormatter.regiestPropertyXmlFormatter(key, (f, v, n, d, b, buf) -> buf.append("[" + v + "]"));
		StringBuffer sb = new StringBuffer();
		beanFormatter.format(a, "a", null, 0, sb);
		// The registered formatter replaced the default output for the String property, wrapping
		// its value in brackets.
		assertTrue(sb.toString().contains("[Rome]"));

		DefaultClsXmlFormatter clsFormatter = new DefaultClsXmlFormatter();
		clsFormatter.regiestFieldXmlFormatter(key, (f, n, d, c) -> "[" + f.getName() + "]");
		assertTrue(clsFormatter.format(Xcls.newIns(Address.class), "a", null, 0).contains("[city]"));

		DefaultElemBeanParser parser = new DefaultElemBeanParser();
		parser.regiestElemPropertyParser(key, (e, f, p) -> e.getChildText("city").toUpperCase());
		// Builds the JDOM element directly, so the parser is tested without any XML text parsing.
		Element elem = new Element("a").addContent(new Element("city").setText("rome"));
		assertEquals("ROME", ((Address) parser.parse(elem, Xcls.newIns(Address.class))).getCity());
	}

	@Test
	public void blankTextLeavesTheDefaultAndBrokenEntriesAreSkipped() {
		// Whitespace-only age keeps 7, an empty name stays null, task with a child element stays
		// null, and map entries missing a key or a value are dropped, leaving only j=2.
		Person p = (Person) XbeanUtil.xml2Bean(Person.class, "<p><age> </age><name></name><task><x/></task>"
				+ "<props><entry><value>1</value></entry><entry><key>k</key></entry>"
				+ "<entry><key>j</key><value>2</value></entry></props></p>");
		assertEquals(7, p.getAge());
		assertNull(p.getName());
		assertNull(p.getTask());
		assertEquals(Collections.singletonMap("j", 2), p.getProps());
	}

	@Test
	public void datesAreReadInEveryKnownPattern() throws Exception {
		String xml = "<p><birthday>%s</birthday></p>";
		// A date-only value reads as midnight of that day; a time-only value reads as that time on
		// 1970-01-01.
		assertEquals(date("2011-01-01 00:00:00"),
				((Person) XbeanUtil.xml2Bean(Person.class, String.format(xml, "2011-1-1"))).getBirthday());
		assertEquals(date("1970-01-01 10:20:30"),
				((Person) XbeanUtil.xml2Bean(Person.class, String.format(xml, "10:20:30"))).getBirthday());
	}

	@Test
	public void badInputEndsInXbeanException() {
		// Covers a non-numeric int, an unparsable date and truncated XML; each must surface as
		// XbeanException.
		for (String xml : new String[] { "<p><age>x</age></p>", "<p><birthday>notadate</birthday></p>", "<p><age>" }) {
			try {
				XbeanUtil.xml2Bean(Person.class, xml);
				fail(xml);
			} catch (XbeanException e) {
			}
		}
		try {
			XbeanUtil.xml2Bean(NoDefault.class, "<n><name>a</name></n>");
			fail();
		} catch (XbeanException e) {
			assertTrue(e.getMessage().contains("Default Constructor"));
		}
	}

	@Test
	public void recursionIsCutOffUpTheAncestorChain() {
		Node root = new Node();
		Node n = root;
		// Builds 13 nodes: root plus 12 children, the last child's child left null.
		for (int i = 0; i < 12; i++) {
			n.setChild(new Node());
			n = n.getChild();
		}
		String xml = XbeanUtil.bean2xml(root, "node");
		// The bean output stops with one "<!-- ... -->" marker after 11 class attributes; the
		// class skeleton, with no instance to follow, stops after 4.
		assertEquals(11, count(xml, "class="));
		assertEquals(1, count(xml, "<!-- ... -->"));
		xml = XbeanUtil.beanClass2xml(Node.class, "node");
		assertEquals(4, count(xml, "class="));
		assertEquals(1, count(xml, "<!-- ... -->"));
	}
}
