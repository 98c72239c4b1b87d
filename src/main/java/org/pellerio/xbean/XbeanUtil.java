/*
 * Static entry points that convert between beans and XML text. Class-to-XML and bean-to-XML hand
 * their work to shared default formatters. XML-to-bean parses the text with JDOM and caches the
 * parsed Document, keyed by the full XML string. It then passes the root element and the target
 * class, wrapped in Xcls, to a shared parser. All fields are static and shared by every caller,
 * and the document cache is guarded by synchronizing on the map itself.
 */
package org.pellerio.xbean;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.pellerio.xbean.elem.beanparse.DefaultElemBeanParser;
import org.pellerio.xbean.elem.beanparse.ifs.ElemBeanParser;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xmlformat.beanformat.DefaultBeanXmlFormatter;
import org.pellerio.xbean.xmlformat.beanformat.ifs.BeanXmlFormatter;
import org.pellerio.xbean.xmlformat.clsformat.DefaultClsXmlFormatter;
import org.pellerio.xbean.xmlformat.clsformat.ifs.ClsXmlFormatter;

public class XbeanUtil {
	
	private static BeanXmlFormatter beanXmlFormatter = new DefaultBeanXmlFormatter();
	private static ClsXmlFormatter clsXmlFormatter = new DefaultClsXmlFormatter();
	public static String beanClass2xml(Class cls,String rootTagName)
	{
		return clsXmlFormatter.format(Xcls.newIns(cls), rootTagName, null, 0);
	}
	public static String bean2xml(Object bean,String rootTagName)
	{
		// The capacity of 2500 only presizes the buffer; the formatter appends into it and it
		// grows as needed.
		StringBuffer sb = new StringBuffer(2500);
		beanXmlFormatter.format(bean, rootTagName, null, 0, sb);
		return sb.toString();
	}
	/**
	 * Holds parsed documents keyed by the exact XML text, so texts that differ only in whitespace
	 * are cached separately.
	 */
	private static Map<String,Document> xmlDocCash = new HashMap<String,Document>(200);
	private static ElemBeanParser elemBeanParser =  new DefaultElemBeanParser();
	public static Object xml2Bean(Class cls,String xml)
	{
		try
		{
			Document doc = null;
			// Read under the lock that guards the put and the clear.
			synchronized(xmlDocCash)
			{
				doc = xmlDocCash.get(xml);
			}
			// The miss is not checked again inside the second lock, so two threads that miss the
			// same text both parse it, and the later put replaces the earlier entry.
			if(doc == null)
			{
				synchronized(xmlDocCash)
				{
					// The map is cleared only when its size exceeds 200. At 200 entries a miss
					// adds a 201st entry, and the next miss sees 201, empties the map and stores
					// 1.
					if(xmlDocCash.size() > 200)
						xmlDocCash.clear();
					
					// Parsing happens while the lock is held, so concurrent misses on different
					// texts are parsed one at a time.
					ByteArrayInputStream bins = new ByteArrayInputStream(xml.getBytes("utf-8"));
					SAXBuilder builder = new SAXBuilder();
					// 禁止解析外部实体
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					doc = builder.build(bins);
					xmlDocCash.put(xml, doc);
				}
			}
			Element root = doc.getRootElement();
			// A cached Document is shared between calls, so any change the parser made to this
			// tree would be seen by later calls with the same text.
			return elemBeanParser.parse(root, Xcls.newIns(cls));
		}
		catch(XbeanException e)
		{
			// An XbeanException passes through unchanged. Any other exception, such as an encoding
			// error or a JDOM parse error, is wrapped in a new XbeanException.
			throw e;
		}
		catch(Exception e)
		{
			throw new XbeanException(e);
		}
	}
}
